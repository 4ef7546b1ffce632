/*
 * A dialog with a title and one or two buttons, whose taps go to an OnClickBottomListener. The
 * chained setters are called before show. The views exist only after onCreate, so refreshView runs
 * both there and after each show; a setter called while the dialog is showing takes effect at the
 * next show. The buttons never dismiss the dialog, so each listener method must call dismiss
 * itself.
 */
package com.mellavel.bookkeeping.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mellavel.bookkeeping.R;

/**
 * Centered dialog asking to confirm editing a bill.
 */
public class DialogModifyBill extends Dialog {
    private TextView titleTv;
    private Button negtiveBn;
    private Button positiveBn;
    private View columnLineView;
    private String title;
    /**
     * Single by default, so only the confirm button shows unless setSingle(false) is called.
     */
    private boolean isSingle = true;
    /**
     * May be null, and button taps then do nothing.
     */
    public OnClickBottomListener onClickBottomListener;

    public DialogModifyBill(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_bill);
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        titleTv = findViewById(R.id.title);
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        columnLineView = findViewById(R.id.column_line);
        refreshView();
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }

    private void refreshView() {
        titleTv.setText(title);
        // A null or empty title hides the title row.
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        // In single mode the cancel button and the divider are hidden.
        negtiveBn.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        columnLineView.setVisibility(isSingle ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        // On the first show, super.show runs onCreate, so the views exist before refreshView
        // touches them.
        super.show();
        refreshView();
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    public DialogModifyBill setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * This overloads Dialog.setTitle(CharSequence). A String argument picks this version, which
     * fills the custom title view instead of the window title.
     */
    public DialogModifyBill setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogModifyBill setSingle(boolean single) {
        isSingle = single;
        return this;
    }
}
