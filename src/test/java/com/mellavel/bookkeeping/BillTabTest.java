/*
 * Robolectric tests of MainActivity's first page, which holds the bill list and its totals. open
 * starts MainActivity and returns its decor view. text and show read TextViews by id, totals
 * checks income, outcome and balance together, and pickMonth opens the month picker and picks a
 * month. The tests cover creating a book by typed name or by template, grouping and sums by day,
 * month filtering and its upper limit, the eye that masks the totals and the jump to
 * BillManagerActivity.
 */
package com.mellavel.bookkeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellavel.bookkeeping.activity.BillManagerActivity;
import com.mellavel.bookkeeping.activity.MainActivity;
import com.mellavel.bookkeeping.bean.AccountBook;
import com.mellavel.bookkeeping.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** Job 2: the bill tab (BillFragment), MainActivity's first page. */
@RunWith(RobolectricTestRunner.class)
public class BillTabTest {
    private MainActivity main;

    private View open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.idle();
        return main.getWindow().getDecorView();
    }

    private String text(int id) {
        return show(main.findViewById(id), 0);
    }

    /** The text of the view with the id under root, or of root itself for id 0. */
    private static String show(View root, int id) {
        // Id 0 treats root itself as the TextView, for views already found by Screens.all.
        return ((TextView) (id == 0 ? root : root.findViewById(id))).getText().toString();
    }

    /**
     * The balance is expected to be income minus outcome, for example 300.00 - 32.50 = 267.50.
     */
    private void totals(String income, String outcome, String clear) {
        assertEquals(income, text(R.id.tv_bill_income));
        assertEquals(outcome, text(R.id.tv_bill_outcome));
        assertEquals(clear, text(R.id.tv_bill_clear));
    }

    private void pickMonth(Calendar month) {
        main.findViewById(R.id.tv_home_date).performClick();
        Screens.idle();
        Screens.pick(month);
    }

    private void openCreateDialog() {
        // With no book, the name reads "未创建" and the create row is visible, and the dialog opens
        // from that row.
        assertEquals("未创建", text(R.id.tv_bill_name));
        assertTrue(main.findViewById(R.id.layout_create_bill).isShown());
        main.findViewById(R.id.layout_create_bill).performClick();
        Screens.idle();
    }

    @Test
    public void createBookByName() {
        open();
        openCreateDialog();
        Screens.click(Screens.dialog(), "保存");
        // An empty name is refused, and no book row is stored.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(LitePal.findAll(AccountBook.class).isEmpty());
        ((EditText) Screens.dialog().findViewById(R.id.edt_label)).setText("旅行");
        Screens.click(Screens.dialog(), "保存");
        List<AccountBook> books = LitePal.findAll(AccountBook.class);
        assertEquals(1, books.size());
        assertEquals("旅行", books.get(0).getbMName());
        assertEquals("旅行", text(R.id.tv_bill_name));
        assertFalse(main.findViewById(R.id.layout_create_bill).isShown());
    }

    @Test
    public void createBookByTemplate() {
        open();
        openCreateDialog();
        // A template row creates the book with its name and icon and closes the dialog, with no
        // save click.
        Screens.tapRow(Screens.dialog(), "车辆使用保养");
        List<AccountBook> books = LitePal.findAll(AccountBook.class);
        assertEquals(1, books.size());
        assertEquals("车辆使用保养", books.get(0).getbMName());
        assertEquals(R.mipmap.icon_car, books.get(0).getbMIcon());
        assertEquals("车辆使用保养", text(R.id.tv_bill_name));
        assertFalse(Screens.dialog().isShown());
    }

    @Test
    public void billsByDayEyeAndMonths() {
        AccountBook book = Screens.book("家庭");
        Calendar past = Calendar.getInstance();
        past.add(Calendar.MONTH, -2);
        past.set(Calendar.DAY_OF_MONTH, 10);
        String pastDay = new SimpleDateFormat("yyyy/MM/dd").format(past.getTime());
        // Two bills today and one two months back go into the same book before MainActivity opens.
        Screens.bill(book, "支出", "餐饮", "12.5", DateUtil.getToday("yyyy/MM/dd"));
        Screens.bill(book, "收入", "工资", "300", DateUtil.getToday("yyyy/MM/dd"));
        Screens.bill(book, "支出", "出行", "20", pastDay);
        View list = open().findViewById(R.id.rv_week_rank_bill);
        assertEquals("家庭", text(R.id.tv_bill_name));
        // On opening, the totals and the list cover every bill, past month included: outcome 12.50
        // + 20 = 32.50 and balance 300 - 32.50 = 267.50.
        totals("300.00", "32.50", "267.50");
        List<View> days = Screens.all(list, R.id.tv_today);
        // Two day headers, newest first: today as "今天 …", then the past day with its weekday from
        // DateUtil.getWeek.
        assertEquals(2, days.size());
        assertTrue(show(days.get(0), 0).startsWith("今天 "));
        assertEquals(pastDay + " " + DateUtil.getWeek(past.getTime()), show(days.get(1), 0));
        View today = (View) days.get(0).getParent().getParent();
        // Today's row sums only its own bills, and its item results show income as 300.00 and
        // expense as -12.50.
        assertEquals("300.00 12.50", show(today, R.id.tv_income_money) + " " + show(today, R.id.tv_outcome_money));
        List<View> results = Screens.all(today, R.id.tv_class_result);
        assertEquals(2, results.size());
        assertEquals("300.00 -12.50", show(results.get(0), 0) + " " + show(results.get(1), 0));
        assertEquals(3, Screens.all(list, R.id.item_wrd).size());

        // Picking the past month narrows the page to its single expense, and the balance goes
        // negative at -20.00.
        pickMonth(past);
        // The date label shows yyyy/MM, the first seven characters of the day string.
        assertEquals(pastDay.substring(0, 7), text(R.id.tv_home_date));
        totals("0.00", "20.00", "-20.00");
        assertEquals(1, Screens.all(list, R.id.item_wrd).size());
        assertTrue(Screens.find(list, "-20.00") != null);
        // The eye masks all three totals as *** and a second tap restores them.
        main.findViewById(R.id.img_visible).performClick();
        totals("***", "***", "***");
        main.findViewById(R.id.img_visible).performClick();
        totals("0.00", "20.00", "-20.00");

        past.add(Calendar.MONTH, 1);
        // One month after the past month is still before the current month and has no bills, so
        // every total is 0.00 and the list is empty.
        pickMonth(past);
        totals("0.00", "0.00", "0.00");
        assertEquals(0, Screens.all(list, R.id.item_wrd).size());
        Calendar future = Calendar.getInstance();
        future.add(Calendar.MONTH, 1);
        pickMonth(future);
        // Next month is refused with a toast, and the label keeps the month picked last.
        assertEquals("超出当月月份，请从新选择", ShadowToast.getTextOfLatestToast());
        assertEquals(new SimpleDateFormat("yyyy/MM").format(past.getTime()), text(R.id.tv_home_date));

        // Tapping the book name is expected to start BillManagerActivity with flag 1.
        main.findViewById(R.id.tv_bill_name).performClick();
        Intent choose = shadowOf(main).getNextStartedActivity();
        assertEquals(BillManagerActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(1, choose.getIntExtra("flag", 0));
    }
}
