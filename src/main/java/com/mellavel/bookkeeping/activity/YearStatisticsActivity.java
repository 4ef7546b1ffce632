/*
 * Shows one account book's income and expense totals for a chosen year, and lists the grouped bill
 * entries dated in it, reusing the month statistics layout and its view ids. setData sets the year
 * label, builds a year-only picker and runs the first load. onResume, a confirmed pick and the
 * list's delete callback run that same load again. initMonthRankAdapter reads the book's bills
 * through LitePal, groups them with AccountBookDataUtil, keeps entries whose date text contains
 * the four-digit year from selectDate, and sums their amounts.
 */
package com.mellavel.bookkeeping.activity;

import android.content.Intent;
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

public class YearStatisticsActivity extends BaseAdActivity {
    private TextView tvOutCome;//本年支出
    private TextView tvInCome;//本年收入
    private RecyclerView rvMonthRank;
    private TextView tvDatePicker;
    List<BillListEntity> weekStatisticsList;
    /**
     * Starts at the current year and takes picked values in the same "yyyy年" form, e.g. "2023年".
     * initMonthRankAdapter keeps only the first four characters.
     */
    private String selectDate = DateUtil.getToday("yyyy年");
    private ImageView imgWeekBack;
    private ImageView imgWeekCreate;
    /**
     * Built in initDatePicker during setData; the date label's click handler shows it.
     */
    private TimePickerView pvDate;

    @Override
    protected int setLayout() {
        // Shares the month screen's layout, so the views below are looked up by the same
        // week-named ids.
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
        tvDatePicker.setText(DateUtil.getToday("yyyy年"));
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
                startActivity(new Intent(YearStatisticsActivity.this, AddBillActivity.class).putExtra("flag",0));
            }
        });

        tvDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvDate.show();
            }
        });

    }

    /**
     * Uses the same "yyyy年" pattern as selectDate and the label, so picked and current years
     * compare as equal-length strings.
     */
    private String getTime(Date date) {//可 格式化日期
        SimpleDateFormat format = new SimpleDateFormat("yyyy年");
        return format.format(date);
    }

    private String getCurrentTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年");
        return format.format(Calendar.getInstance().getTime());
    }

    private void initDatePicker() {
        Calendar selectedDate = Calendar.getInstance();
        pvDate = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // String order matches year order because both values are four digits followed by
                // the same 年 character. A year after the current one compares higher, compareTo is
                // negative and the pick is refused; the current year compares equal and is
                // accepted.
                if (getCurrentTime().compareTo(getTime(date)) >= 0) {
                    tvDatePicker.setText(getTime(date));
                    selectDate = getTime(date);
                    initMonthRankAdapter();
                } else {
                    ToastUtil.showShortToast(YearStatisticsActivity.this, "超出本年年份，请从新选择");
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
                                // returnData passes the wheel's year to the OnTimeSelectListener
                                // above, and dismiss then closes the dialog. Cancel only
                                // dismisses, leaving selectDate unchanged.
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
                .setType(new boolean[]{true, false, false, false, false, false})// 只显示年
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
        ToastUtil.showShortToast(this, "本年暂无账单");
    }

    private void initMonthRankAdapter() {
        // Without an account book there is nothing to count: the blank state is shown.
        if (BKApplication.getInstance().getAccountBook() == null) {
            emptybill();
            return;
        }
        List<BillEntity> billEntityList = LitePal.
                where("accountBookId = ?", BKApplication.getInstance().getAccountBook().getbMId()+ "").
                find(BillEntity.class);
        // Only an empty or missing query result goes to emptybill. Bills that exist but fall
        // outside the selected year give 0.00 totals and an empty list, with no toast.
        if (billEntityList != null && billEntityList.size() != 0) {
            AccountBookDataUtil accountBookDataUtil = new AccountBookDataUtil();
            //获取根据年月分类账单的列表
            List<BillListEntity> billListEntities = accountBookDataUtil.getBillListEntityData(billEntityList);
            List<BillListEntity> yearBillList = new ArrayList<>();
            double outcome = 0, income = 0;
            for (BillListEntity item : billListEntities) {
                //属于所选年份的
                if (item.getDate().contains(selectDate.substring(0,4))) {
                    // Amount strings are parsed and added one at a time. Two kept entries with
                    // income "100" and "50.5" give 150.5, which is shown as 150.50.
                    outcome += Double.valueOf(item.getExpenditure());
                    income += Double.valueOf(item.getIncome());
                    yearBillList.add(item);
                }
            }
            tvInCome.setText(String.format("%.2f", income));
            tvOutCome.setText(String.format("%.2f", outcome));
            // A fresh adapter and layout manager replace the previous list on every refresh.
            WeekRankAdapter weekRankAdapter = new WeekRankAdapter(yearBillList, this);
            rvMonthRank.setAdapter(weekRankAdapter);
            rvMonthRank.setLayoutManager(new LinearLayoutManager(this));
            weekRankAdapter.setItemDeleteOnClickInterface(new WeekRankAdapter.onItemDeleteListener() {
                @Override
                public void onItemDelete() {
                    // Running again after a delete re-queries the database, so the totals and the
                    // list stay in step.
                    initMonthRankAdapter();
                }
            });
        } else {
            emptybill();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen comes back, for example after AddBillActivity, so new bills
        // are counted.
        initMonthRankAdapter();
    }
}
