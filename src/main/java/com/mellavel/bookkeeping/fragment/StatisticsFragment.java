/*
 * Shows income and expense statistics for the currently selected account book. Each time the page
 * becomes visible or resumes, it checks BKApplication for a current book; with none it zeroes
 * every figure, and on the visibility path it also opens a dialog to create or pick a book.
 * Otherwise it loads the book's bills through LitePal, groups them by day with
 * AccountBookDataUtil, and fills the overall totals, this week's, month's and year's totals, a
 * 30-slot line chart of this month's daily expense and a ranked list of expense categories. The
 * month totals are fields because the month pass writes them and the chart reads them.
 */
package com.mellavel.bookkeeping.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavel.bookkeeping.AAChartCoreLib.AAChartCreator.AAChartModel;
import com.mellavel.bookkeeping.AAChartCoreLib.AAChartCreator.AAChartView;
import com.mellavel.bookkeeping.AAChartCoreLib.AAChartCreator.AASeriesElement;
import com.mellavel.bookkeeping.BKApplication;
import com.mellavel.bookkeeping.R;
import com.mellavel.bookkeeping.activity.BillManagerActivity;
import com.mellavel.bookkeeping.activity.MonthStatisticsActivity;
import com.mellavel.bookkeeping.activity.WeekStatisticsActivity;
import com.mellavel.bookkeeping.activity.YearStatisticsActivity;
import com.mellavel.bookkeeping.adapter.OutRankAdapter;
import com.mellavel.bookkeeping.bean.AccountBook;
import com.mellavel.bookkeeping.bean.BillEntity;
import com.mellavel.bookkeeping.bean.BillListEntity;
import com.mellavel.bookkeeping.bean.Classification;
import com.mellavel.bookkeeping.util.AccountBookDataUtil;
import com.mellavel.bookkeeping.util.BillDataUtil;
import com.mellavel.bookkeeping.util.DateUtil;
import com.mellavel.bookkeeping.view.BillManagerDialog;
import com.welsalia.common.base.BaseFragment;
import com.welsalia.common.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.litepal.LitePal;

/**
 * @Description: 统计页
 */
public class StatisticsFragment extends BaseFragment {


    /**
     * Tappable period blocks; each opens its detail screen only when a current account book
     * exists.
     */
    private LinearLayout llThisWeek;
    private LinearLayout llThisMonth;
    private LinearLayout llThisYear;
    /**
     * Period totals, shown as two-decimal text or as "0" when there is no book or no bill.
     */
    private TextView tvWeekIncome;
    private TextView tvWeekOutcome;
    private TextView tvMonthIncome;
    private TextView tvMonthOutcome;
    private TextView tvYearIncome;
    private TextView tvYearOutcome;
    /**
     * Chart header values, taken from monthIncome and monthOutcome when the chart is drawn.
     */
    private TextView tvChartsOutcome;
    private TextView tvChartsIncome;


    /**
     * Header row: the book selector, overall expense, income and balance, and the labels naming
     * the current week, month and year.
     */
    private ImageView imgSelect;
    private TextView tvAccountName;
    private TextView tvMoneyOut;
    private TextView tvMoneyIn;
    private TextView tvBalance;
    private TextView tvWeekDate;
    private TextView tvMonth;
    private TextView tvYear;
    /**
     * Expense rank block; it is hidden when there is no book, no bill or no expense this month.
     */
    private LinearLayout llMonthRank;
    /**
     * Running sums; each period method resets its own pair to zero before adding, so repeated
     * refreshes do not accumulate.
     */
    private double weekOutcome = 0;
    private double weekIncome = 0;
    private double monthOutcome = 0;
    private double monthIncome = 0;
    private double yearOutcome = 0;
    private double yearIncome = 0;
    /**
     * Bills of the current book, reloaded from BillDataUtil on each full refresh.
     */
    private List<BillEntity> billEntities ;

     /*
     支出排行榜数据
     */
    //支出排行榜
    private String[] classNameOut = {"餐饮", "百货", "服饰",  "数码"};

