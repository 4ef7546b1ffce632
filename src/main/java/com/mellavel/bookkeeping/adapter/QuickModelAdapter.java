/*
 * Binds quick-entry templates to cards showing the template's icon, name and type, with the type
 * written into the view that carries the date id.
 */
package com.mellavel.bookkeeping.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mellavel.bookkeeping.R;
import com.mellavel.bookkeeping.bean.AccountBook;
import com.mellavel.bookkeeping.bean.QuickModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package: com.mellavel.bookkeeping.adapter
 * @ClassName: QuickModelAdapter
 * @Description: 快速记账
 */

public class QuickModelAdapter extends BaseQuickAdapter<QuickModel, BaseViewHolder> {

    List<AccountBook> accountBooks = new ArrayList<>();
    Context context;

    public QuickModelAdapter(List<QuickModel> data, Context context) {
        super(R.layout.item_quick_model, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuickModel quickModel) {
        CardView cardView = helper.getView(R.id.cv_bm);
        // Set on every bind, so each card, new or reused, gets a 25-pixel corner radius.
        cardView.setRadius(25);
        ImageView bMIcon = helper.getView(R.id.ima_bm_icon);
        TextView bMName = helper.getView(R.id.tv_bm_name);
        TextView bMDate = helper.getView(R.id.tv_bm_date);
        bMIcon.setImageResource(quickModel.getbMIcon());
        bMName.setText(quickModel.getbMName());
        // The type string goes into the date view; this is the only text that view receives here.
        bMDate.setText(quickModel.getbMType());
    }
}
