/*
 * Builds the day-grouped bill list. Each row is one day: a heading of today, yesterday or the date
 * plus the weekday, the day's income and expense totals, and a nested list of that day's bills in
 * reverse order. Deleting a bill from the nested list removes it from the day's entity, redraws
 * every day, deletes the bill record and then tells the listener set through
 * setItemDeleteOnClickInterface.
 */
package com.mellavel.bookkeeping.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavel.bookkeeping.R;
import com.mellavel.bookkeeping.bean.BillEntity;
import com.mellavel.bookkeeping.bean.BillListEntity;
import com.mellavel.bookkeeping.util.DateUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * @Package: com.mellavel.bookkeeping.adapter
 * @ClassName: WeekRankAdapter
 * @Description: 记账明细适配器
 */

public class WeekRankAdapter extends BaseQuickAdapter<BillListEntity, BaseViewHolder> {

    private Context context;
    private onItemDeleteListener onItemDeleteListener;

    public WeekRankAdapter(List<BillListEntity> data, Context context) {
        super(R.layout.item_week_rank, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BillListEntity billListEntity) {
        TextView tvToday = helper.getView(R.id.tv_today);
        TextView tvIncome = helper.getView(R.id.tv_income_money);
        TextView tvOutput = helper.getView(R.id.tv_outcome_money);
        // The stored date is compared as a string with today and yesterday formatted as
        // yyyy/MM/dd, so only dates in exactly that form get the relative label. Every branch
        // parses the same string into a Date to get the weekday name.
        if (billListEntity.getDate().equals(DateUtil.getToday("yyyy/MM/dd"))) {
            tvToday.setText("今天 " + DateUtil.getWeek(new Date(billListEntity.getDate())));
        } else if (billListEntity.getDate().equals(DateUtil.getYesterday("yyyy/MM/dd"))) {
            tvToday.setText("昨天 " + DateUtil.getWeek(new Date(billListEntity.getDate())));
        } else {
            tvToday.setText(billListEntity.getDate() + " " + DateUtil.getWeek(new Date(billListEntity.getDate())));
        }
        tvIncome.setText(billListEntity.getIncome());
        tvOutput.setText(billListEntity.getExpenditure());

        RecyclerView rvWeekRankDay = helper.getView(R.id.rv_week_rank_day);
        // A new layout manager and inner adapter are made on every bind, so nothing from another
        // day survives row reuse.
        rvWeekRankDay.setLayoutManager(new LinearLayoutManager(context));
        // The day's bills are shown in reverse order through a copy, so the entity's own list
        // keeps its order however often the row is bound.
        List<BillEntity> dayBills = new ArrayList<>(billListEntity.getBillEntities());
        Collections.reverse(dayBills);
        WeekRankDayAdapter weekRankDayAdapter = new WeekRankDayAdapter(dayBills, context);
        rvWeekRankDay.setAdapter(weekRankDayAdapter);
        // The removal targets the entity's own list, not the reversed copy, so the refresh builds
        // a fresh copy without that bill.
        weekRankDayAdapter.setOnDelListener(billEntity -> {
            Log.e("TAG", "wrdel============");
            //从列表移除并刷新。
            billListEntity.getBillEntities().remove(billEntity);
            notifyDataSetChanged();
            //更改数据库数据。
            billEntity.delete();
            //通知监听者。
            onItemDeleteListener.onItemDelete();
        });
    }

    /**
     * Must be set before any delete, since the delete handler calls this listener without checking
     * for null.
     */
    public void setItemDeleteOnClickInterface(onItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public interface onItemDeleteListener {
        void onItemDelete();
    }
}