    /**
     * Parallel to classNameOut: index i pairs an icon with a name, and initOutRankAdapter reads
     * indexes 0 to 3, so both arrays need at least four entries.
     */
    int[] classIconOut = {R.mipmap.restaurant, R.mipmap.commodity,
            R.mipmap.clothes,  R.mipmap.digital};
    /**
     * Created in initView; initOutRankAdapter appends the four fixed categories from the arrays
     * above.
     */
    private List<Classification> outRankList;


    @Override
    protected int setLayout() {
        // The layout must contain every id looked up in initView and the chart and list ids used
        // later.
        return R.layout.fragment_statistics;
    }

    @Override
    protected void initView() {
        // Every view field is bound here. The update methods below write to these views without
        // null checks, so they need this binding to have run.
        llMonthRank = fvbi(R.id.ll_month_rank);
        llThisWeek = fvbi(R.id.ll_this_week);
        llThisMonth = fvbi(R.id.ll_this_month);
        llThisYear = fvbi(R.id.ll_this_year);
        tvWeekIncome = fvbi(R.id.tv_week_income);
        tvWeekOutcome = fvbi(R.id.tv_week_outcome);
        tvMonthIncome = fvbi(R.id.tv_month_income);
        tvMonthOutcome = fvbi(R.id.tv_month_outcome);
        tvYearIncome = fvbi(R.id.tv_year_income);
        tvYearOutcome = fvbi(R.id.tv_year_outcome);
        tvChartsOutcome = fvbi(R.id.tv_charts_outcome);
        tvChartsIncome = fvbi(R.id.tv_charts_income);
        imgSelect = fvbi(R.id.img_statistics_select);
        tvAccountName = fvbi(R.id.tv_statistics_account_name);
        tvMoneyOut = fvbi(R.id.tv_statistics_out);
        tvMoneyIn = fvbi(R.id.tv_statistics_in);
        tvBalance = fvbi(R.id.tv_statistics_balance);
        tvWeekDate = fvbi(R.id.tv_statistics_week_date);
        tvMonth = fvbi(R.id.tv_statistics_month);
        tvYear = fvbi(R.id.tv_statistics_year);
        outRankList = new ArrayList<>();
    }


    @Override
    protected void initData() {


    }

