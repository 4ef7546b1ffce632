/*
 * Centred dialog with a single text field used to enter a name. The positive button passes
 * non-empty text to the listener and the negative button notifies it. Neither button closes the
 * dialog, so the listener decides when to dismiss. onCreate finds views, applies texts, wires
 * clicks and sets the window width. show() re-applies title and button texts, so setter changes
 * take effect on the next show. showKeyboard focuses the field and asks for the soft keyboard
 * after a delay.
 */
package com.mellavel.bookkeeping.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellavel.bookkeeping.R;
import com.mellavel.bookkeeping.bean.QuickModel;
import com.welsalia.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DialogEdit extends Dialog {
    private TextView titleTv;
    private TextView messageTv;
    private Button negtiveBn;
    private Button positiveBn;
    private ImageView imageIv;
    private EditText eTName;
    private TextView tVtails;
    private String message;
    /**
     * Shown as the title unless null or empty, in which case the title view is hidden.
     */
    private String title = "666";
    private String positive = "保存";
    private String negtive;
    private int imageResId = -1;
    private int type;
    private View columnLineView;
    List<QuickModel> quickModels;
    RecyclerView rVQuickModel;
    Context  context;
    /**
     * When true, the negative button and the column divider are hidden.
     */
    private boolean isSingle = true;
    public OnClickBottomListener onClickBottomListener;
    public DialogEdit(Context context) {
        super(context, R.style.CustomDialog);
        this.context=context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run after setContentView and before refreshView and initEvent, which use
        // the views it finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_edit);
        setCanceledOnTouchOutside(false);
        initView();
        refreshView();
        initEvent();
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        Point size = new Point();
        d.getSize(size);
        // The width is 85% of the screen, e.g. 1080 px gives 918 px. The height and other
        // attributes stay as the layout and style give them.
        p.width = (int) (size.x * 0.85); //宽度设置为屏幕的0.85
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);     //设置生效
    }

    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click is ignored silently unless both the listener and the field exist. Empty
                // text then shows a toast and text made only of spaces is accepted.
                if (onClickBottomListener != null&&eTName != null) {
                 if (!eTName.getText().toString().isEmpty()){
                     onClickBottomListener.onPositiveClick(eTName.getText().toString());
                 }else {
                     ToastUtil.showShortToast(context,"内容不能为空");
                 }
                }
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only notifies the listener. The dialog stays open.
                if (onClickBottomListener != null) {

                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }

    private void refreshView() {
        //如果用户自定了title
        Log.e("TAG", "refreshView: title-->"+title );
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        // Null or empty button texts fall back to "保存" and "取消".
        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {
            positiveBn.setText("保存");
        }

        if (!TextUtils.isEmpty(negtive)) {
            negtiveBn.setText(negtive);
        } else {
            negtiveBn.setText("取消");
        }
        if (isSingle){
            columnLineView.setVisibility(View.GONE);
            negtiveBn.setVisibility(View.GONE);
        }else {
            negtiveBn.setVisibility(View.VISIBLE);
            columnLineView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Needs eTName, which is set only once onCreate has run, so call it after the dialog has been
     * shown.
     */
    public void showKeyboard() {
        eTName.setFocusable(true);
        eTName.setFocusableInTouchMode(true);
        eTName.requestFocus();
        // After 300 ms the keyboard request runs on a Timer thread, which then ends. toggleSoftInput
        // flips the current state, so if the keyboard is already up this hides it.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) eTName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                timer.cancel();
            }
        },300);
    }
    @Override
    public void show() {
        // The first show runs onCreate inside super.show(), so refreshView always finds its views.
        super.show();
        refreshView();
    }

    private void initView() {
        tVtails=findViewById(R.id.tv_dialog_tails);
        eTName=findViewById(R.id.et_label);
        rVQuickModel=findViewById(R.id.rv_quick_model);
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
        columnLineView = findViewById(R.id.column_line);
        quickModels=new ArrayList<>();

    }

    /**
     * Callbacks for the two buttons. The positive one receives the non-empty field text.
     */
    public interface OnClickBottomListener {
        /**
         * 点击确定按钮事件
         */
        void onPositiveClick(String content);

        /**
         * 点击取消按钮事件
         */
        void onNegtiveClick();
    }
    /**
     * Setters return this for chaining. Texts and isSingle apply on the next show().
     */
    public DialogEdit setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public DialogEdit setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public DialogEdit setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public DialogEdit setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public DialogEdit setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public DialogEdit setSingle(boolean single) {
        isSingle = single;
        return this;
    }
    public DialogEdit setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }
}
