/*
 * Bottom-sheet style dialog for creating an account book. A name typed into the field is handed to
 * the listener by the positive button. Tapping one of six preset templates in a two-column grid
 * saves a new AccountBook straight away and passes it to the listener. onCreate finds the views,
 * applies title and button texts, wires clicks, sizes the window, and then fills the grid. show()
 * re-applies texts, so setter values take effect on the next show. The dialog closes itself only
 * on a template tap or the close icon.
 */
package com.mellavel.bookkeeping.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavel.bookkeeping.R;
import com.mellavel.bookkeeping.adapter.QuickModelAdapter;
import com.mellavel.bookkeeping.bean.AccountBook;
import com.mellavel.bookkeeping.bean.QuickModel;
import com.welsalia.common.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BillManagerDialog extends Dialog {
    private TextView titleTv;
    private TextView messageTv;
    private Button negtiveBn;
    private Button positiveBn;
    private ImageView imgClose;
    private EditText edtName;
    private String message;
    /**
     * Shown as the title unless set to null or empty, in which case the title view is hidden.
     */
    private String title = "666";
    private String positive = "保存";
    private String negtive;
    private int imageResId = -1;
    private View columnLineView;
    private List<QuickModel> quickModels;
    private RecyclerView rVQuickModel;
    private Context context;
    /**
     * When true, the negative button and the column divider are hidden.
     */
    private boolean isSingle = true;

    private QuickModelAdapter qMadapter;
    /**
     * May be null. The buttons check for null, but the template tap calls it directly.
     */
    public OnClickBottomListener onClickBottomListener;

    public BillManagerDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run after setContentView and before refreshView and initEvent, because
        // both dereference the views it finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bm_custom);
        setCanceledOnTouchOutside(false);
        initView();
        refreshView();
        initEvent();
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        Point size = new Point();
        d.getSize(size);
        p.width = size.x; //宽度设置为屏幕宽度
        // The window spans the full screen width and 72% of its height, e.g. 2000 px tall gives
        // 1440 px, anchored to the bottom.
        p.height = (int) (size.y * 0.72);
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);     //设置生效
        //使用RecyclerView展示快捷账本模板
        quickModels.add(new QuickModel(R.mipmap.icon_family,"家庭账本", "日常生活开销"));
        quickModels.add(new QuickModel(R.mipmap.icon_car, "车辆使用保养", "日常生活开销"));
        quickModels.add(new QuickModel(R.mipmap.icon_favor, "人情帐", "人情来往费用"));
        quickModels.add(new QuickModel(R.mipmap.icon_decoration, "家装", "家用电器硬装"));
        quickModels.add(new QuickModel(R.mipmap.icon_travel, "旅行账", "旅游花费"));
        quickModels.add(new QuickModel(R.mipmap.icon_working, "工作报销", "差旅报销费用"));
        // The templates are appended once per onCreate to the list created in initView. The grid
        // has two columns, so the six templates fill three rows.
        rVQuickModel.setLayoutManager(new GridLayoutManager(context,2));
        qMadapter=new QuickModelAdapter(quickModels,context);
        rVQuickModel.setAdapter(qMadapter);
        qMadapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // The book's creation date is today in yyyy-MM-dd.
                String dateTime = sdf.format(Calendar.getInstance().getTime());

                AccountBook accountBook = new AccountBook(quickModels.get(position).getbMIcon(), quickModels.get(position).getbMName(), dateTime);
                // The id is the current time in milliseconds. The book is persisted with save()
                // before the listener sees it.
                accountBook.setbMId(System.currentTimeMillis());
                accountBook.save();
                onClickBottomListener.onAdapterClick(accountBook);
                dismiss();
            }
        });
    }

    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    // An empty field shows a toast and keeps the dialog open. Text made only of
                    // spaces counts as non-empty. The dialog does not dismiss itself, so closing
                    // is up to the listener. Without a listener a tap does nothing, not even the
                    // toast.
                    if (edtName != null && !edtName.getText().toString().isEmpty()) {
                        onClickBottomListener.onPositiveClick(edtName.getText().toString());
                    } else {
                        ToastUtil.showShortToast(context, "内容不能为空");
                    }
                }
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    // Only notifies the listener. It does not dismiss the dialog.
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });

        // Closes without calling any listener method.
        imgClose.setOnClickListener(v -> dismiss());

    }

    /**
     * Null or empty button texts fall back to "保存" and "取消".
     */
    private void refreshView() {
        //如果用户自定了title
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }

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
        //如果只有一个按钮，隐藏取消按钮和分割线
        if (isSingle) {
            columnLineView.setVisibility(View.GONE);
            negtiveBn.setVisibility(View.GONE);
        } else {
            negtiveBn.setVisibility(View.VISIBLE);
            columnLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        // On the first show, super.show() triggers onCreate, so the views exist before refreshView
        // runs. On later shows, values set since then are applied.
        super.show();
        refreshView();
    }

    private void initView() {
        rVQuickModel = findViewById(R.id.rv_quick_model);
        edtName = findViewById(R.id.edt_label);
        negtiveBn = findViewById(R.id.btn_bm_negative);
        positiveBn = findViewById(R.id.btn_bm_positive);
        titleTv = findViewById(R.id.tv_bm_title);
        messageTv = findViewById(R.id.message);
        imgClose = findViewById(R.id.img_close);
        columnLineView = findViewById(R.id.column_line);
        // The list starts empty here and onCreate adds the templates.
        quickModels = new ArrayList<>();

    }

    public interface OnClickBottomListener {
        /**
         * 点击确定按钮事件
         */
        void onPositiveClick(String content);

        /**
         * 点击取消按钮事件
         */
        void onNegtiveClick();

        /**
         * Receives a book that has already been saved.
         */
        void onAdapterClick(AccountBook accountBook);
    }

    /**
     * Setters return this for chaining. Text and isSingle changes reach the views on the next
     * show().
     */
    public BillManagerDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public BillManagerDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public BillManagerDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public BillManagerDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public BillManagerDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public BillManagerDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public BillManagerDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }
}
