/*
 * Checks the statistics tab of MainActivity: the current book's totals, the week, month and year
 * figures, the monthly expense rank, the month chart and the period rows that open their own
 * screens. openTab builds the activity and stores it and its controller in fields, so text() and
 * controller.pause().resume() only work after openTab has run. Bills are seeded through Screens
 * before openTab; when bills change later, pause and resume make the tab load again. Chart values
 * are read through reflection on private fields, via chartData and field.
 */
package com.mellavel.bookkeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellavel.bookkeeping.AAChartCoreLib.AAChartCreator.AAChartView;
import com.mellavel.bookkeeping.activity.MainActivity;
import com.mellavel.bookkeeping.activity.MonthStatisticsActivity;
import com.mellavel.bookkeeping.activity.WeekStatisticsActivity;
import com.mellavel.bookkeeping.activity.YearStatisticsActivity;
import com.mellavel.bookkeeping.bean.AccountBook;
import com.mellavel.bookkeeping.util.DateUtil;
import com.mellavel.bookkeeping.view.BillManagerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Job 6: the statistics tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    /**
     * Kept so that a test can pause and resume the same activity after adding books or bills.
     */
    private ActivityController<MainActivity> controller;
    private Activity main;

    private Activity openTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Screens.idle();
        main.findViewById(R.id.tv_tab_statistics).performClick();
        Screens.idle();
        return main;
    }

    /**
     * Reads from the activity stored by openTab, so calling it earlier throws a
     * NullPointerException.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBookPeriodsRankChartAndOpensPeriodScreens() throws Exception {
        Calendar now = Calendar.getInstance();
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
        String today = DateUtil.getToday("yyyy/MM/dd");
        // The first day of the current year; when today is that day, this and today are the same
        // date.
        String newYear = DateUtil.getToday("yyyy") + "/01/01";
        Calendar past = Calendar.getInstance();
        past.add(Calendar.YEAR, -1);
        AccountBook book = Screens.book("家庭");
        // Today's expense is 30 + 12.5 + 7.5 = 50 and today's income is 100. Adding the New Year
        // income of 200 and last year's expense of 5 gives book totals of 55 out, 300 in and 245
        // balance, while the year only counts 50 out.
        Screens.bill(book, "支出", "餐饮", "30", today);
        Screens.bill(book, "支出", "餐饮", "12.5", today);
        Screens.bill(book, "支出", "百货", "7.5", today);
        Screens.bill(book, "收入", "工资", "100", today);
        Screens.bill(book, "收入", "工资", "200", newYear);
        Screens.bill(book, "支出", "服饰", "5", day.format(past.getTime()));
        // 1 January counts in this month in January, and in this week when no Monday came since.
        boolean newYearInMonth = now.get(Calendar.MONTH) == Calendar.JANUARY;
        // DAY_OF_YEAR - 1 is the number of days since the first day of the year, and (DAY_OF_WEEK
        // + 5) % 7 is the number of days since the latest Monday, with Sunday 1 giving 6 and
        // Monday 2 giving 0. For example, on a Thursday that is day 4 of the year, 3 <= (5 + 5) %
        // 7 = 3, so that day is still in this week.
        boolean newYearInWeek = now.get(Calendar.DAY_OF_YEAR) - 1 <= (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        openTab();

        assertEquals("家庭", text(R.id.tv_statistics_account_name));
        assertEquals("55.00", text(R.id.tv_statistics_out));
        assertEquals("300.00", text(R.id.tv_statistics_in));
        assertEquals("245.00", text(R.id.tv_statistics_balance));
        assertEquals("50.00", text(R.id.tv_week_outcome));
        assertEquals(newYearInWeek ? "300.00" : "100.00", text(R.id.tv_week_income));
        assertEquals("50.00", text(R.id.tv_month_outcome));
        assertEquals(newYearInMonth ? "300.00" : "100.00", text(R.id.tv_month_income));
        assertEquals("50.00", text(R.id.tv_year_outcome));
        assertEquals("300.00", text(R.id.tv_year_income));
        assertEquals(DateUtil.getToday("yyyy年MM月"), text(R.id.tv_statistics_month));

        // The expense rank of this month: one row per category, largest first.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_month_rank).getVisibility());
        // Only this month's expenses are ranked, so last year's 服饰 is left out: 餐饮 42.5 of 50
        // gives 85%, from 2 bills, and 百货 7.5 gives 15%, from 1 bill.
        RecyclerView rank = main.findViewById(R.id.rvStatistic);
        assertEquals(2, rank.getChildCount());
        String[][] rows = {{"餐饮 85.00%", "2", "42.50"}, {"百货 15.00%", "1", "7.50"}};
        for (int i = 0; i < rows.length; i++) {
            View row = rank.getChildAt(i);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.tvOutText)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.tv_statistics_count)).getText().toString());
            assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.tv_statistics_outcome)).getText().toString());
        }

        // The month chart: its header and today's point (the chart has 30 days: a 31st has none).
        assertEquals("50.00", text(R.id.tv_charts_outcome));
        Object[] data = chartData(main.findViewById(R.id.chart));
        // The series holds one value per day from the 1st to the 30th, so index dayOfMonth - 1 is
        // today; on the 31st there is no slot and the check is skipped.
        assertEquals(30, data.length);
        int dayOfMonth = now.get(Calendar.DAY_OF_MONTH);
        if (dayOfMonth <= 30) {
            assertEquals(50.0, ((Number) data[dayOfMonth - 1]).doubleValue(), 0.001);
        }

        int[] rowsToOpen = {R.id.ll_this_week, R.id.ll_this_month, R.id.ll_this_year};
        Class<?>[] screens = {WeekStatisticsActivity.class, MonthStatisticsActivity.class, YearStatisticsActivity.class};
        for (int i = 0; i < rowsToOpen.length; i++) {
            main.findViewById(rowsToOpen[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the intent started by its own click.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    /**
     * With no book, every figure is the plain "0" rather than "0.00", and opening the tab shows a
     * toast and a BillManagerDialog offering 新建账本.
     */
    @Test
    public void noBookZerosPromptsAndOffersCreateDialog() {
        openTab();
        assertEquals("未创建", text(R.id.tv_statistics_account_name));
        for (int id : new int[]{R.id.tv_statistics_out, R.id.tv_statistics_in, R.id.tv_statistics_balance,
                R.id.tv_week_income, R.id.tv_month_outcome, R.id.tv_year_income}) {
            assertEquals("0", text(id));
        }
        assertEquals("请先新建账本", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof BillManagerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Screens.find(Screens.dialog(), "新建账本") != null);
        // The dialog is dismissed before the period rows are clicked.
        ShadowDialog.getLatestDialog().dismiss();

        for (int id : new int[]{R.id.ll_this_week, R.id.ll_this_month, R.id.ll_this_year}) {
            // The toasts are cleared before each click, so the latest toast can only come from
            // that row; a row that shows no toast then reads as null and fails.
            ShadowToast.reset();
            main.findViewById(id).performClick();
            assertEquals("请先创建账本", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void anotherBookKeepsNoChartHeaderOrRankOfTheLast() {
        String today = DateUtil.getToday("yyyy/MM/dd");
        Screens.bill(Screens.book("家庭"), "支出", "餐饮", "30", today);
        openTab();
        assertEquals("30.00", text(R.id.tv_charts_outcome));

        // A book without bills: the chart header is back at 0.00.
        Screens.book("空账");
        controller.pause().resume();
        Screens.idle();
        assertEquals("0.00", text(R.id.tv_charts_outcome));

        // A book with no expense this month: no rank is shown, so none of the last book's.
        Screens.bill(Screens.book("收入账"), "收入", "工资", "100", today);
        controller.pause().resume();
        Screens.idle();
        assertEquals(View.GONE, main.findViewById(R.id.ll_month_rank).getVisibility());
    }

    /**
     * Follows the chart's private model field to the first entry of its series array and returns
     * that entry's data array. It throws if any field name is wrong, or if series is empty.
     */
    private static Object[] chartData(AAChartView chart) throws Exception {
        Object model = field(chart, "model");
        Object series = ((Object[]) field(model, "series"))[0];
        return (Object[]) field(series, "data");
    }

    /**
     * getDeclaredField only looks at the exact runtime class of owner, not its superclasses, so a
     * field that is inherited gives NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
