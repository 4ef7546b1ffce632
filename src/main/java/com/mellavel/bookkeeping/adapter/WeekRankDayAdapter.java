/*
 * Binds one day's bills to swipeable rows showing the category icon, the type and label, an
 * optional remark and the signed two-decimal amount. Swiping reveals a delete button that closes
 * the menu and passes the bill to the listener set through setOnDelListener. Tapping the row opens
 * a confirm dialog that starts AddBillActivity with flag 1 and the bill serialized as JSON.
 */
package com.mellavel.bookkeeping.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellavel.bookkeeping.R;
import com.mellavel.bookkeeping.activity.AddBillActivity;
import com.mellavel.bookkeeping.bean.BillEntity;
import com.mellavel.bookkeeping.view.DialogModifyBill;
import com.mellavel.bookkeeping.view.SwipeMenuView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;

import java.util.List;

/**
 * @Package: com.mellavel.bookkeeping.adapter
 * @ClassName: WeekRankDayAdapter
 * @Description: 记账明细列表
 */

public class WeekRankDayAdapter extends BaseQuickAdapter<BillEntity, BaseViewHolder> {

    private Context context;
    /**
     * Set by the parent list. While it is null, the delete button does nothing, not even closing
     * the menu.
     */
    private onSwipeListener mOnSwipeListener;

    public WeekRankDayAdapter(List<BillEntity> data, Context context) {
        super(R.layout.item_week_rank_day, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BillEntity billEntity) {
        ImageView imaIcon = helper.getView(R.id.img_class_icon);
        TextView tvClassName = helper.getView(R.id.tv_class_name);
        TextView tvRemarks = helper.getView(R.id.tv_class_remarks);
        TextView tvResult = helper.getView(R.id.tv_class_result);
        imaIcon.setImageResource(billEntity.getImageId());
        tvClassName.setText(billEntity.getBillType() + " " + billEntity.getBillLabel());
        tvRemarks.setText(billEntity.getBillRemark());
        // A null remark, a single space or an empty remark hides the remarks line and centers the
        // name vertically. Any other remark shows the line again on a reused row.
        if (billEntity.getBillRemark() == null || " ".equals(billEntity.getBillRemark()) || "".equals(billEntity.getBillRemark())) {
            tvRemarks.setVisibility(View.GONE);
            tvClassName.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            tvRemarks.setVisibility(View.VISIBLE);
            tvClassName.setGravity(Gravity.TOP | Gravity.START);
        }
        // Only the exact type "收入" counts as income: it is shown unsigned in its own color. Every
        // other type gets a leading "-" in the text color.
        if (billEntity.getBillOutOrInType().equals("收入")) {
            tvResult.setText(formatMoney(billEntity.getMoney()));
            tvResult.setTextColor(Color.parseColor("#FFF8856A"));
        } else {
            tvResult.setText("-" + formatMoney(billEntity.getMoney()));
            tvResult.setTextColor(Color.parseColor("#FF333333"));
        }
        //左滑删除
        SwipeMenuView swipeMenuView = helper.getView(R.id.menu_view);
        View delTv = helper.getView(R.id.tv_delete);
        delTv.setOnClickListener(v -> {
            if (mOnSwipeListener != null) {
                // The menu closes before the listener runs, because the parent's listener removes
                // the bill and redraws the list.
                swipeMenuView.quickClose();
                mOnSwipeListener.onDel(billEntity);
            }
        });
        //点击修改账单信息
        View item = helper.getView(R.id.item_wrd);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialogModifyBill(billEntity);
            }
        });
    }

    /**
     * Pads the amount string to two decimals without rounding. "12" becomes "12.00"; "12.5" gives
     * n = 4 - 1 - 2 = 1 and becomes "12.50". "12.345" and "12." (n = 3 and 0) come back unchanged.
     */
    private String formatMoney(String money) {
        if (money.contains(".")) {
            int n = money.length() - 1 - money.indexOf(".");
            if (n == 1) {
                return money + "0";
            }
            return money;
        } else {
            return money + ".00";
        }
    }

    /**
     * 修改账单信息
     */
    private void initDialogModifyBill(BillEntity billEntity) {
        // The intent carries the bill's in/out type under "OutOrIn", flag 1, and the whole bill as
        // Gson JSON under "bill". The activity is started from the adapter's context, and the
        // negative button only dismisses.
        DialogModifyBill dialogModifyBill = new DialogModifyBill(context);
        dialogModifyBill.setTitle("确认修改")
                .setSingle(false)
                .setOnClickBottomListener(new DialogModifyBill.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialogModifyBill.dismiss();
                        Intent intent = new Intent(context, AddBillActivity.class);
                        intent.putExtra("OutOrIn",billEntity.getBillOutOrInType());
                        intent.putExtra("flag",1);
                        String billJson = new Gson().toJson(billEntity);
                        intent.putExtra("bill", billJson);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialogModifyBill.dismiss();
                    }
                })
                .show();
    }

    /**
     * Replaces any earlier listener; WeekRankAdapter sets one on each inner adapter it creates.
     */
    public void setOnDelListener(onSwipeListener swipeListener) {
        mOnSwipeListener = swipeListener;
    }

    /**
     * Receives the bill whose delete button was tapped.
     */
    public interface onSwipeListener {
        void onDel(BillEntity billEntity);
    }

}
