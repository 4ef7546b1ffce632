/*
 * Binds each account book to a row showing its icon, name and date, plus a checkbox whose
 * visibility and checked state come from the book's show and select flags. With flag 1 the edit
 * button is hidden and a tick marks the book whose id matches the application's current book. With
 * any other flag the edit button is shown; it opens a rename dialog that saves the book and
 * redraws the list.
 */
package com.mellavel.bookkeeping.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.mellavel.bookkeeping.BKApplication;
import com.mellavel.bookkeeping.R;
import com.mellavel.bookkeeping.bean.AccountBook;
import com.mellavel.bookkeeping.view.DialogEdit;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * @Package: com.mellavel.bookkeeping.adapter
 * @ClassName: BillManagerAdapter
 * @Description: 账簿
 */

public class BillManagerAdapter extends BaseQuickAdapter<AccountBook, BaseViewHolder> {

    /**
     * Used only to build the rename dialog; initDialogEdit receives it from convert.
     */
    private Context context;
    // 来源 1：选择账簿
    private int flag;

    public BillManagerAdapter(Context context, List<AccountBook> data, int flag) {
        super(R.layout.item_billmanager, data);
        this.context = context;
        this.flag = flag;
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountBook accountBook) {
        ImageView bMIcon = helper.getView(R.id.ima_bm_icon);
        ImageView imgEdit = helper.getView(R.id.img_edit_bill);
        ImageView ivSelect = helper.getView(R.id.img_account_book_select);
        CheckBox cbSelect = helper.getView(R.id.cb_select_normal);
        bMIcon.setImageResource(accountBook.getbMIcon());
        helper.setText(R.id.tv_bm_name, accountBook.getbMName());
        helper.setText(R.id.tv_bm_date, accountBook.getbMDate());

        // Both visibility and checked state are set in every case, so a recycled row never keeps
        // the previous book's checkbox.
        if (accountBook.isShow()) {
            cbSelect.setVisibility(View.VISIBLE);
        } else {
            cbSelect.setVisibility(View.GONE);
        }

        if (accountBook.isSelect()) {
            cbSelect.setChecked(true);
        } else {
            cbSelect.setChecked(false);
        }

        // The tick compares ids with the book held by BKApplication at bind time, so it changes
        // only when rows are bound again.
        if (flag == 1) {
            imgEdit.setVisibility(View.GONE);
            if (accountBook.getbMId() == BKApplication.getInstance().getAccountBook().getbMId()) {
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                ivSelect.setVisibility(View.GONE);
            }
        } else {
            imgEdit.setVisibility(View.VISIBLE);
        }
        // Clicking writes the checkbox state back into the book, so the next bind, which reads
        // isSelect, shows the same state.
        cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountBook.setSelect(cbSelect.isChecked());
            }
        });
        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDialogEdit(context, accountBook);
            }
        });
    }

    /**
     * The positive button dismisses the dialog, stores the new name on the book, calls save and
     * then notifyDataSetChanged so every row is rebound with the new name. The negative button
     * only dismisses. The keyboard is requested after show.
     */
    private void initDialogEdit(Context context, AccountBook accountBook) {
        DialogEdit dialogEdit = new DialogEdit(context);
        dialogEdit.setTitle("修改账本名称")
                .setSingle(false)
                .setOnClickBottomListener(new DialogEdit.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick(String billName) {
                        dialogEdit.dismiss();
                        accountBook.setbMName(billName);
                        accountBook.save();
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialogEdit.dismiss();
                    }
                })
                .show();
        dialogEdit.showKeyboard();
    }
}
