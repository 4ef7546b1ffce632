/*
 * Shows one account book's income and expense totals for the current calendar week, with a header
 * giving the week number and year, and lists that week's grouped bill entries. setData writes the
 * header and runs the first load; onResume and the list's delete callback run the same load again.
 * initWeekRankAdapter reads the book's bills through LitePal, groups them with
 * AccountBookDataUtil, and keeps each entry that isInCurrentWeek places between the week bounds
 * from DateUtil. The week is always today's week; nothing lets the user choose another.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class WeekStatisticsActivity extends BaseAdActivity {
    private TextView tvOutCome;//本周支出
    private TextView tvInCome;//本周收入
    private RecyclerView rvWeekRank;
    private TextView tvWeekYear;
    List<BillListEntity> weekStatisticsList;
    private ImageView imgWeekBack;
    private ImageView imgWeekCreate;

    @Override
    protected int setLayout() {
        return R.layout.activity_week_statistics;
    }

    @Override
    protected void setView() {
        tvOutCome = fvbi(R.id.tv_this_week_outcome);
        tvInCome = fvbi(R.id.tv_this_week_income);
        rvWeekRank = fvbi(R.id.rv_week_rank);
        tvWeekYear = fvbi(R.id.tv_week_year);
        imgWeekBack = fvbi(R.id.img_week_back);
        imgWeekCreate = fvbi(R.id.img_week_create);
    }

    @Override
    protected void setData() {
        // The header reads 第N周/ followed by the year and 年, with N from weekInYear for today.
        // emptybill later overwrites it with 空账单 when there is nothing to show.
        tvWeekYear.setText("第"+ weekInYear(DateUtil.getToday("yyyy/MM/dd"))+"周/"+DateUtil.getToday("yyyy")+"年");
        initWeekRankAdapter();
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
                startActivity(new Intent(WeekStatisticsActivity.this, AddBillActivity.class).putExtra("flag",0));
            }
        });
    }

    /**
     * Parses the entry date and both week bounds with the same "yyyy/MM/dd" pattern, so all three
     * become midnight of their day. The inclusive checks therefore count bills on the first and
     * last day: an entry dated on the end day parses to exactly weekEndDay's time and passes the
     * >= test.
     */
    private boolean isInCurrentWeek(String time) {
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy/MM/dd").parse(time);
            Log.d("BF", "initWeekRankAdapter: currentDate-->" + date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date weekFirstDay = null;
        try {
            weekFirstDay = new SimpleDateFormat("yyyy/MM/dd").parse(DateUtil.getWeekFirstDay("yyyy/MM/dd"));
            Log.d("BF", "initWeekRankAdapter: weekFirstDay-->" + weekFirstDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date weekEndDay = null;
        try {
            weekEndDay = new SimpleDateFormat("yyyy/MM/dd").parse(DateUtil.getWeekEndDay("yyyy/MM/dd"));
            Log.d("BF", "initWeekRankAdapter: weekEndDay-->" + weekEndDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return weekFirstDay.getTime() <= date.getTime() && weekEndDay.getTime() >= date.getTime();
    }

    private void emptybill() {
        tvOutCome.setText("0");
        tvInCome.setText("0");
        rvWeekRank.setAdapter(null);
        tvWeekYear.setText("空账单");
        ToastUtil.showShortToast(this, "本周暂无账单");
    }


    private void initWeekRankAdapter() {
        // Without an account book there is nothing to count: the blank state is shown.
        if (BKApplication.getInstance().getAccountBook() == null) {
            emptybill();
            return;
        }
        //获取当前账本
        String bookId = BKApplication.getInstance().getAccountBook().getbMId() + "";
        //查询对应账本下的账单
        List<BillEntity> billEntityList = LitePal.
                where("accountBookId = ?", bookId).
                find(BillEntity.class);
        // Only a book with no bills at all reaches emptybill. Bills that all fall outside this
        // week still lead to 0.00 totals and an empty list.
        if (billEntityList == null||billEntityList.size() == 0) {
            emptybill();
            return;
        }
        AccountBookDataUtil accountBookDataUtil = new AccountBookDataUtil();
        //获取根据年月分类账单的列表
        List<BillListEntity> billListEntities = accountBookDataUtil.getBillListEntityData(billEntityList);
        List<BillListEntity> weekBillList = new ArrayList<>();
        double outcome = 0, income = 0;
        for (BillListEntity item : billListEntities) {
            Log.e("WSA", "进循环: j");
            //和本周有关的
            if (isInCurrentWeek(item.getDate())) {//判断是否是本周
                Log.e("WSA", "进if: j");
                // Amount strings are parsed and summed one at a time, then shown with two
                // decimals.
                outcome += Double.valueOf(item.getExpenditure());
                income += Double.valueOf(item.getIncome());

                Log.e("WSA",item.getDate()+" "+ item.getExpenditure());
                Log.e("WSA",item.getDate()+" "+ item.getIncome());
                weekBillList.add(item);
            }

        }
        tvInCome.setText(String.format("%.2f", income));
        tvOutCome.setText(String.format("%.2f", outcome));
        WeekRankAdapter weekRankAdapter = new WeekRankAdapter(weekBillList, this);
        rvWeekRank.setAdapter(weekRankAdapter);
        rvWeekRank.setLayoutManager(new LinearLayoutManager(this));
        // Deleting an entry runs this method again so the totals match the database.
        weekRankAdapter.setItemDeleteOnClickInterface(new WeekRankAdapter.onItemDeleteListener() {
            @Override
            public void onItemDelete() {
                initWeekRankAdapter();
            }
        });

    }

    /**
     * The Calendar treats Monday as the first day of the week, so WEEK_OF_YEAR changes between
     * Sunday and Monday. How many days the first week of a year needs still comes from the default
     * locale.
     */
    public String weekInYear(String dateString) {//获得传过去的时间在一年中的周数
        //传进来的是String型，需要先转成Data型，再转回String型
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(date);
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        return week + "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads after returning from AddBillActivity or any other screen.
        initWeekRankAdapter();
    }

}
