package com.mellavel.bookkeeping;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellavel.bookkeeping.bean.AccountBook;
import com.mellavel.bookkeeping.bean.BillEntity;

import org.robolectric.shadows.ShadowDialog;

/**
 * Shared steps of the tests: run what the main thread has queued, find and tap views by their
 * text, and store books and bills the way the app's own screens store them.
 */
public final class Screens {
    private Screens() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest dialog's root view. */
    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The first shown TextView under root whose text is text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(View root, String text) {
        TextView view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
        idle();
    }

    public static AccountBook book(String name) {
        AccountBook book = new AccountBook(R.mipmap.icon_family, name, "2024-01-01");
        book.setbMId(System.nanoTime());
        book.save();
        BKApplication.getInstance().setAccountBook(book);
        return book;
    }

    public static BillEntity bill(AccountBook book, String outOrIn, String type, String money, String date) {
        BillEntity bill = new BillEntity();
        bill.setAccountBookId(book.getbMId());
        bill.setImageId(R.mipmap.other);
        bill.setBillType(type);
        bill.setBillLabel(" ");
        bill.setBillRemark(" ");
        bill.setMoney(money);
        bill.setBillDate(date);
        bill.setBillOutOrInType(outOrIn);
        bill.save();
        return bill;
    }
}
