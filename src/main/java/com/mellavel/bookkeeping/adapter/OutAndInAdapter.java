/*
 * Binds classifications to cells that show an icon and a name, giving the selected one a framed
 * background and the rest a white framed background.
 */
package com.mellavel.bookkeeping.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellavel.bookkeeping.R;
import com.mellavel.bookkeeping.bean.Classification;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * @Package: com.mellavel.bookkeeping.adapter
 * @ClassName: OutAndInAdapter
 * @Description: 记账
 */
public class OutAndInAdapter extends BaseQuickAdapter<Classification, BaseViewHolder> {
    Boolean isClickItem = true;
    /**
     * Used only to look up the two background drawables while binding.
     */
    Context context;

    public OutAndInAdapter(List<Classification> data, Context context) {
        super(R.layout.item_class, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Classification classification) {
        ImageView ivIma = helper.getView(R.id.imageView);
        TextView textView = helper.getView(R.id.textView);
        ivIma.setImageResource(classification.getImageId());
        textView.setText(classification.getName());
        // Both branches set a background, so a recycled cell always matches its classification's
        // isSelect at bind time; the background changes only when the cell is bound again.
        if (classification.isSelect()) {
            helper.itemView.setBackground(context.getResources().getDrawable(R.drawable.item_frame_bg));
        } else {
            helper.itemView.setBackground(context.getResources().getDrawable(R.drawable.item_frame_white_bg));
        }
    }
}