    @Override
    protected void initClick() {
        // The book name and the select icon both open the same book manager screen with flag 1.
        tvAccountName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), BillManagerActivity.class)
                        .putExtra("flag", 1));
            }
        });
        imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), BillManagerActivity.class)
                        .putExtra("flag", 1));
            }
        });
        llThisWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Detail screens need a current book, so without one only a toast is shown.
                if (BKApplication.getInstance().getAccountBook() == null) {
                    ToastUtil.showShortToast(getActivity(), "请先创建账本");
                    return;
                }
                startActivity(new Intent(getActivity(), WeekStatisticsActivity.class));
            }
        });
        llThisMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BKApplication.getInstance().getAccountBook() == null) {
                    ToastUtil.showShortToast(getActivity(), "请先创建账本");
                    return;
                }
                startActivity(new Intent(getActivity(), MonthStatisticsActivity.class));
            }
        });
        llThisYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BKApplication.getInstance().getAccountBook() == null) {
                    ToastUtil.showShortToast(getActivity(), "请先创建账本");
                    return;
                }
                startActivity(new Intent(getActivity(), YearStatisticsActivity.class));
            }
        });


    }

    /**
     * 更新数据
     */
    private void initStatistic() {
        // Entry point used on visibility and after the dialog picks or creates a book; unlike
        // initUpdateData, a missing book also opens the create dialog here.
        if (BKApplication.getInstance().getAccountBook() == null) {
            emptyBill();
            ToastUtil.showShortToast(getActivity(), "请先新建账本");
            initDialog();
        } else {
            initUpdateData();
        }

    }

    private void initUpdateData() {
        // Refresh used by onResume: a missing book only zeroes the page, so no dialog opens on
        // every resume.
        if (BKApplication.getInstance().getAccountBook() == null) {
            Log.e("SF", "initUpdateData: BKApplication.getInstance().getAccountBook() == null");
            emptyBill();
        } else {
            Log.e("SF", "initUpdateData: BKApplication.getInstance().getAccountBook() != null");

            // The book id is turned into a string to bind the accountBookId placeholder.
            List<BillEntity> billList = LitePal.where("accountBookId = ?", BKApplication.getInstance().getAccountBook().getbMId() + "").find(BillEntity.class);
            // A book with no bills goes to emptycheck, which keeps the book's name and draws an
            // empty chart, rather than to emptyBill.
            if (billList == null || billList.size() == 0) {
                emptycheck();
                ToastUtil.showShortToast(getActivity(), "开始创建你的第一笔账单吧~");
            } else {
                setStatisticsPageBillData();
            }
        }
    }

    //无账本时数据归零
    private void emptyBill() {
        // Resets for the no-book case: the name becomes "未创建", and the chart and its header are
        // left as they were.
        Log.e("SF", "emptyBill: j");
        tvWeekIncome.setText("0");
        tvWeekOutcome.setText("0");
        tvMonthIncome.setText("0");
        tvMonthOutcome.setText("0");
        tvYearIncome.setText("0");
        tvYearOutcome.setText("0");

        tvMoneyOut.setText("0");
        tvMoneyIn.setText("0");
        tvBalance.setText("0");
        tvAccountName.setText("未创建");
        llMonthRank.setVisibility(View.GONE);


    }


    /**
     * Resets for a book that has no bills. It reads the book's name, so it must only be called
     * while a current book is set, as initUpdateData does.
     */
    private void emptycheck() {
        Log.e("SF", "emptycheck: j");
        tvWeekIncome.setText("0");
        tvWeekOutcome.setText("0");
        tvMonthIncome.setText("0");
        tvMonthOutcome.setText("0");
        tvYearIncome.setText("0");
        tvYearOutcome.setText("0");
        tvMoneyOut.setText("0");
        tvMoneyIn.setText("0");
        tvBalance.setText("0");
        tvAccountName.setText(BKApplication.getInstance().getAccountBook().getbMName());
        llMonthRank.setVisibility(View.GONE);
        // A null list draws the chart with all 30 slots at 0, under a header of 0.00.
        monthOutcome = 0;
        monthIncome = 0;
        initAaCharts(null);

    }

    private void setStatisticsPageBillData() {
        Log.d("SF", "setHomePageBillData: j");
        // Overall expense, income and balance below cover every bill of the book, not only the
        // current period.
        tvAccountName.setText(BKApplication.getInstance().getAccountBook().getbMName());
        billEntities = BillDataUtil.getBillEntity(BKApplication.getInstance().getAccountBook().getbMId());
        tvMoneyOut.setText(String.format("%.2f", Double.valueOf(BillDataUtil.getBillRevenueAndExpenditure("支出", BKApplication.getInstance().getAccountBook().getbMId()))));
        tvMoneyIn.setText(String.format("%.2f", Double.valueOf(BillDataUtil.getBillRevenueAndExpenditure("收入", BKApplication.getInstance().getAccountBook().getbMId()))));
        tvBalance.setText(String.format("%.2f", Double.valueOf(BillDataUtil.getBalance(BKApplication.getInstance().getAccountBook().getbMId()))));
        // The week label spans the first to the last day of the current week as DateUtil defines
        // it, in "MM月dd日" form.
        tvWeekDate.setText(DateUtil.getWeekFirstDay("MM月dd日") + "-" + DateUtil.getWeekEndDay("MM月dd日"));
        tvMonth.setText(DateUtil.getToday("yyyy年MM月"));
        tvYear.setText(DateUtil.getToday("yyyy年"));
        // Made visible first; initOutRankAdapter hides it again when this month has no expense.
        llMonthRank.setVisibility(View.VISIBLE);
        // Each pass queries the database again. The month pass also draws the chart after setting
        // monthIncome and monthOutcome, which the chart header reads.
        weekRevenueAndExpenditure();
        monthRevenueAndExpenditure();
        yearRevenueAndExpenditure();
        initOutRankAdapter();

    }


    //设置第一次使用软件 ，创建一个对话框
    private void initDialog() {
        // Single-button dialog. Its positive click creates a book, its list click selects an
        // existing one, and both then rerun initStatistic so the page refills.
        BillManagerDialog dialog = new BillManagerDialog(getActivity());
        dialog.setMessage("这是一个自定义Dialog。")
                .setImageResId(R.mipmap.ic_launcher)
                .setTitle("新建账本")
                .setSingle(true)
                .setOnClickBottomListener(new BillManagerDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick(String accountName) {
                        dialog.dismiss();
                        //创建账本
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date curDate = Calendar.getInstance().getTime();
                        String createTime = formatter.format(curDate);
                        AccountBook accountBook = new AccountBook(R.mipmap.icon_family, accountName, createTime);
                        // The clock time in milliseconds becomes the book id that bills are
                        // filtered on through accountBookId.
                        accountBook.setbMId(System.currentTimeMillis());
                        accountBook.save();
                        // The book has to be set as current before initStatistic runs, or that
                        // call would take the no-book branch and open another dialog.
                        BKApplication.getInstance().setAccountBook(accountBook);
                        initStatistic();

                    }

                    @Override
                    public void onNegtiveClick() {
                        // Dismissing leaves the page in its zeroed no-book state until it is shown
                        // again.
                        dialog.dismiss();

                    }

                    @Override
                    public void onAdapterClick(AccountBook accountBook) {

                        // Picking an existing book makes it current and refreshes the page at
                        // once.
                        BKApplication.getInstance().setAccountBook(accountBook);
                        initStatistic();
                    }
                })
                .show();
    }

    //本月收支月视图
    private void initAaCharts(List<BillListEntity> billListEntities) {
        // The header shows whatever monthIncome and monthOutcome hold, so callers set them first:
        // monthRevenueAndExpenditure sums them and emptycheck zeroes them.
        tvChartsIncome.setText(String.format("%.2f", monthIncome));
        tvChartsOutcome.setText(String.format("%.2f", monthOutcome));
        //接收月份里天数不为0的数据

        Object[] data = new Object[30];
        // One slot per day 1 to 30 labelled "MM.dd" with a two-digit day, such as "MM.05" for day
        // 5. A bill on day 31 has no slot and is never plotted.
        String[] categories = new String[30];
        String month = DateUtil.getToday("MM");
        for (int i = 0; i < 30; i++) {
            if (i < 10) {
                categories[i] = month + "." + "0" + (i + 1);
            } else
                categories[i] = month + "." + (i + 1);
        }
        // The loop above writes slot 9 as month + ".0" + 10, giving "MM.010". This line puts it
        // back to "MM.10" so the substring match in the loop below works for day 10.
        categories[9] = month + "." + 10;
        if (billListEntities != null) {
            // Dates are compared as text. For zero-padded "yyyy/MM/dd" dates within one month,
            // that order is the same as day order.
            billListEntities.sort(Comparator.comparing(BillListEntity::getDate));
        }

        // Single-pass merge: groupIndex walks the sorted day groups while i walks the 30 slots. A
        // group is consumed only when its day equals slot i. This needs the ascending sort above
        // and at most one group per day.
        int groupIndex = 0;
        for (int i = 0; i < 30; i++) {
            if (billListEntities == null) {
                data[i] = 0;
            } else {
                if (groupIndex < billListEntities.size()) {
                    // substring(8) takes the "dd" part of "yyyy/MM/dd", and substring(3) drops
                    // "MM." from the label. For example, a group dated on the 7th matches slot 6,
                    // labelled "MM.07".
                    if (billListEntities.get(groupIndex).getDate().substring(8).equals(categories[i].substring(3))) {
                        data[i] = Double.valueOf(billListEntities.get(groupIndex).getExpenditure());
                        groupIndex++;
                    } else {
                        data[i] = 0;
                    }
                } else {
                    data[i] = 0;
                }
            }

        }
        AAChartView aaChartView = fvbi(R.id.chart);
        if (billListEntities != null) {
            // Fewer than 4 day groups keep a height of 500. Otherwise the height grows by 50 per
            // group, so 10 groups give 10 × 50 + 140 = 640.
            if (billListEntities.size() < 4) {
                ViewGroup.LayoutParams layoutParams = aaChartView.getLayoutParams();
                layoutParams.height = 500;
            } else {
                ViewGroup.LayoutParams layoutParams = aaChartView.getLayoutParams();
                layoutParams.height = billListEntities.size() * 50 + 140;
            }
        } else {
            ViewGroup.LayoutParams layoutParams = aaChartView.getLayoutParams();
            layoutParams.height = 500;
        }


        // Single-series line chart with hidden point markers and no legend, drawn over the 30
        // labels with the data array built above.
        AAChartModel aaChartModel = new AAChartModel()
                .chartType("line")//图表类型
                .dataLabelsEnabled(true)
                .markerRadius(0.0f)
                .xAxisTickInterval(3)//x轴文字展示间隔
                .legendEnabled(false)//是否显示图底部注
                .backgroundColor("#FFFFFF")
                .categories(categories)//类别
                .yAxisLabelsEnabled(true)//是否显示y轴
                .yAxisGridLineWidth(0.5f)
                .zoomType("xy")
                .dataLabelsEnabled(false)
                .axesTextColor("#A3A7B5")
                .series(new AASeriesElement[]{
                        new AASeriesElement()
                                .data(data),
                });

        aaChartView.aa_drawChartWithChartModel(aaChartModel);


    }


    //周收支
    private void weekRevenueAndExpenditure() {
        // The week sums come from the per-day groups: a group counts when its date falls inside
        // the current week.
        weekOutcome = 0.0;
        weekIncome = 0.0;
        List<BillEntity> billList = LitePal.where("accountBookId = ?", BKApplication.getInstance().getAccountBook().getbMId() + "").find(BillEntity.class);
        // Only reached if the bills vanish between initUpdateData's check and this query; the page
        // is then zeroed as if there were no book.
        if (billList == null || billList.size() == 0) {
            emptyBill();
        } else {
            //将数据库中的账单存入对应日期的账单实体类
            List<BillListEntity> billListEntities = new AccountBookDataUtil().getBillListEntityData(billList);
            // Each group's expenditure and income are parsed with Double.valueOf, so each must
            // hold numeric text.
            for (BillListEntity billListEntity : billListEntities) {
                // The group date is expected in "yyyy/MM/dd" form; isInCurrentWeek parses it with
                // that pattern.
                if (isInCurrentWeek(billListEntity.getDate())) {
                    weekOutcome = weekOutcome + Double.valueOf(billListEntity.getExpenditure());
                    weekIncome = weekIncome + Double.valueOf(billListEntity.getIncome());
                }
            }
            tvWeekIncome.setText(String.format("%.2f", weekIncome));
            tvWeekOutcome.setText(String.format("%.2f", weekOutcome));
        }

    }

    //月收支
    private void monthRevenueAndExpenditure() {
        // Sums the month and also collects the month's day groups, which become the chart's data.
        monthOutcome = 0.0;
        monthIncome = 0.0;
        List<BillEntity> billList = LitePal.where("accountBookId = ?", BKApplication.getInstance().getAccountBook().getbMId() + "").find(BillEntity.class);
        if (billList == null || billList.size() == 0) {
            emptyBill();
        } else {
            List<BillListEntity> billListEntities = new AccountBookDataUtil().getBillListEntityData(billList);
            List<BillListEntity> billListEntitiesToday = new ArrayList<>();
            for (BillListEntity billListEntity : billListEntities) {
                // A group belongs to this month when its date contains today's "yyyy/MM" text.
                if (billListEntity.getDate().contains(DateUtil.getToday("yyyy/MM"))) {
                    monthOutcome = monthOutcome + Double.valueOf(billListEntity.getExpenditure());
                    monthIncome = monthIncome + Double.valueOf(billListEntity.getIncome());
                    billListEntitiesToday.add(billListEntity);
                }
            }
            tvMonthIncome.setText(String.format("%.2f", monthIncome));
            tvMonthOutcome.setText(String.format("%.2f", monthOutcome));
            // The chart is drawn only on this path; the empty branch above leaves the previous
            // chart in place.
            initAaCharts(billListEntitiesToday);

        }

    }

    //年收支
    private void yearRevenueAndExpenditure() {
        // Year totals use the same per-day groups as the week and month sums.
        yearOutcome = 0.0;
        yearIncome = 0.0;

        List<BillEntity> billList = LitePal.where("accountBookId = ?", BKApplication.getInstance().getAccountBook().getbMId() + "").find(BillEntity.class);
        if (billList == null || billList.size() == 0) {
            emptyBill();
        } else {
            List<BillListEntity> billListEntities = new AccountBookDataUtil().getBillListEntityData(billList);
            for (BillListEntity billListEntity : billListEntities) {
                // A match is any date text containing the four-digit current year; with
                // "yyyy/MM/dd" dates, that is the year at the start.
                if (billListEntity.getDate().contains(DateUtil.getToday("yyyy"))) {
                    yearOutcome = yearOutcome + Double.valueOf(billListEntity.getExpenditure());
                    yearIncome = yearIncome + Double.valueOf(billListEntity.getIncome());
                }
            }
            tvYearOutcome.setText(String.format("%.2f", yearOutcome));
            tvYearIncome.setText(String.format("%.2f", yearIncome));
        }

    }


    //判断该天是否在本周
    private boolean isInCurrentWeek(String day) {
        // The day and both week bounds are parsed with the same pattern to midnight, so the check
        // works day by day. A day that is parsed but falls outside the week returns false. If any
        // of the three strings fails to parse, its Date stays null and the comparison below
        // throws.
        Date date = null;
        Date weekFirstDay = null;
        Date weekEndDay = null;
        try {
            date = new SimpleDateFormat("yyyy/MM/dd").parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            weekFirstDay = new SimpleDateFormat("yyyy/MM/dd").parse(DateUtil.getWeekFirstDay("yyyy/MM/dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {

            weekEndDay = new SimpleDateFormat("yyyy/MM/dd").parse(DateUtil.getWeekEndDay("yyyy/MM/dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both bounds are inclusive, so a bill on the first or the last day of the week counts
        // toward the week's totals.
        return weekFirstDay.getTime() <= date.getTime() && weekEndDay.getTime() >= date.getTime();

    }

    //支出排行榜
    private void initOutRankAdapter() {

        // Adds the four fixed name-and-icon pairs from the parallel arrays.
        for (int i = 0; i <4; i++) {
            outRankList.add(new Classification(classIconOut[i], classNameOut[i]));
        }
        // Holds the day groups whose date contains this month's "yyyy/MM" text.
        CopyOnWriteArrayList<BillListEntity> currentMonthBillList = new CopyOnWriteArrayList<>();
        List<BillEntity> billList = LitePal.where("accountBookId = ?", BKApplication.getInstance().getAccountBook().getbMId() + "").find(BillEntity.class);
        if (billList == null || billList.size() == 0) {
            emptyBill();
        } else {
            //将数据库中的账单存入对应日期的账单实体类
            List<BillListEntity> billListEntitiesAll = new AccountBookDataUtil().getBillListEntityData(billList);
            for (BillListEntity billListEntity : billListEntitiesAll) {
                //取出本月的数据
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
                Date date = Calendar.getInstance().getTime();
                String monthToday = format.format(date);
                if (billListEntity.getDate().contains(monthToday)) {
                    currentMonthBillList.add(billListEntity);
                }
            }
            List<BillEntity> billEntitiesAll = new ArrayList<>();
            for (int i = 0; i < currentMonthBillList.size(); i++) {
                // Flattens the month's day groups into single bills and keeps only expense bills
                // that have a money value.
                for (int j = 0; j < currentMonthBillList.get(i).getBillEntities().size(); j++) {
                    // Only bills typed "支出" with money count toward the rank.
                    if (currentMonthBillList.get(i).getBillEntities().get(j).getBillOutOrInType().equals("支出") && currentMonthBillList.get(i).getBillEntities().get(j).getMoney() != null) {
                        billEntitiesAll.add(currentMonthBillList.get(i).getBillEntities().get(j));
                    }
                }

            }
            // With no expenses this month there is nothing to rank, so the rank block is hidden
            // and no older ranking stays in view.
            if (billEntitiesAll.size() == 0) {
                llMonthRank.setVisibility(View.GONE);
                return;
            }
            // Collects distinct bill types in first-seen order, so index i in classNameList lines
            // up with the entry built at index i of mList below.
            List<String> classNameList = new ArrayList<>();
            List<Classification> mList = new ArrayList<>();
            // 计算有多少个类 并存在list中
            for (BillEntity billEntity : billEntitiesAll) {
                boolean flag = true;
                if (classNameList.size() != 0) {
                    for (String className : classNameList) {
                        if (billEntity.getBillType().equals(className)) {
                            flag = false;
                            break;
                        } else {
                            flag = true;
                        }
                    }
                } else {
                    flag = true;
                }
                if (flag) {
                    classNameList.add(billEntity.getBillType());
                }
            }
            // 定义每一个类的金额和 和image 存入List
            double totalOutMoney = 0;
            // For each type, sums money and counts its bills over all month expenses. Example:
            // bills 餐饮 30, 百货 20 and 餐饮 10 give 餐饮 with count 2 and 40, then 百货 with count 1 and
            // 20.
            for (int i = 0; i < classNameList.size(); i++) {
                double money = 0;
                int classCount = 0;
                int classImage = 0;

                for (int j = 0; j < billEntitiesAll.size(); j++) {
                    if (classNameList.get(i).equals(billEntitiesAll.get(j).getBillType())) {
                        // The icon is taken from the latest matching bill, so bills of one type
                        // with different images show the last one's icon.
                        classImage = billEntitiesAll.get(j).getImageId();

                        classCount++;
                        money = Double.valueOf(billEntitiesAll.get(j).getMoney()) + money;

                        // The first match for type i appends its entry. Later matches rebuild it
                        // with the running count and sum and overwrite the last element, which is
                        // entry i because types are handled in order.
                        if (mList.size() == i) {
                            Classification classification = new Classification(classImage, billEntitiesAll.get(j).getBillType());
                            classification.setCount(classCount);
                            classification.setOutMoney(money);
                            mList.add(classification);
                        } else {
                            if (mList.get(i).getName().equals(classNameList.get(i))) {
                                Classification classification = new Classification(classImage, billEntitiesAll.get(j).getBillType());
                                classification.setCount(classCount);
                                classification.setOutMoney(money);
                                mList.set(mList.size() - 1, classification);
                            }

                        }

                    }
                }
                //已经拿出来了总的费用和各类人数
            }

            // Largest expense comes first; types with equal sums keep their relative order, since
            // List.sort is stable.
            mList.sort(Comparator.comparing(Classification::getOutMoney).reversed());

            // The total is summed over all types, so in the example above it is 40 + 20 = 60, and
            // it goes to the adapter along with the list.
            for (Classification classification : mList) {
                totalOutMoney += classification.getOutMoney();
            }
            RecyclerView recyclerView = fvbi(R.id.rvStatistic);
            OutRankAdapter outRankAdapter = new OutRankAdapter(mList, totalOutMoney);
            // Vertical scrolling is turned off, so the list does not scroll on its own.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            recyclerView.setAdapter(outRankAdapter);

        }

    }

    //设置fragment可见不可见
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page turns visible, a full refresh runs; with no book this path also opens
        // the create dialog.
        if (isVisibleToUser) {
            initStatistic();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so bills added or changed on other screens show up here. With
        // no book this path only zeroes the page.
        initUpdateData();

    }
}
