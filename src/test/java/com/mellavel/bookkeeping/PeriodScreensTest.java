/*
 * Checks the week, month and year statistics screens, using bills stored today and in earlier
 * periods, along with the Monday-to-Sunday week rules in DateUtil and weekInYear. Each screen test
 * stores a book and bills, starts the activity and reads the outcome and income totals. The month
 * and year tests then pick an earlier period through the picker dialog and try a later one, which
 * must be refused with a toast that leaves the earlier choice in place. Each screen test ends by
 * checking that the create icon starts AddBillActivity with flag 0 and that back finishes the
 * screen.
 */
package com.mellavel.bookkeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellavel.bookkeeping.activity.AddBillActivity;
import com.mellavel.bookkeeping.activity.MonthStatisticsActivity;
import com.mellavel.bookkeeping.activity.WeekStatisticsActivity;
import com.mellavel.bookkeeping.activity.YearStatisticsActivity;
import com.mellavel.bookkeeping.adapter.WeekRankDayAdapter;
import com.mellavel.bookkeeping.bean.AccountBook;
import com.mellavel.bookkeeping.bean.BillEntity;
import com.mellavel.bookkeeping.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Jobs 7-9: the week, month and year statistics screens, and the week rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PeriodScreensTest {
    /**
     * Uses the same yyyy/MM/dd pattern the bills are stored with, so shifted dates and parsed days
     * line up with stored ones.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Today's date in stored form, used both as a bill date and as the expected day and week.
     */
    private final String today = DateUtil.getToday("yyyy/MM/dd");

    private static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        Screens.idle();
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Totals are compared as shown text: a screen with no bills shows "0", while one with bills
     * shows two decimals, such as "30.00".
     */
    private static void assertTotals(Activity a, String out, String in) {
        assertEquals(out, text(a, R.id.tv_this_week_outcome));
        assertEquals(in, text(a, R.id.tv_this_week_income));
    }

    /** The 1st of this month moved by amount of field, as a bill date. */
    private static String shifted(int field, int amount) {
        Calendar c = Calendar.getInstance();
        // Moving to the 1st before the shift keeps the result inside the target month. From the
        // 31st, add(MONTH, -1) would clamp to the last day of the month before; from the 1st it
        // gives the 1st of that month.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(field, amount);
        return DAY.format(c.getTime());
    }

    /** Picks year/month (month ignored when the picker has none) and taps 完成. */
    private static void pick(Activity a, String yyyyMM) {
        // Opens the picker dialog, whose NumberPicker wheels are found by tag: year is always
        // present, month only on the month screen.
        a.findViewById(R.id.tv_date_picker).performClick();
        Screens.idle();
        View wheels = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) wheels.findViewWithTag("year")).setValue(Integer.parseInt(yyyyMM.substring(0, 4)));
        NumberPicker month = wheels.findViewWithTag("month");
        if (month != null) {
            // The month wheel is 1-based and reads characters 5 and 6, so "02" in the date string
            // sets it to 2.
            month.setValue(Integer.parseInt(yyyyMM.substring(5, 7)));
        }
        wheels.findViewById(R.id.tv_finish).performClick();
        Screens.idle();
    }

    /** The create icon opens AddBillActivity with flag 0; back closes the screen. */
    private static void assertCreateAndBack(Activity a) {
        a.findViewById(R.id.img_week_create).performClick();
        // getNextStartedActivity removes the intent it returns, so this checks only the start
        // caused by this tap.
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(AddBillActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(0, add.getIntExtra("flag", -1));
        a.findViewById(R.id.img_week_back).performClick();
        assertTrue(a.isFinishing());
    }

    private static List<String> results(View day) {
        List<String> results = new ArrayList<>();
        // Amounts are collected in layout order, so the result reflects the order the day's bills
        // are shown in.
        for (View result : Screens.all(day, R.id.tv_class_result)) {
            results.add(((TextView) result).getText().toString());
        }
        return results;
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rv_week_rank);
    }

    @Test
    public void weekScreenShowsThisWeek() {
        // Before any book exists, the screen shows plain "0" totals.
        assertTotals(start(WeekStatisticsActivity.class), "0", "0");
        AccountBook book = Screens.book("周账");
        WeekStatisticsActivity empty = start(WeekStatisticsActivity.class);
        // A book with no bills shows 空账单 in place of the week label.
        assertEquals("空账单", text(empty, R.id.tv_week_year));
        assertTotals(empty, "0", "0");

        Screens.bill(book, "支出", "餐饮", "30", today);
        Screens.bill(book, "收入", "工资", "100", today);
        // The 1st of this month minus 14 days is at least 14 days before today, so this bill can
        // never fall in this week and must not be counted.
        Screens.bill(book, "支出", "服饰", "5", shifted(Calendar.DATE, -14));
        WeekStatisticsActivity week = start(WeekStatisticsActivity.class);
        // The label is the week number from weekInYear, followed by the year, as 第N周/yyyy年.
        assertEquals("第" + week.weekInYear(today) + "周/" + DateUtil.getToday("yyyy") + "年", text(week, R.id.tv_week_year));
        assertTotals(week, "30.00", "100.00");
        // Both of today's bills fall on one day, so the list holds a single day item.
        assertEquals(1, list(week).getAdapter().getItemCount());
        View day = list(week).getChildAt(0);
        assertEquals("今天 " + DateUtil.getWeek(new Date()), ((TextView) day.findViewById(R.id.tv_today)).getText().toString());
        assertEquals("30.00", ((TextView) day.findViewById(R.id.tv_outcome_money)).getText().toString());

        // Binding the day again keeps its bills' order; a row bound again to a bill with a remark shows it.
        assertEquals("[100.00, -30.00]", results(day).toString());
        // Rebinding the outer list must not reorder the inner list: the 100 income stays above the
        // 30 expense.
        list(week).getAdapter().notifyDataSetChanged();
        Screens.idle();
        day = list(week).getChildAt(0);
        assertEquals("[100.00, -30.00]", results(day).toString());
        WeekRankDayAdapter bills = (WeekRankDayAdapter) ((RecyclerView) day.findViewById(R.id.rv_week_rank_day)).getAdapter();
        // Changes the remark on the bound data itself and rebinds, so the row must now show 奖金.
        bills.getData().get(0).setBillRemark("奖金");
        bills.notifyDataSetChanged();
        Screens.idle();
        assertTrue(Screens.find(day, "奖金") != null);
        assertCreateAndBack(week);
    }

    @Test
    public void monthScreenStartsAtThisMonthPicksDeletes() {
        AccountBook book = Screens.book("月账");
        Screens.bill(book, "支出", "餐饮", "30", today);
        Screens.bill(book, "支出", "百货", "8", today);
        Screens.bill(book, "收入", "工资", "100", today);
        String lastMonth = shifted(Calendar.MONTH, -1);
        Screens.bill(book, "支出", "服饰", "7", lastMonth);
        MonthStatisticsActivity month = start(MonthStatisticsActivity.class);
        assertEquals(DateUtil.getToday("yyyy/MM"), text(month, R.id.tv_date_picker));
        // Only this month's bills count: 30 + 8 = 38 out and 100 in, with last month's 7 left out.
        assertTotals(month, "38.00", "100.00");
        assertEquals(1, list(month).getAdapter().getItemCount());

        // Delete the 30.00 expense by its row's delete button.
        tapDelete(list(month), "-30.00");
        assertTotals(month, "8.00", "100.00");
        // Four bills minus the deleted one leaves three, and the loop checks that the missing one
        // is the bill with money "30".
        assertEquals(3, LitePal.findAll(BillEntity.class).size());
        for (BillEntity left : LitePal.findAll(BillEntity.class)) {
            assertTrue(!"30".equals(left.getMoney()));
        }

        pick(month, lastMonth);
        assertEquals(lastMonth.substring(0, 7), text(month, R.id.tv_date_picker));
        assertTotals(month, "7.00", "0.00");
        // The day header begins with the bill's yyyy/MM/dd date, so its first 10 characters match
        // the stored date.
        assertEquals(lastMonth, ((TextView) list(month).getChildAt(0).findViewById(R.id.tv_today)).getText().toString().substring(0, 10));

        // Clears earlier toasts, so the toast read below can only come from this pick.
        ShadowToast.reset();
        // Next month lies past the current month, so the pick is refused and the label keeps
        // showing last month.
        pick(month, shifted(Calendar.MONTH, 1));
        assertEquals("超出当月月份，请从新选择", ShadowToast.getTextOfLatestToast());
        assertEquals(lastMonth.substring(0, 7), text(month, R.id.tv_date_picker));
        assertCreateAndBack(month);
    }

    @Test
    public void yearScreenStartsAtThisYearAndPicks() {
        assertTotals(start(YearStatisticsActivity.class), "0", "0");
        AccountBook book = Screens.book("年账");
        Screens.bill(book, "支出", "餐饮", "30", today);
        Screens.bill(book, "收入", "工资", "100", today);
        String lastYear = shifted(Calendar.YEAR, -1);
        Screens.bill(book, "支出", "服饰", "5", lastYear);
        YearStatisticsActivity year = start(YearStatisticsActivity.class);
        // The year screen opens on this year and counts only its bills: 30 out and 100 in, leaving
        // out last year's 5.
        assertEquals(DateUtil.getToday("yyyy年"), text(year, R.id.tv_date_picker));
        assertTotals(year, "30.00", "100.00");

        pick(year, lastYear);
        assertEquals(lastYear.substring(0, 4) + "年", text(year, R.id.tv_date_picker));
        assertTotals(year, "5.00", "0.00");

        ShadowToast.reset();
        pick(year, shifted(Calendar.YEAR, 1));
        assertEquals("超出本年年份，请从新选择", ShadowToast.getTextOfLatestToast());
        assertEquals(lastYear.substring(0, 4) + "年", text(year, R.id.tv_date_picker));
        assertCreateAndBack(year);
    }

    @Test
    public void weekRunsMondayToSunday() throws Exception {
        Calendar first = Calendar.getInstance();
        // The week bounds come from DateUtil as strings and are parsed back: the first must be a
        // Monday, the end a Sunday exactly six days later.
        first.setTime(DAY.parse(DateUtil.getWeekFirstDay("yyyy/MM/dd")));
        Calendar end = Calendar.getInstance();
        end.setTime(DAY.parse(DateUtil.getWeekEndDay("yyyy/MM/dd")));
        assertEquals(Calendar.MONDAY, first.get(Calendar.DAY_OF_WEEK));
        assertEquals(Calendar.SUNDAY, end.get(Calendar.DAY_OF_WEEK));
        first.add(Calendar.DATE, 6);
        assertEquals(first.getTime(), end.getTime());
        // Counts whole days from the week's Monday to today; with both dates parsed at midnight
        // this runs from 0 on Monday to 6 on Sunday.
        long days = (DAY.parse(today).getTime() - DAY.parse(DateUtil.getWeekFirstDay("yyyy/MM/dd")).getTime()) / 86400000L;
        assertTrue(days >= 0 && days <= 6);

        // 2023/03/12 is a Sunday: it counts with Monday 03/06, and Monday 03/13 starts the next week.
        WeekStatisticsActivity week = new WeekStatisticsActivity();
        String sunday = week.weekInYear("2023/03/12");
        assertEquals(week.weekInYear("2023/03/06"), sunday);
        // weekInYear returns a string, so the next week is checked by parsing it and adding one.
        assertEquals(Integer.parseInt(sunday) + 1, Integer.parseInt(week.weekInYear("2023/03/13")));
    }

    /** Taps the delete button of the bill row showing result under the day list rv. */
    private static void tapDelete(RecyclerView rv, String result) {
        // billRow searches every item_wrd under the list, including rows inside each day's inner
        // list.
        View row = Screens.billRow(rv, result);
        assertTrue("no row " + result, row != null);
        ((View) row.getParent()).findViewById(R.id.tv_delete).performClick();
        Screens.idle();
    }
}
