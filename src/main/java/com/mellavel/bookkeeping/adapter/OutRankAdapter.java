/*
 * Renders the spending ranking. Each classification row shows its icon, its count and its amount
 * to two decimals, along with a progress bar and a label giving its share of the total passed in
 * at construction.
 */
package com.mellavel.bookkeeping.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.mellavel.bookkeeping.R;
import com.mellavel.bookkeeping.bean.Classification;
import com.mellavel.bookkeeping.view.RxRoundProgressBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 支出排行
 */
public class OutRankAdapter extends BaseQuickAdapter<Classification, BaseViewHolder> {

    private double totalOutMoney;

    /**
     * totalOutMoney is the total used as the denominator for every row's share.
     */
    public OutRankAdapter(List<Classification> list, double totalOutMoney) {
        super(R.layout.item_statistics, list);
        this.totalOutMoney = totalOutMoney;
    }

    @Override
    protected void convert(BaseViewHolder helper, Classification classification) {
        ImageView ivIcon = helper.getView(R.id.img_statistics_image);
        TextView tv = helper.getView(R.id.tvOutText);
        TextView tvCount = helper.getView(R.id.tv_statistics_count);
        TextView tvMoney = helper.getView(R.id.tv_statistics_outcome);
        ivIcon.setImageResource(classification.getImageId());
        tvCount.setText(classification.getCount() + "");
        // %.2f formats with the default locale, so the decimal separator follows the device's
        // locale.
        tvMoney.setText(String.format("%.2f", classification.getOutMoney()));

        RxRoundProgressBar rrpb = helper.getView(R.id.rrpb_out_rank);
        rrpb.setMax(100.0F);

        // This is the share as a percentage of totalOutMoney, on the 0 to 100 scale set just
        // above. For example, 25 out of 200 gives 25 / 200 * 100 = 12.5, so the bar sits at 12.5
        // and the label reads the name followed by "12.50%".
        float progress = (float) (classification.getOutMoney() / totalOutMoney * 100);
        rrpb.setProgress(progress);

        DecimalFormat decimalFormat = new DecimalFormat("0.00");//保留两位小数
        String percent = decimalFormat.format(progress);//format 返回的是字符串
        tv.setText(classification.getName() + " " + percent + "%");
    }
}
