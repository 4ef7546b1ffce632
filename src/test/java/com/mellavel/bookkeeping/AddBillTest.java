/*
 * Robolectric tests of adding bills through AddBillActivity opened with flag 0, after Screens.book
 * has created a book. open returns the expense page, found by its "餐饮" row. The tests drive it
 * with the Screens helpers, read toasts with ShadowToast and check stored rows through LitePal.
 * They cover saving with next stroke versus save, the keypad and required fields, the date
 * picker's limit and a rotation that keeps the same activity.
 */
package com.mellavel.bookkeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellavel.bookkeeping.activity.AddBillActivity;
import com.mellavel.bookkeeping.bean.AccountBook;
import com.mellavel.bookkeeping.bean.BillEntity;
import com.mellavel.bookkeeping.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** Job 3: AddBillActivity (flag 0) with its "支出" and "收入" TabFragments. */
@RunWith(RobolectricTestRunner.class)
public class AddBillTest {
    /**
     * Kept so the landscape test can push a configuration change through the same controller.
     */
    private ActivityController<AddBillActivity> controller;
    private AddBillActivity activity;
    /**
     * The book made before the activity opens; a saved bill is expected to carry its id.
     */
    private AccountBook book;

    private View open() {
        book = Screens.book("家庭");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBillActivity.class).putExtra("flag", 0);
        controller = Robolectric.buildActivity(AddBillActivity.class, intent).setup();
        activity = controller.get();
        Screens.idle();
        return Screens.page(activity, "餐饮");
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void tap(View page, int id) {
        page.findViewById(id).performClick();
        Screens.idle();
    }

    /** Opens the label or remark dialog: an empty entry is refused, then text is entered. */
    private static void fill(View page, int row, String text) {
        tap(page, row);
        // Reset so the next assertion reads the toast from this empty save and not one left from
        // earlier.
        ShadowToast.reset();
        Screens.click(Screens.dialog(), "保存");
        // An empty entry must raise "内容不能为空" while the dialog stays up, since the next line types
        // into it.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) Screens.dialog().findViewById(R.id.et_label)).setText(text);
        Screens.click(Screens.dialog(), "保存");
    }

