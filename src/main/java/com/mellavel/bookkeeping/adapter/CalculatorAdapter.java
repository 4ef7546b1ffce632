/*
 * Binds calculator key items to one cell layout: a NUMBER item shows its number text and hides the
 * delete icon, and any other type shows only the delete icon.
 */
package com.mellavel.bookkeeping.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellavel.bookkeeping.R;
import com.mellavel.bookkeeping.bean.Calculator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * @Package: com.mellavel.bookkeeping.adapter
 * @ClassName: CalculatorAdapter
 * @Description: 记账计算器适配器
 */
public class CalculatorAdapter extends BaseQuickAdapter<Calculator, BaseViewHolder> {
    public CalculatorAdapter(List<Calculator> listData) {
        super(R.layout.item_calculator_layout, listData);
    }

    @Override
    protected void convert(BaseViewHolder helper, Calculator data) {
        ImageView imgDelete = helper.getView(R.id.img_calculator_delete);
        TextView tvNumber = helper.getView(R.id.tv_calculator_number);
        // Each branch sets both views' visibility, so a recycled cell that changes type never
        // shows both; text is set only for numbers.
        if (data.getType() == Calculator.NUMBER) {
            tvNumber.setVisibility(View.VISIBLE);
            imgDelete.setVisibility(View.GONE);
            tvNumber.setText(data.getNumber());
        } else {
            imgDelete.setVisibility(View.VISIBLE);
            tvNumber.setVisibility(View.GONE);
        }
    }
}
