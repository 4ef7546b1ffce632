/*
 * Binds formula key items to cells: a NUMBER item shows its number text, and any other item shows
 * an image taken from its image id.
 */
package com.mellavel.bookkeeping.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellavel.bookkeeping.R;
import com.mellavel.bookkeeping.bean.CalculatorCalculation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * @Package: com.mellavel.bookkeeping.adapter
 * @ClassName: CalculatorCalculationAdapter
 * @Description: 计算公式数据适配器
 */
public class CalculatorCalculationAdapter
        extends BaseQuickAdapter<CalculatorCalculation, BaseViewHolder> {
    public CalculatorCalculationAdapter(List<CalculatorCalculation> listData) {
        super(R.layout.item_calculator_calculation, listData);
    }

    @Override
    protected void convert(BaseViewHolder helper, CalculatorCalculation data) {
        ImageView imgArithmetic = helper.getView(R.id.img_cc_delete);
        TextView tvDigits = helper.getView(R.id.tv_cc_number);
        // Both views get their visibility in every branch, so reused cells switch cleanly between
        // number and image.
        if (data.getType() == CalculatorCalculation.NUMBER) {
            tvDigits.setVisibility(View.VISIBLE);
            imgArithmetic.setVisibility(View.GONE);
            tvDigits.setText(data.getNumber());
        } else {
            imgArithmetic.setVisibility(View.VISIBLE);
            // The item's own image is set first. An item whose flag is exactly "c" then has it
            // replaced by R.mipmap.c, so that flag overrides the image id.
            imgArithmetic.setImageResource(data.getImageId());
            if ("c".equals(data.getFlag())) {
                imgArithmetic.setImageResource(R.mipmap.c);
            }
            tvDigits.setVisibility(View.GONE);
        }
    }
}