    @Test
    public void expenseAgainThenIncomeSaved() {
        View out = open();
        Screens.tapRow(out, "餐饮");
        Screens.type(out, "12.5");
        fill(out, R.id.layout_add_bill_label, "午饭");
        fill(out, R.id.layout_add_bill_remark, "同事");
        assertEquals("午饭", text(out, R.id.tv_bill_label));
        assertEquals("同事", text(out, R.id.tv_bill_remark));
        // Next stroke saves the bill but keeps the page open. It resets amount, label and remark
        // and keeps the chosen type.
        tap(out, R.id.tv_bill_next_stroke);
        List<BillEntity> bills = LitePal.findAll(BillEntity.class);
        assertEquals(1, bills.size());
        BillEntity bill = bills.get(0);
        // Checked as one joined string: type, amount as typed, label, remark, the expense side and
        // today's date in yyyy/MM/dd.
        assertEquals("餐饮 12.5 午饭 同事 支出 " + DateUtil.getToday("yyyy/MM/dd"), bill.getBillType() + " " + bill.getMoney()
                + " " + bill.getBillLabel() + " " + bill.getBillRemark() + " " + bill.getBillOutOrInType() + " " + bill.getBillDate());
        // The saved bill is tied to the created book through accountBookId.
        assertEquals(1, LitePal.where("accountBookId = ?", "" + book.getbMId()).find(BillEntity.class).size());
        assertEquals(R.mipmap.restaurant, bill.getImageId());
        assertEquals("0.0", text(out, R.id.money));
        assertFalse(out.findViewById(R.id.tv_bill_label).isShown());
        assertEquals("", text(out, R.id.tv_bill_remark));
        assertEquals("餐饮", text(out, R.id.tv_bill_type));
        assertFalse(activity.isFinishing());

        // The tab is clicked through the decor view because it sits outside the expense page.
        tap(activity.getWindow().getDecorView(), R.id.tv_tab_in);
        View in = Screens.page(activity, "工资");
        Screens.tapRow(in, "工资");
        Screens.type(in, "300");
        // Save, unlike next stroke, is expected to finish the activity.
        tap(in, R.id.tv_bill_save);
        bills = LitePal.findAll(BillEntity.class);
        assertEquals(2, bills.size());
        assertEquals("工资 300 收入", bills.get(1).getBillType() + " " + bills.get(1).getMoney() + " " + bills.get(1).getBillOutOrInType());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingTypeOrAmountAndKeypadRules() {
        View out = open();
        tap(out, R.id.tv_bill_next_stroke);
        assertEquals("类型不能为空", ShadowToast.getTextOfLatestToast());
        Screens.tapRow(out, "餐饮");
        // Keypad trace of keys typed and the money text after them. A leading point gives "0.",
        // and a second point is ignored. Two decimals are the limit, so "7" after "0.55" is
        // dropped. "<" deletes one character, and deleting everything shows "0.0". "10<" leaves
        // "1", and deleting that gives "0.0" again.
        String[][] steps = {{".", "0."}, {".", "0."}, {"5", "0.5"}, {"5", "0.55"}, {"7", "0.55"}, {"<", "0.5"}, {"<<<", "0.0"}, {"10<", "1"}, {"<", "0.0"}};
        for (String[] step : steps) {
            Screens.type(out, step[0]);
            // The typed keys serve as the assertion message, so a failure names its step.
            assertEquals(step[0], step[1], text(out, R.id.money));
        }
        tap(out, R.id.tv_bill_save);
        // With the amount back at "0.0", save is refused as an empty amount, nothing is stored and
        // the page stays open.
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(LitePal.findAll(BillEntity.class).isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void datePickerRefusesFutureAndStoresPast() {
        View out = open();
        Calendar day = Calendar.getInstance();
        // Tomorrow must be refused with a toast, and the label stays at today.
        day.add(Calendar.DATE, 1);
        tap(out, R.id.tv_date_picker);
        Screens.pick(day);
        assertEquals("超出当天日期，请从新选择", ShadowToast.getTextOfLatestToast());
        assertEquals(DateUtil.getToday("yyyy/MM/dd"), text(out, R.id.tv_date_picker));
        // A day two months back, on the 5th, is accepted and becomes the saved bill's date.
        day.add(Calendar.MONTH, -2);
        day.set(Calendar.DAY_OF_MONTH, 5);
        String past = new SimpleDateFormat("yyyy/MM/dd").format(day.getTime());
        tap(out, R.id.tv_date_picker);
        Screens.pick(day);
        assertEquals(past, text(out, R.id.tv_date_picker));
        Screens.tapRow(out, "餐饮");
        Screens.type(out, "8");
        tap(out, R.id.tv_bill_save);
        assertEquals(past, LitePal.findAll(BillEntity.class).get(0).getBillDate());
    }

    @Test
    public void turnToLandscapeKeepsPagesAndAmount() {
        View out = open();
        Screens.tapRow(out, "餐饮");
        Screens.type(out, "12");
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Robolectric's configurationChange keeps the same instance only when the activity handles
        // the change itself, which the next line asserts.
        controller.configurationChange(landscape);
        Screens.idle();
        assertTrue(activity == controller.get());
        // The page is looked up again after the change, and the "12" typed before must survive for
        // "3" to make "123".
        out = Screens.page(activity, "餐饮");
        assertTrue(out.findViewById(R.id.tv_bill_save).isShown());
        Screens.type(out, "3");
        assertEquals("123", text(out, R.id.money));
        tap(out, R.id.tv_bill_save);
        BillEntity bill = LitePal.findAll(BillEntity.class).get(0);
        assertEquals("餐饮 123", bill.getBillType() + " " + bill.getMoney());
    }
}
