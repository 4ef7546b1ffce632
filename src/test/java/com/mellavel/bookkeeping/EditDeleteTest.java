/*
 * Checks editing and deleting bills from the bill list on MainActivity's home screen. open stores
 * one book plus pairs of amount and type as today's bills, then starts MainActivity. An edit goes
 * through a confirm dialog into AddBillActivity with flag 1 and the bill as JSON, and a delete
 * goes through the row's swipe menu. After each change the test compares the LitePal table, the
 * rows that are shown and the income, outcome and balance totals.
 */
package com.mellavel.bookkeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.mellavel.bookkeeping.activity.AddBillActivity;
import com.mellavel.bookkeeping.activity.MainActivity;
import com.mellavel.bookkeeping.bean.AccountBook;
import com.mellavel.bookkeeping.bean.BillEntity;
import com.mellavel.bookkeeping.util.DateUtil;
import com.mellavel.bookkeeping.view.SwipeMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** Jobs 4 and 5: edit a bill from its row on the bill tab, delete a bill by its row's delete button. */
@RunWith(RobolectricTestRunner.class)
public class EditDeleteTest {
    /**
     * Kept so the test can pause and resume MainActivity, which is how the list is brought back up
     * to date after the edit screen finishes.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private void open(String... moneyOutOrIn) {
        AccountBook book = Screens.book("家庭");
        // Arguments come in pairs of amount and 支出 or 收入: ("12.5", "支出", "300", "收入") stores a
        // 12.5 餐饮 expense and a 300 工资 income, both dated today.
        for (int i = 0; i < moneyOutOrIn.length; i += 2) {
            Screens.bill(book, moneyOutOrIn[i + 1], "收入".equals(moneyOutOrIn[i + 1]) ? "工资" : "餐饮", moneyOutOrIn[i], DateUtil.getToday("yyyy/MM/dd"));
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Screens.idle();
    }

    private List<View> rows() {
        // Only shown item_wrd views are counted, so a deleted or hidden row drops out of the size.
        return Screens.all(main.findViewById(R.id.rv_week_rank_bill), R.id.item_wrd);
    }

    private View row(String result) {
        return Screens.billRow(main.findViewById(R.id.rv_week_rank_bill), result);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void editIncomeFromItsRow() {
        open("12.5", "支出", "300", "收入");
        // Rows show amounts with two decimals and put a minus sign on expenses, so the 300 income
        // is found by "300.00".
        row("300.00").performClick();
        Screens.idle();
        // The row tap opens a confirm dialog first; only its positive button starts the edit
        // screen.
        Screens.dialog().findViewById(R.id.positive).performClick();
        Screens.idle();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(AddBillActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent carries flag 1, the bill's 收入 or 支出 type as OutOrIn, and the whole bill
        // serialised with Gson.
        assertEquals(1, edit.getIntExtra("flag", 0));
        assertEquals("收入", edit.getStringExtra("OutOrIn"));
        BillEntity sent = new Gson().fromJson(edit.getStringExtra("bill"), BillEntity.class);
        assertEquals("工资 300", sent.getBillType() + " " + sent.getMoney());

        AddBillActivity add = Robolectric.buildActivity(AddBillActivity.class, edit).setup().get();
        Screens.idle();
        // For an income bill the pager opens on page index 1.
        assertEquals(1, ((ViewPager) add.findViewById(R.id.vp_add_bill)).getCurrentItem());
        View in = Screens.page(add, "工资");
        TextView amount = in.findViewById(R.id.money);
        assertEquals("300", amount.getText().toString());
        Screens.tapRow(in, "工资");
        // The keypad goes on from the stored amount.
        Screens.type(in, "<");
        // One delete key on "300" leaves "30". Typing "<50" next gives "3" and then "350", which
        // is the amount that gets saved.
        assertEquals("30", amount.getText().toString());
        Screens.type(in, "<50");
        in.findViewById(R.id.tv_bill_save).performClick();
        Screens.idle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        List<BillEntity> bills = LitePal.findAll(BillEntity.class);
        assertEquals(2, bills.size());
        // Index 0 is the untouched 12.5 expense and index 1 is the edited bill, now 350 and still
        // 收入. A count of 2 shows the edit updated the bill rather than adding a new one.
        assertEquals("12.5 350", bills.get(0).getMoney() + " " + bills.get(1).getMoney());
        assertEquals("收入", bills.get(1).getBillOutOrInType());

        // Pausing and then resuming is what makes MainActivity reload its rows and totals from
        // storage.
        controller.pause().resume();
        Screens.idle();
        assertEquals(2, rows().size());
        assertTrue(row("350.00") != null && row("-12.50") != null);
        assertEquals("350.00", text(R.id.tv_bill_income));
    }

    private void swipeAndDelete(View row) {
        SwipeMenuView menu = (SwipeMenuView) row.getParent();
        long now = SystemClock.uptimeMillis();
        // One gesture runs from x 200 to x 20, a 180-pixel drag to the left, which must open the
        // menu fully: its scroll must equal the width of its child at index 1.
        float[] xs = {200, 150, 20, 20};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            menu.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], xs[i], 10, 0));
        }
        assertEquals(menu.getChildAt(1).getWidth(), menu.getScrollX());
        // The delete button is tapped only after the menu is open; idling lets the list and the
        // totals refresh before the checks.
        menu.findViewById(R.id.tv_delete).performClick();
        Screens.idle();
    }

    @Test
    public void deleteOnHomeAndAfterMonthPick() {
        open("12.5", "支出", "7", "支出", "300", "收入");
        // The two expenses add up: 12.5 + 7 = 19.50.
        assertEquals("19.50", text(R.id.tv_bill_outcome));
        swipeAndDelete(row("-12.50"));
        assertEquals(2, rows().size());
        assertNull(row("-12.50"));
        assertEquals(2, LitePal.findAll(BillEntity.class).size());
        // Only the 7 expense is left, so the balance is 300 − 7 = 293.00.
        assertEquals("7.00 293.00", text(R.id.tv_bill_outcome) + " " + text(R.id.tv_bill_clear));

        // Choosing today's month again through the home date picker reloads the list, and the
        // swipe delete must still work on the reloaded rows.
        main.findViewById(R.id.tv_home_date).performClick();
        Screens.idle();
        Screens.pick(Calendar.getInstance());
        swipeAndDelete(row("-7.00"));
        assertEquals(1, rows().size());
        assertNull(row("-7.00"));
        assertEquals(1, LitePal.findAll(BillEntity.class).size());
        // With only the 300 income left, the totals read 300 in, 0 out and a balance of 300.
        assertEquals("300.00 0.00 300.00", text(R.id.tv_bill_income) + " " + text(R.id.tv_bill_outcome) + " " + text(R.id.tv_bill_clear));
    }
}
