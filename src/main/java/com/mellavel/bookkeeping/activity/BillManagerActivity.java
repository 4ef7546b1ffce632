/*
 * Keeps the stored account books in one list that refreshList rebuilds from LitePal and that the
 * adapter and the row click both index. The intent's flag, read once in setData, sets the title,
 * whether the bottom create and delete bar shows, and whether a row tap picks the current book.
 * Deleting takes two taps, tracked by isDelete. Creating goes through BillManagerDialog. Every
 * change to the database ends in refreshList. setClick registers on the adapter that setData
 * builds, so setData has to run first.
 */
package com.mellavel.bookkeeping.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavel.bookkeeping.BKApplication;
import com.mellavel.bookkeeping.R;
import com.mellavel.bookkeeping.adapter.BillManagerAdapter;
import com.mellavel.bookkeeping.bean.AccountBook;
import com.mellavel.bookkeeping.view.BillManagerDialog;
import com.welsalia.common.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.LitePal;

/**
 * Extra "flag" 1: choose the current book. Otherwise manage the books: rename (in the adapter),
 * create, and delete the ticked ones. A deleted book's bills stay in the database.
 */
public class BillManagerActivity extends BaseActivity {
    private RecyclerView rvBillManager;
    private LinearLayout lLBillManagerBottom;
    private TextView tvCreateBill, tvDeleteBill;
    /**
     * Final, and refilled in place by refreshList; the choosing click looks a book up in it by the
     * adapter position.
     */
    private final List<AccountBook> accountBooks = new ArrayList<>();
    private BillManagerAdapter adapter;
    /**
     * The launch mode from the intent: 1 chooses a book, and any other value (0 by default)
     * manages books.
     */
    private int flag;
    /**
     * When true, rows show checkboxes and the next delete tap removes the ticked books.
     */
    private boolean isDelete = false;

    @Override
    protected int setLayout() {
        return R.layout.activity_bill_manager;
    }

    @Override
    protected void setView() {
        rvBillManager = fvbi(R.id.rv_bill_manager);
        lLBillManagerBottom = fvbi(R.id.layout_bill_manager_bottom);
        tvCreateBill = fvbi(R.id.tv_create_bill);
        tvDeleteBill = fvbi(R.id.tv_delete_bill);
    }

    @Override
    protected void setData() {
        flag = getIntent().getIntExtra("flag", 0);
        setTitle(flag == 1 ? "选择账本" : "账本管理");
        // Choosing mode hides the create and delete buttons, so books can only be added or removed
        // in management mode.
        lLBillManagerBottom.setVisibility(flag == 1 ? View.GONE : View.VISIBLE);
        adapter = new BillManagerAdapter(this, accountBooks, flag);
        rvBillManager.setLayoutManager(new LinearLayoutManager(this));
        rvBillManager.setAdapter(adapter);
        // The first load; the list stays empty until this runs.
        refreshList();
    }

    @Override
    protected void setClick() {
        setBack();
        // Only choosing mode sets a row listener here; in management mode row taps get no handler
        // from this class.
        if (flag == 1) {
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // The pick is held only in BKApplication's field and read by the other screens
                    // from there.
                    BKApplication.getInstance().setAccountBook(accountBooks.get(position));
                    finish();
                }
            });
        }
        tvCreateBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialog();
            }
        });
        tvDeleteBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap shows the checkboxes; the second deletes the ticked books.
                if (isDelete) {
                    // The current book is read once, before the loop. It is matched by bMId rather
                    // than by reference, because refreshList fills the list with fresh objects
                    // from findAll, so the same book is never the same instance.
                    AccountBook current = BKApplication.getInstance().getAccountBook();
                    for (AccountBook accountBook : accountBooks) {
                        if (accountBook.isSelect()) {
                            accountBook.delete();
                            if (current != null && current.getbMId() == accountBook.getbMId()) {
                                // With no current book, MainActivity's add button only shows a
                                // toast until another book is set.
                                BKApplication.getInstance().setAccountBook(null);
                            }
                        }
                    }
                }
                // The flip comes after the deletes, so the tap that deletes also leaves delete
                // mode. refreshList then hides the checkboxes and drops the deleted rows.
                isDelete = !isDelete;
                tvDeleteBill.setText(isDelete ? "确认删除" : "删除");
                refreshList();
            }
        });
    }

    /**
     * Reloads the books; the checkboxes show only in delete mode and start unticked.
     */
    private void refreshList() {
        // Rebuilt from the database each time, so new books appear and deleted ones vanish. The
        // show and select flags are then reset on every book.
        accountBooks.clear();
        accountBooks.addAll(LitePal.findAll(AccountBook.class));
        for (AccountBook accountBook : accountBooks) {
            accountBook.setShow(isDelete);
            accountBook.setSelect(false);
        }
        adapter.notifyDataSetChanged();
    }

    private void initDialog() {
        BillManagerDialog dialog = new BillManagerDialog(this);
        dialog.setTitle("新建账本")
                .setSingle(true)
                .setOnClickBottomListener(new BillManagerDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick(String content) {
                        dialog.dismiss();
                        // Today's date as yyyy-MM-dd, using the default locale and time zone.
                        String date = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
                        AccountBook accountBook = new AccountBook(R.mipmap.icon_family, content, date);
                        // bMId is the key that bills point to through BillEntity.accountBookId.
                        // The current time in milliseconds makes it differ for books created at
                        // different moments.
                        accountBook.setbMId(System.currentTimeMillis());
                        accountBook.save();
                        refreshList();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onAdapterClick(AccountBook accountBook) {
                        // The dialog has already saved the template book.
                        refreshList();
                    }
                })
                .show();
    }
}
