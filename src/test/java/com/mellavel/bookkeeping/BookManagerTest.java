/*
 * Drives BillManagerActivity in its two modes, chosen by the "flag" extra: managing books (rename,
 * create, tick and delete) and choosing the current book. Each test stores books through
 * Screens.book, opens the screen and then reads both the RecyclerView rows and the LitePal table,
 * so every change is checked on screen and in storage. The helpers share the activity kept in
 * screen, so open must run before row, shown or any assertion on the screen.
 */
package com.mellavel.bookkeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellavel.bookkeeping.activity.BillManagerActivity;
import com.mellavel.bookkeeping.bean.AccountBook;
import com.mellavel.bookkeeping.view.BillManagerDialog;
import com.mellavel.bookkeeping.view.DialogEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Book management (flag 0, job 12) and book choice (flag 1, job 13). */
@RunWith(RobolectricTestRunner.class)
public class BookManagerTest {
    /**
     * Set by open and read by every other helper, so it only holds the activity of the test that
     * is running.
     */
    private Activity screen;

    private void open(int flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillManagerActivity.class).putExtra("flag", flag);
        // setup() takes the activity through create, start and resume; idling afterwards lets
        // queued list work finish before any row is read.
        screen = Robolectric.buildActivity(BillManagerActivity.class, intent).setup().get();
        Screens.idle();
    }

    private View row(int position) {
        RecyclerView list = screen.findViewById(R.id.rv_bill_manager);
        Screens.idle();
        // findViewHolderForAdapterPosition returns null for a position that has no laid-out
        // holder, so asking for a row that was never bound throws here. Idling first gives the
        // RecyclerView the chance to bind it.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> shown() {
        List<String> names = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.rv_bill_manager);
        // Walks adapter positions rather than child views, asking row(i) for each one, so the
        // names come back in adapter order: after the create step that is 家用, 旅行, 装修.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(i).findViewById(R.id.tv_bm_name)).getText().toString());
        }
        return names;
    }

    private static List<String> stored() {
        List<String> names = new ArrayList<>();
        // Keeps the order LitePal returns, because the assertions compare this list directly with
        // the on-screen order.
        for (AccountBook book : LitePal.findAll(AccountBook.class)) {
            names.add(book.getbMName());
        }
        return names;
    }

    @Test
    public void manageRenamesCreatesAndDeletesTickedBooks() {
        Screens.book("家庭");
        // Screens.book makes each book it stores current, so the last one stored decides which
        // book is current when the screen opens.
        Screens.book("旅行"); // the current book
        open(0);
        assertEquals("账本管理", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(List.of("家庭", "旅行"), shown());

        row(0).findViewById(R.id.img_edit_bill).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogEdit);
        View edit = Screens.dialog();
        // Saving with the field still empty must only raise the toast and leave the same dialog
        // open, because the next save goes through the edit view kept in edit.
        Screens.click(edit, "保存");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_label)).setText("家用");
        Screens.click(edit, "保存");
        // The rename keeps its position: 家庭 at index 0 becomes 家用 at index 0, both in the table
        // and in the list.
        assertEquals(List.of("家用", "旅行"), stored());
        assertEquals(List.of("家用", "旅行"), shown());

        screen.findViewById(R.id.tv_create_bill).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BillManagerDialog);
        View create = Screens.dialog();
        ((EditText) create.findViewById(R.id.edt_label)).setText("装修");
        Screens.click(create, "保存");
        assertEquals(List.of("家用", "旅行", "装修"), stored());
        assertEquals(List.of("家用", "旅行", "装修"), shown());

        TextView delete = screen.findViewById(R.id.tv_delete_bill);
        // Tick boxes stay hidden until the first tap on delete switches the list to selection
        // mode; the second tap removes only the ticked row, here 旅行 at index 1.
        assertEquals(View.GONE, row(1).findViewById(R.id.cb_select_normal).getVisibility());
        delete.performClick();
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.cb_select_normal).getVisibility());
        row(1).findViewById(R.id.cb_select_normal).performClick();
        delete.performClick();
        assertEquals(List.of("家用", "装修"), stored());
        assertEquals(List.of("家用", "装修"), shown());
        // After the ticked 旅行 is removed, the application reports no current book.
        assertNull(BKApplication.getInstance().getAccountBook());
    }

    @Test
    public void chooseMarksTheCurrentBookAndATapMakesAnotherCurrent() {
        AccountBook home = Screens.book("家庭");
        Screens.book("旅行");
        // Replaces the current book that Screens.book left at 旅行, so the tick mark should sit on
        // row 0.
        BKApplication.getInstance().setAccountBook(home);
        open(1);
        assertEquals("选择账本", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.img_account_book_select).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.img_account_book_select).getVisibility());

        // In choose mode a single row tap makes that row's book current and finishes the screen.
        row(1).performClick();
        assertEquals("旅行", BKApplication.getInstance().getAccountBook().getbMName());
        assertTrue(screen.isFinishing());
    }
}
