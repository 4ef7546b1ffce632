package com.mellavel.bookkeeping;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavel.bookkeeping.bean.AccountBook;
import com.mellavel.bookkeeping.bean.BillEntity;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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

    /** The shown views under root with the id, in layout order. */
    public static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id && root.isShown()) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** The bill row (item_wrd) under list whose amount shows result, or null. */
    public static View billRow(View list, String result) {
        for (View row : all(list, R.id.item_wrd)) {
            if (result.contentEquals(((TextView) row.findViewById(R.id.tv_class_result)).getText())) {
                return row;
            }
        }
        return null;
    }

    /** The root view of the activity's fragment that shows text (e.g. an add-bill page by a category). */
    public static View page(FragmentActivity activity, String text) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && find(fragment.getView(), text) != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page shows " + text);
    }

    /** Taps the list row (a RecyclerView's child) that shows text. */
    public static void tapRow(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no row shows " + text);
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Types keys on an add-bill page's keypad; '<' is the delete key. */
    public static void type(View page, String keys) {
        RecyclerView pad = page.findViewById(R.id.rv_list);
        for (char key : keys.toCharArray()) {
            if (key == '<') {
                pad.getChildAt(11).performClick();
                idle();
            } else {
                tapRow(pad, String.valueOf(key));
            }
        }
    }

    /** Turns the open date picker's wheels to the date and taps its finish button. */
    public static void pick(Calendar date) {
        View picker = dialog();
        int[] values = {date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH)};
        String[] wheels = {"year", "month", "day"};
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = picker.findViewWithTag(wheels[i]);
            if (wheel != null) {
                wheel.setValue(values[i]);
            }
        }
        picker.findViewById(R.id.tv_finish).performClick();
        idle();
    }
}
