/*
 * Provides one tab of a bill entry screen, for either income or expense, that either creates a new
 * bill or edits one passed in the launching intent as JSON. initData reads the intent's flag and
 * bill and fills the views when editing. It then builds the category grid, the amount keypad and
 * the date picker: the keypad writes into the shared money buffer, the grid sets the type text and
 * selectImageId, and the picker sets the date text. The save and next handlers read those views
 * back into a BillEntity and call save on it, and the flag field decides whether a new entity is
 * built or the deserialized one is changed.
 */
package com.mellavel.bookkeeping.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavel.bookkeeping.BKApplication;
import com.mellavel.bookkeeping.R;
import com.mellavel.bookkeeping.adapter.CalculatorAdapter;
import com.mellavel.bookkeeping.adapter.OutAndInAdapter;
import com.mellavel.bookkeeping.bean.BillEntity;
import com.mellavel.bookkeeping.bean.Calculator;
import com.mellavel.bookkeeping.bean.Classification;
import com.mellavel.bookkeeping.view.DialogLabel;
import com.mellavel.bookkeeping.view.DialogRemark;
import com.welsalia.common.base.BaseFragment;
import com.welsalia.common.util.ToastUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TabFragment extends BaseFragment {
    private TextView tvAccountBookName, tvBillType, tvBillLabel, tvBillRemark, tvBillNextStroke, tvBillSave, tvMoney, tvDatePicker;
    private ImageView imgPut, imgCenter, imgRight;
    private RecyclerView recyclerView, rvListBottom;
    private List<Classification> classificationList;
    private StringBuilder money;
    private String mTitle, date;
    /**
     * True while the extra panel is collapsed; it starts false with the panel shown, and each tap
     * on imgPut flips it.
     */
    private boolean isPop = false;
    private TimePickerView pvDate;
    private OutAndInAdapter outAndInAdapter;
    private CalculatorAdapter adapter;
    /**
     * Image resource of the category last tapped in the grid, written into every saved bill; it
     * stays 0 until a category is tapped.
     */
    private int selectImageId;
    /**
     * Read from the intent extra "flag" with default 2; 0 means a new bill, and every branch here
     * treats any other value as editing oldData, except that the bill's fields are only loaded
     * into the views when it is exactly 1.
     */
    private int flag;
    /**
     * Bill deserialized from the "bill" intent extra; the edit branch of save changes and saves
     * this object, so fields it carried in the JSON but the form does not set, such as its account
     * book id, stay as they were.
     */
    private BillEntity oldData;
    private LinearLayout llLabel, lLRemark,lLPutPop;

    /**
     * Stores the tab title, which decides the category list and whether each saved bill is income
     * or expense.
     */
    public TabFragment(String title) {
        mTitle = title;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_tab;
    }

    @Override
    protected void initView() {
        imgPut = fvbi(R.id.img_put_away);
        imgCenter = fvbi(R.id.img_rightmark_center);
        imgRight = fvbi(R.id.img_rightmark_right);
        tvDatePicker = fvbi(R.id.tv_date_picker);
        tvAccountBookName = fvbi(R.id.tv_bill_name);
        tvBillType = fvbi(R.id.tv_bill_type);
        tvBillLabel = fvbi(R.id.tv_bill_label);
        tvBillRemark = fvbi(R.id.tv_bill_remark);
        tvBillNextStroke = fvbi(R.id.tv_bill_next_stroke);
        tvBillSave = fvbi(R.id.tv_bill_save);
        tvMoney = fvbi(R.id.money);
        classificationList = new ArrayList<>();
        recyclerView = fvbi(R.id.recyclerview);
        // The adapter is given the same list object that initOutAndInAdapter fills later, so the
        // categories added there reach the grid without handing the adapter new data.
        outAndInAdapter = new OutAndInAdapter(classificationList, getActivity());
        rvListBottom = fvbi(R.id.rv_list);
        llLabel = fvbi(R.id.layout_add_bill_label);
        lLRemark = fvbi(R.id.layout_add_bill_remark);
        lLPutPop = fvbi(R.id.layout_put_pop);
    }

    @Override
    protected void initClick() {
        // While isPop is false the panel is shown: the first tap rotates the arrow 180 degrees and
        // hides the panel, the next tap rotates it back and shows the panel again.
        imgPut.setOnClickListener(view -> {
            if (isPop) {
                imgPut.animate().rotation(0);
                lLPutPop.setVisibility(View.VISIBLE);
            } else {
                imgPut.animate().rotation(180);
                lLPutPop.setVisibility(View.GONE);
            }
            isPop = !isPop;
        });
        llLabel.setOnClickListener(view -> {
            initDialogLabel();
        });
        lLRemark.setOnClickListener(view -> {
            initDialogRemark();
        });
        // Saves the current entry and clears the form for another one; only a new bill (flag 0)
        // can be saved here, while in edit mode the user is told to use save instead.
        tvBillNextStroke.setOnClickListener(view -> {
            if (flag == 0) {
                // Type is checked before amount, so an entry missing both only reports the missing
                // type.
                if (tvBillType.getText().toString().isEmpty() || tvBillType.getText().toString().equals("类型")) {
                    ToastUtil.showShortToast(getActivity(), "类型不能为空");
                    return;
                }
                // The keypad shows "0.0" for an empty buffer, so that text is treated as no
                // amount.
                if (tvMoney.getText().toString().isEmpty() || tvMoney.getText().toString().equals("0.0") || tvBillType.getText().toString().equals(null)) {
                    ToastUtil.showShortToast(getActivity(), "金额不能为空");
                    return;
                }
                BillEntity billEntity = new BillEntity();
                // A new bill is tied to the account book held by the application singleton, the
                // same one whose name fills tvAccountBookName.
                billEntity.setAccountBookId(BKApplication.getInstance().getAccountBook().getbMId());
                billEntity.setImageId(selectImageId);
                billEntity.setBillType(tvBillType.getText().toString());
                billEntity.setBillLabel(tvBillLabel.getText().toString());
                billEntity.setBillRemark(tvBillRemark.getText().toString());
                billEntity.setMoney(tvMoney.getText().toString());
                billEntity.setBillDate(tvDatePicker.getText().toString());
                if (mTitle.equals("收入")) {
                    billEntity.setBillOutOrInType("收入");
                } else {
                    billEntity.setBillOutOrInType("支出");
                }
                billEntity.save();
                ToastUtil.showShortToast(getActivity(), "该笔账单添加成功，请继续添加下一笔");
                // The buffer must be cleared as well as the text, because the keypad appends to
                // money and would otherwise carry the old amount into the next entry; type,
                // category image and date are kept for the next bill.
                money.delete(0, money.length());
                tvMoney.setText("0.0");
                tvBillLabel.setText("");
                tvBillRemark.setText("");
                imgCenter.setVisibility(View.GONE);
                tvBillLabel.setVisibility(View.GONE);
                imgRight.setVisibility(View.GONE);
                tvBillRemark.setVisibility(View.GONE);
            } else {
                ToastUtil.showShortToast(getActivity(), "请修改后点击保存");
            }
        });

        // Validates the same way as the next handler, then saves and leaves the screen through the
        // activity's back handling; flag 0 builds a fresh entity, any other flag writes the form
        // back into oldData.
        tvBillSave.setOnClickListener(view -> {
            if (flag == 0) {
                if (tvBillType.getText().toString().isEmpty() || tvBillType.getText().toString().equals("类型")) {
                    ToastUtil.showShortToast(getActivity(), "类型不能为空");
                    return;
                }
                if (tvMoney.getText().toString().isEmpty() || tvMoney.getText().toString().equals("0.0") || tvBillType.getText().toString().equals(null)) {
                    ToastUtil.showShortToast(getActivity(), "金额不能为空");
                    return;
                }
                BillEntity billEntity = new BillEntity();
                billEntity.setAccountBookId(BKApplication.getInstance().getAccountBook().getbMId());
                billEntity.setImageId(selectImageId);
                billEntity.setBillType(tvBillType.getText().toString());
                billEntity.setBillLabel(tvBillLabel.getText().toString());
                billEntity.setBillRemark(tvBillRemark.getText().toString());
                billEntity.setMoney(tvMoney.getText().toString());
                billEntity.setBillDate(tvDatePicker.getText().toString());
                if (mTitle.equals("收入")) {
                    billEntity.setBillOutOrInType("收入");
                } else {
                    billEntity.setBillOutOrInType("支出");
                }
                billEntity.save();
                ToastUtil.showShortToast(getActivity(), "已保存");
                getActivity().onBackPressed();
            } else {
                if (tvBillType.getText().toString().isEmpty() || tvBillType.getText().toString().equals("类型")) {
                    ToastUtil.showShortToast(getActivity(), "类型不能为空");
                    return;
                }
                if (tvMoney.getText().toString().isEmpty() || tvMoney.getText().toString().equals("0.0") || tvBillType.getText().toString().equals(null)) {
                    ToastUtil.showShortToast(getActivity(), "金额不能为空");
                    return;
                }
                // Every editable field is overwritten from the views, including the image id taken
                // from selectImageId.
                oldData.setImageId(selectImageId);
                oldData.setBillType(tvBillType.getText().toString());
                oldData.setBillLabel(tvBillLabel.getText().toString());
                oldData.setBillRemark(tvBillRemark.getText().toString());
                oldData.setMoney(tvMoney.getText().toString());
                oldData.setBillDate(tvDatePicker.getText().toString());
                if (mTitle.equals("收入")) {
                    oldData.setBillOutOrInType("收入");
                } else {
                    oldData.setBillOutOrInType("支出");
                }
                oldData.save();
                ToastUtil.showShortToast(getActivity(), "修改成功");
                getActivity().onBackPressed();
            }
        });
        tvDatePicker.setOnClickListener(view -> {
            pvDate.show();
        });
    }


    /**
     * Stores today's date in the same yyyy/MM/dd form the picker writes, for the future-date
     * check; the text view only receives it for a new bill, so an edited bill keeps its stored
     * date.
     */
    private void getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        Date curDate = Calendar.getInstance().getTime();
        date = formatter.format(curDate);
        if (flag == 0) {
            tvDatePicker.setText(date);
        }

    }

    /**
     * Parses a yyyy/MM/dd string, as written by getTime, into a Calendar that preselects the
     * picker on an edited bill's date.
     */
    private Calendar StringToCalendar(String string) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Date date = null;
        try {
            date = format.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    @Override
    protected void initData() {
        // A missing flag yields 2; the "bill" extra is parsed with Gson even for a new bill, and
        // Gson returns null for a null string.
        flag = getActivity().getIntent().getIntExtra("flag", 2);
        String bill = getActivity().getIntent().getStringExtra("bill");
        oldData = new Gson().fromJson(bill, BillEntity.class);
        // For an edit, the remark is hidden first and shown again only if it is not a single
        // space; label and remark each appear together with their icon when they are not " ".
        if (flag == 1) {
            tvBillRemark.setVisibility(View.GONE);
            if (!oldData.getBillLabel().equals(" ")) {
                tvBillLabel.setVisibility(View.VISIBLE);
                imgCenter.setVisibility(View.VISIBLE);
            }
            if (!oldData.getBillRemark().equals(" ")) {
                tvBillRemark.setVisibility(View.VISIBLE);
                imgRight.setVisibility(View.VISIBLE);
            }
            tvMoney.setText(oldData.getMoney());
            tvBillLabel.setText(oldData.getBillLabel());
            tvBillRemark.setText(oldData.getBillRemark());
            tvDatePicker.setText(oldData.getBillDate());
        }
        // initOutAndInAdapter runs before initBottomAdapter, so money exists before the keypad is
        // wired, and date is set here before the picker is built to compare against it.
        getCurrentTime();
        tvAccountBookName.setText(BKApplication.getInstance().getAccountBook().getbMName());
        initOutAndInAdapter();
        initBottomAdapter();
        initDatePicker();
    }

    private void initDatePicker() {
        Calendar calendar;
        // A new bill opens the picker on today; an edit opens it on the bill's stored date.
        if (flag == 0) {
            calendar = Calendar.getInstance();
        } else {
            calendar = StringToCalendar(oldData.getBillDate());
        }
        // The six type flags show only the year, month and day wheels, so the hour, minute and
        // second labels and offsets apply to hidden wheels.
        pvDate = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            // Comparing the strings works as a date comparison because yyyy/MM/dd has fixed-width,
            // zero-padded fields ordered from year down to day, so lexicographic order is calendar
            // order, and today itself passes since equality gives 0.
            @Override
            public void onTimeSelect(Date date, View v) {
                // dates after today are rejected
                if (TabFragment.this.date.compareTo(getTime(date)) >= 0) {
                    tvDatePicker.setText(getTime(date));
                } else {
                    ToastUtil.showShortToast(getActivity(), "超出当天日期，请从新选择");
                }

            }
        }).setDate(calendar)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // returnData makes the picker deliver the selected date to onTimeSelect;
                        // finish then dismisses whether or not the date was accepted, while cancel
                        // dismisses without delivering anything.
                        TextView tvFinish = v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvDate.returnData();
                                pvDate.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvDate.dismiss();
                            }
                        });
                    }

                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xff24ad9d)
                .build();
    }

    /**
     * Uses the same pattern as getCurrentTime and StringToCalendar, so the displayed, stored and
     * compared dates share one format.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }

    /**
     * Names and icons are parallel arrays paired by index: 15 expense entries and 5 income
     * entries.
     */
    private void initOutAndInAdapter() {
        String[] outName = {"餐饮", "百货", "服饰", "数码", "运动", "宠物", "出行", "房租", "水电", "通讯", "养车", "育儿", "医疗", "家装", "其他"};
        int[] outImageResId = {R.mipmap.restaurant, R.mipmap.commodity, R.mipmap.clothes, R.mipmap.digital, R.mipmap.sport, R.mipmap.pets, R.mipmap.travel, R.mipmap.rent, R.mipmap.hydropower, R.mipmap.communication, R.mipmap.car, R.mipmap.son, R.mipmap.medical, R.mipmap.decoration, R.mipmap.other};
        String[] inName = {"工资", "兼职", "红包", "人情", "其他"};
        int[] inImageResId = {R.mipmap.wages, R.mipmap.partjob, R.mipmap.redbag, R.mipmap.favor, R.mipmap.other};
        // The amount buffer is created here, holding the stored amount of an edited bill. The
        // keypad and the save and next handlers all use it, so this method must run before any of
        // them can fire.
        money = new StringBuilder(flag == 1 ? oldData.getMoney() : "");
        // Only the exact title "支出" gets the expense categories; any other title gets the income
        // ones.
        if ("支出".equals(mTitle)) {
            for (int i = 0; i < outName.length; i++) {
                classificationList.add(new Classification(outImageResId[i], outName[i]));
            }
        } else {
            for (int i = 0; i < inName.length; i++) {
                classificationList.add(new Classification(inImageResId[i], inName[i]));
            }
        }
        recyclerView.setAdapter(outAndInAdapter);
        // With five columns the 15 expense categories fill three rows and the 5 income ones fill
        // one row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        outAndInAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Selection is exclusive: every item is unselected before the tapped one is
                // marked, then the whole grid is redrawn so the old highlight clears.
                Classification classification = classificationList.get(position);
                tvBillType.setText(classification.getName());
                for (Classification item : classificationList) {
                    item.setSelect(false);
                }
                classification.setSelect(true);
                selectImageId = classification.getImageId();
                outAndInAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Keys are listed row by row for the three-column grid, giving four rows: 7 8 9, 4 5 6, 1 2 3,
     * then the point at position 9, 0 at 10 and delete at 11.
     */
    private void initBottomAdapter() {
        List<Calculator> calculatorList = new ArrayList<>();
        calculatorList.add(new Calculator(Calculator.NUMBER, "7"));
        calculatorList.add(new Calculator(Calculator.NUMBER, "8"));
        calculatorList.add(new Calculator(Calculator.NUMBER, "9"));
        calculatorList.add(new Calculator(Calculator.NUMBER, "4"));
        calculatorList.add(new Calculator(Calculator.NUMBER, "5"));
        calculatorList.add(new Calculator(Calculator.NUMBER, "6"));
        calculatorList.add(new Calculator(Calculator.NUMBER, "1"));
        calculatorList.add(new Calculator(Calculator.NUMBER, "2"));
        calculatorList.add(new Calculator(Calculator.NUMBER, "3"));
        calculatorList.add(new Calculator(Calculator.NUMBER, "."));
        calculatorList.add(new Calculator(Calculator.NUMBER, "0"));
        calculatorList.add(new Calculator(Calculator.DELETE, ""));
        rvListBottom.setLayoutManager(new GridLayoutManager(getActivity(), 3));


        adapter = new CalculatorAdapter(calculatorList);
        rvListBottom.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Calculator calculator = calculatorList.get(position);
                if (calculator.getType() == Calculator.NUMBER) {
                    // at most two digits after the decimal point
                    if (money.toString().contains(".")) {
                        // The number of digits after the point is length - 1 - indexOf("."): for
                        // "12.3" that is 4 - 1 - 2 = 1, so one more digit gives "12.34", after
                        // which the count is 2 and further keys are ignored; a second point is
                        // never appended.
                        if (money.length() - 1 - money.indexOf(".") < 2) {
                            if (!calculator.getNumber().equals(".")) {
                                money.append(calculator.getNumber());
                            }
                        }
                    } else {
                        // On an empty buffer the point key at position 9 gets a leading zero, so
                        // typing the point first yields "0."; before any point exists, every key
                        // is appended.
                        if ((money.length() == 0)) {
                            if (position == 9) {
                                money.insert(0, "0");
                            }
                        }
                        money.append(calculator.getNumber());
                    }
                } else {
                    // Delete removes the last character, and an empty buffer stays empty.
                    if (money.length() == 1) {
                        money.setLength(0);
                    } else if (money.length() != 0) {
                        int length = money.length();
                        money.delete(length - 1, length);
                    }
                }
                // An empty buffer is shown as "0.0", which the save checks read as no amount.
                tvMoney.setText(money.toString());
                if (money.length() == 0 || money == null) {
                    tvMoney.setText("0.0");
                }
            }
        });
    }

    /**
     * On confirm, the dialog's text becomes the label and the label with its center icon is made
     * visible; the keyboard is requested only after the dialog is shown.
     */
    private void initDialogLabel() {
        DialogLabel dialog = new DialogLabel(getActivity());
        dialog.setMessage("这是一个自定义Dialog。")
                .setImageResId(R.mipmap.ic_launcher)
                .setTitle("填写标签")
                .setSingle(false)
                .setOnClickBottomListener(new DialogLabel.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick(String text) {
                        dialog.dismiss();
                        tvBillLabel.setText(text);
                        imgCenter.setVisibility(View.VISIBLE);
                        tvBillLabel.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
        dialog.showKeyboard();
    }

    /**
     * On confirm, the dialog's text becomes the remark and the remark with its right icon is made
     * visible; cancel only dismisses, leaving any earlier remark in place.
     */
    private void initDialogRemark() {
        DialogRemark dialog = new DialogRemark(getActivity());
        dialog.setMessage("这是一个自定义Dialog。")
                .setImageResId(R.mipmap.ic_launcher)
                .setTitle("填写备注")
                .setSingle(false)
                .setOnClickBottomListener(new DialogRemark.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick(String text) {
                        dialog.dismiss();
                        tvBillRemark.setText(text);
                        imgRight.setVisibility(View.VISIBLE);
                        tvBillRemark.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
        dialog.showKeyboard();
    }
}
