/*
 * Shows one account book's income and expense totals for a chosen month, and lists that month's
 * grouped bill entries. setData sets the month label, builds a year-and-month picker and runs the
 * first load. onResume, a confirmed pick and the list's delete callback run that same load again.
 * initMonthRankAdapter is the single refresh path: it reads the book's bills through LitePal,
 * groups them with AccountBookDataUtil, keeps entries whose date text contains selectDate, and
 * sums their amount strings.
 */
package com.mellavel.bookkeeping.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavel.bookkeeping.BKApplication;
import com.mellavel.bookkeeping.R;
import com.mellavel.bookkeeping.adapter.WeekRankAdapter;
import com.mellavel.bookkeeping.bean.BillEntity;
import com.mellavel.bookkeeping.bean.BillListEntity;
import com.mellavel.bookkeeping.util.AccountBookDataUtil;
import com.mellavel.bookkeeping.util.DateUtil;
import com.welsalia.common.util.ToastUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class MonthStatisticsActivity extends BaseAdActivity {
    private TextView tvOutCome;//当月支出
    private TextView tvInCome;//当月收入
    private RecyclerView rvMonthRank;
    private TextView tvDatePicker;
    List<BillListEntity> weekStatisticsList;
    /**
     * Month filter in "yyyy/MM" form, starting at the current month. initMonthRankAdapter matches
     * it against entry date text as a substring, so picked values must use the same pattern, which
     * getTime does.
     */
    private String selectDate = DateUtil.getToday("yyyy/MM");
    private ImageView imgWeekBack;
    private ImageView imgWeekCreate;
    /**
     * Built only in initDatePicker, which setData skips when no account book exists, so it can
     * stay null.
     */
    private TimePickerView pvDate;

    @Override
    protected int setLayout() {
        return R.layout.activity_month_statistics;
    }

    @Override
    protected void setView() {
        tvOutCome = fvbi(R.id.tv_this_week_outcome);
        tvInCome = fvbi(R.id.tv_this_week_income);
        rvMonthRank = fvbi(R.id.rv_week_rank);
        tvDatePicker = fvbi(R.id.tv_date_picker);
        imgWeekBack = fvbi(R.id.img_week_back);
        imgWeekCreate = fvbi(R.id.img_week_create);

    }

    @Override
    protected void setData() {
        if (BKApplication.getInstance().getAccountBook() == null){
            ToastUtil.showShortToast(this,"请先创建账本");
            return;
        }
        tvDatePicker.setText(DateUtil.getToday("yyyy/MM"));
        initDatePicker();
        initMonthRankAdapter();


    }

    @Override
    protected void setClick() {
        imgWeekBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imgWeekCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the bill editor with the extra flag set to 0; when this screen comes back,
                // onResume reloads, so a bill added there is counted.
                startActivity(new Intent(MonthStatisticsActivity.this, AddBillActivity.class).putExtra("flag",0));
            }
        });

        tvDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 没有账本时选择器未初始化
                if (pvDate != null) {
                    pvDate.show();
                }
            }
        });



    }

    private String getTime(Date date) {//可 格式化日期
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
        return format.format(date);
    }

    private String getCurrentTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
        return format.format(Calendar.getInstance().getTime());
    }

    private void initDatePicker() {
        Calendar selectedDate = Calendar.getInstance();
        pvDate = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A plain string comparison works as a date comparison here because both sides are
                // zero-padded "yyyy/MM" text. If today formats as a year followed by /05 and the
                // pick as the same year followed by /07, then '05' sorts below '07', compareTo is
                // negative and the pick is refused. The current month compares equal and is
                // accepted.
                if (getCurrentTime().compareTo(getTime(date)) >= 0) {
                    tvDatePicker.setText(getTime(date));
                    selectDate = getTime(date);
                    initMonthRankAdapter();
                } else {
                    ToastUtil.showShortToast(MonthStatisticsActivity.this, "超出当月月份，请从新选择");
                }
            }
        })
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvFinish = v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the wheels' current value to the
                                // OnTimeSelectListener above, which checks and applies it; dismiss
                                // then closes the dialog. The cancel button only dismisses, so
                                // selectDate stays unchanged.
                                pvDate.returnData();
                                pvDate.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvDate.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年、月
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    /**
     * The blank state shows plain "0", not the two-decimal form used when bills exist, and no list.
     */
    private void emptybill() {
        tvOutCome.setText("0");
        tvInCome.setText("0");
        rvMonthRank.setAdapter(null);
        ToastUtil.showShortToast(this, "本月暂无账单");
    }

    /**
     * Re-queries and rebuilds everything on each call and caches nothing besides selectDate, so
     * calling it again is how every change gets reflected.
     */
    private void initMonthRankAdapter() {
        // 没有账本时无法统计
        if (BKApplication.getInstance().getAccountBook() == null) {
            return;
        }
        //获取当前账本
        String bookId = BKApplication.getInstance().getAccountBook().getbMId() + "";
        //查询对应账本下的账单
        List<BillEntity> billEntityList = LitePal.
                where("accountBookId = ?", bookId).
                find(BillEntity.class);
        // Only a book with no bills at all reaches emptybill and its toast. A book whose bills all
        // fall in other months goes through the loop and shows 0.00 totals with an empty list.
        if (billEntityList == null || billEntityList.size() == 0) {
            emptybill();
            return;
        }

        AccountBookDataUtil accountBookDataUtil = new AccountBookDataUtil();
        //获取根据年月分类账单的列表
        List<BillListEntity> billListEntities = accountBookDataUtil.getBillListEntityData(billEntityList);
        List<BillListEntity> monthBillList = new ArrayList<>();
        double outcome = 0, income = 0;
        for (BillListEntity item : billListEntities) {
            //属于所选月份的
            if (item.getDate().contains(selectDate)) {
                Log.e("dataout", item.getDate() + " " + item.getExpenditure());
                Log.e("datain", item.getDate() + " " + item.getIncome());
                // Amounts come as strings and are parsed one by one. Two matching entries with
                // expenditure "12.5" and "7.5" give an outcome of 20.0, which is shown as 20.00.
                outcome += Double.valueOf(item.getExpenditure());
                income += Double.valueOf(item.getIncome());
                monthBillList.add(item);
            }
            Log.d("BF", "initWeekRankAdapter: 没挑选的-->" + item.getDate());
        }
        tvInCome.setText(String.format("%.2f", income));
        tvOutCome.setText(String.format("%.2f", outcome));
        // A new adapter and layout manager are attached on every refresh, replacing the previous
        // list instead of updating it.
        WeekRankAdapter weekRankAdapter = new WeekRankAdapter(monthBillList, this);
        rvMonthRank.setAdapter(weekRankAdapter);
        rvMonthRank.setLayoutManager(new LinearLayoutManager(this));
        // After the adapter deletes an entry, this method runs again so the totals and the list
        // match the database.
        weekRankAdapter.setItemDeleteOnClickInterface(new WeekRankAdapter.onItemDeleteListener() {
            @Override
            public void onItemDelete() {
                initMonthRankAdapter();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        initMonthRankAdapter();
    }
}
