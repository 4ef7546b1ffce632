/*
 * Drives the bookkeeping home screen: it shows the selected account book's name, its income,
 * outcome and balance, and a list of BillListEntity rows that AccountBookDataUtil builds from the
 * BillEntity rows whose accountBookId equals the book's bMId. initBill is the entry point, run on
 * resume and when the page becomes visible, and it picks one of three states: no book (emptyBill),
 * a book without bills (emptyCheck), or a book with bills (setHomePageBillData, which totals all
 * months). Picking a month switches to setDatePageBillData, which filters by selectDate. The eye
 * icon masks the figures and, on unmasking, recomputes the selectDate month totals.
 */
package com.mellavel.bookkeeping.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavel.bookkeeping.BKApplication;
import com.mellavel.bookkeeping.R;
import com.mellavel.bookkeeping.activity.BillManagerActivity;
import com.mellavel.bookkeeping.adapter.WeekRankAdapter;
import com.mellavel.bookkeeping.bean.AccountBook;
import com.mellavel.bookkeeping.bean.BillEntity;
import com.mellavel.bookkeeping.bean.BillListEntity;
import com.mellavel.bookkeeping.util.AccountBookDataUtil;
import com.mellavel.bookkeeping.util.DateUtil;
import com.mellavel.bookkeeping.view.BillManagerDialog;
import com.welsalia.common.base.BaseFragment;
import com.welsalia.common.util.ToastUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class BillFragment extends BaseFragment {
    private TextView tVBillSwitch, tVBillName, tvDate, tVBillOutcome, tVBillIncome, tVBillClear;
    private LinearLayout lLBillDateImg, lLBillCreate, lLBillEmpty;
    private RecyclerView rvWeekRankBill;
    /**
     * Running month totals written by initWeekRankAdapter and the eye-icon handler;
     * initHomeRankAdapter sums into locals of the same names instead.
     */
    private double monthIncome, monthOutcome;
    private ImageView imgVisible, imgGuide, imgSelect;
    private TimePickerView pvDate;
    private String currentDate;
    /**
     * Month filter in yyyy/MM form, starting at the current month; the picker replaces it, and a
     * row is kept when its date string contains it.
     */
    private String selectDate = DateUtil.getToday("yyyy/MM");
    /**
     * Replaced by a fresh findAll in every initBill call, so it tracks every saved AccountBook.
     */
    private List<AccountBook> accountBookList;
    /**
     * Book whose name and date the views show; initBill sets it to the application-wide book and
     * makes the first stored book that selection if none is set.
     */
    private AccountBook accountBookSelect;

    @Override
    protected void initView() {
        tVBillSwitch = fvbi(R.id.tv_bill_switch);
        tVBillName = fvbi(R.id.tv_bill_name);
        tvDate = fvbi(R.id.tv_home_date);
        tVBillOutcome = fvbi(R.id.tv_bill_outcome);
        tVBillIncome = fvbi(R.id.tv_bill_income);
        tVBillClear = fvbi(R.id.tv_bill_clear);
        lLBillDateImg = fvbi(R.id.layout_bill_date_img);
        lLBillCreate = fvbi(R.id.layout_create_bill);
        lLBillEmpty = fvbi(R.id.layout_bill_empty);
        imgVisible = fvbi(R.id.img_visible);
        imgGuide = fvbi(R.id.img_guide);
        imgSelect = fvbi(R.id.img_bill_select);
        rvWeekRankBill = fvbi(R.id.rv_week_rank_bill);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_bill;
    }


    /**
     * True while the figures are shown and false while they are masked with ***; both data setters
     * reset it to true along with the open-eye icon.
     */
    boolean isOpen = true;

    @Override
    protected void initClick() {
        imgVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Queried again on every tap so the unmasked totals reflect bills added or deleted
                // since the last render; this reads the application-wide book, which initBill sets
                // when any book exists.
                List<BillEntity> accountBillList = LitePal.where("accountBookId = ?", "" + BKApplication.getInstance().getAccountBook().getbMId()).find(BillEntity.class);
                if (accountBillList != null) {//账本不为空
                    // Masking only swaps the text; the numbers are rebuilt from the database when
                    // the figures are unmasked again.
                    if (isOpen) {
                        imgVisible.setImageResource(R.mipmap.icon_eye_close);
                        tVBillIncome.setText("***");
                        tVBillOutcome.setText("***");
                        tVBillClear.setText("***");
                        isOpen = !isOpen;
                    } else {
                        List<BillListEntity> billLists = new AccountBookDataUtil().getBillListEntityData(accountBillList);

                        // With no grouped rows, the views and isOpen stay masked, so the next tap
                        // tries again.
                        if (billLists != null && billLists.size() != 0) {
                            List<BillListEntity> monthList = new ArrayList<>();
                            // Reset before summing so that repeated unmasking does not add onto
                            // the previous totals.
                            monthOutcome = 0f;
                            monthIncome = 0f;
                            for (BillListEntity model : billLists) {
                                //只取得所选月份的数据
                                String billDate = model.getDate();
                                // Only rows of the selectDate month count, so unmasking shows
                                // month totals even when the screen was showing all-month totals
                                // from setHomePageBillData.
                                boolean isCurrentMonth = billDate.contains(selectDate);
                                if (isCurrentMonth) {
                                    Log.e("dataout", "" + model.getDate() + " " + model.getExpenditure());
                                    Log.e("datain", "" + model.getDate() + " " + model.getIncome());
                                    // Expenditure and income arrive as strings and go through
                                    // Double.valueOf, which throws NumberFormatException on
                                    // non-numeric text.
                                    monthOutcome += Double.valueOf(model.getExpenditure());
                                    monthIncome += Double.valueOf(model.getIncome());

                                    monthList.add(model);

                                }
                            }

                            //计算收入、支出、结余

                            imgVisible.setImageResource(R.mipmap.visible_true);

                            // Two decimals: for example, income 120.5 and outcome 30.25 show as
                            // 120.50 and 30.25, with a balance of 90.25.
                            tVBillIncome.setText(String.format("%.2f", monthIncome));
                            tVBillOutcome.setText(String.format("%.2f", monthOutcome));
                            tVBillClear.setText(String.format("%.2f", monthIncome - monthOutcome));
                            isOpen = !isOpen;
                        }

                    }
                }
            }
        });
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvDate.show();
            }
        });
        tVBillName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the book name and the selector icon open BillManagerActivity with flag 1;
                // on return, onResume runs initBill to refresh this screen.
                startActivity(new Intent(getActivity(), BillManagerActivity.class).putExtra("flag", 1));
            }
        });
        imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), BillManagerActivity.class).putExtra("flag", 1));
            }
        });
        // Create-book entry; emptyBill is the only method here that makes it visible.
        lLBillCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialog();
            }
        });

    }

    @Override
    protected void initData() {
        // Only the picker is built here; data is loaded by initBill from onResume and
        // setUserVisibleHint.
        initDatePicker();
    }

    /**
     * 初始化新建账本弹窗
     */
    private void initDialog() {
        // One listener handles both outcomes of the dialog: choosing an existing book from its
        // list or confirming a new name.
        BillManagerDialog dialog = new BillManagerDialog(getActivity());
        dialog.setMessage("这是一个自定义Dialog。")
                .setImageResId(R.mipmap.ic_launcher)
                .setTitle("新建账本")
                .setSingle(true)
                .setOnClickBottomListener(new BillManagerDialog.OnClickBottomListener() {
                    @Override
                    public void onAdapterClick(AccountBook accountBook) {
                        // initBill below replaces accountBookList with a fresh query and reselects
                        // the application-wide book.
                        accountBookSelect = accountBook;
                        accountBookList.add(0, accountBookSelect);
                        initBill();

                    }

                    @Override
                    public void onPositiveClick(String content) {
                        dialog.dismiss();
                        // The stored date uses yyyy-MM-dd because emptyCheck cuts the year and
                        // month out of bMDate by character position.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                        Date date = Calendar.getInstance().getTime();
                        String dateString = format.format(date);

                        //创建新账本并存入数据库
                        AccountBook accountBook = new AccountBook(R.mipmap.icon_family, content, dateString);
                        // The millisecond clock becomes bMId, the value that BillEntity rows store
                        // in accountBookId to point at this book.
                        accountBook.setbMId(System.currentTimeMillis());
                        // Persisted through LitePal before initBill runs, so its findAll includes
                        // the new book.
                        accountBook.save();
                        accountBookSelect = accountBook;
                        accountBookList.add(0, accountBookSelect);
                        initBill();

                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void initBill() {
        // A fresh query every time; no stored books leads to the create-book state.
        accountBookList = LitePal.findAll(AccountBook.class);
        if (accountBookList.size() == 0) {
            emptyBill();
        } else {
            // Books exist but none is chosen yet: the first stored book becomes the
            // application-wide selection that every bill query in this class reads.
            if (BKApplication.getInstance().getAccountBook() == null) {
                accountBookSelect = accountBookList.get(0);
                BKApplication.getInstance().setAccountBook(accountBookSelect);
            } else {
                accountBookSelect = BKApplication.getInstance().getAccountBook();
            }
            List<BillEntity> billLists = LitePal.where("accountBookId = ?", "" + BKApplication.getInstance().getAccountBook().getbMId()).find(BillEntity.class);

            // Bills present lead to all-month totals and the list; no bills lead to the empty-book
            // prompt.
            if (billLists != null && billLists.size() != 0) {//账本下有记录数据
                setHomePageBillData();
            } else {
                emptyCheck();
            }
        }
    }

    /**
     * 初始化月份选择器
     */
    private void initDatePicker() {
        // The picker opens on the current month.
        Calendar calendar = Calendar.getInstance();

        pvDate = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Compares yyyy/MM strings; the fixed width and zero-padded month make text order
                // match time order, so only future months are refused with a toast.
                if (getCurrentTime().compareTo(getTime(date)) >= 0) {
                    tvDate.setText(getTime(date));
                    // selectDate must be stored before setDatePageBillData runs, because that path
                    // filters by it.
                    selectDate = getTime(date);
                    setDatePageBillData();
                } else {
                    ToastUtil.showShortToast(getActivity(), "超出当月月份，请从新选择");
                }


            }
        })
                .setDate(calendar)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData passes the wheels' value to the OnTimeSelectListener
                                // above; closing through the cancel icon only dismisses and
                                // discards the choice.
                                pvDate.returnData();

                                pvDate.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvDate.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, false, false, false, false})//分别对应年月日时分秒
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    /**
     * Same yyyy/MM pattern as selectDate and getCurrentTime, so the three can be compared and
     * matched directly.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
        return format.format(date);
    }

    private String getCurrentTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
        Date date = Calendar.getInstance().getTime();
        return format.format(date);
    }

    /**
     * Unlike setDatePageBillData, this shows totals over every bill of the book, not just
     * selectDate's month.
     */
    private void setHomePageBillData() {
        // Back to the shown state, so the figures that initHomeRankAdapter fills never sit next to
        // a closed-eye icon or a stale isOpen.
        imgVisible.setImageResource(R.mipmap.visible_true);
        isOpen = true;
        // Shows the list and the date row and hides the guide, create-book and empty layouts that
        // emptyBill or emptyCheck may have left visible.
        rvWeekRankBill.setVisibility(View.VISIBLE);
        tVBillName.setText(accountBookSelect.getbMName());
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
        Date date = Calendar.getInstance().getTime();
        currentDate = format.format(date);

        //账本不为空
        lLBillDateImg.setVisibility(View.VISIBLE);
        imgSelect.setVisibility(View.VISIBLE);
        // tvDate still shows selectDate even though the totals on this path cover all months.
        tvDate.setText(selectDate);

        imgGuide.setVisibility(View.GONE);
        lLBillCreate.setVisibility(View.GONE);
        lLBillEmpty.setVisibility(View.GONE);
        initHomeRankAdapter();
    }

    /**
     * Same view setup as setHomePageBillData, but the totals and the list come from
     * initWeekRankAdapter and cover only selectDate's month.
     */
    private void setDatePageBillData() {

        imgVisible.setImageResource(R.mipmap.visible_true);
        isOpen = true;
        rvWeekRankBill.setVisibility(View.VISIBLE);
        tVBillName.setText(accountBookSelect.getbMName());
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
        Date date = Calendar.getInstance().getTime();
        currentDate = format.format(date);

        //账本不为空
        lLBillDateImg.setVisibility(View.VISIBLE);
        imgSelect.setVisibility(View.VISIBLE);
        tvDate.setText(selectDate);

        imgGuide.setVisibility(View.GONE);
        lLBillCreate.setVisibility(View.GONE);
        lLBillEmpty.setVisibility(View.GONE);
        initWeekRankAdapter();
    }

    /**
     * No account book at all: the figures become dashes and only the create-book entry and the
     * empty layout stay visible.
     */
    private void emptyBill() {
        //无账本
        tVBillName.setText("未创建");
        tVBillOutcome.setText("-");
        tVBillIncome.setText("-");
        tVBillClear.setText("-");
        lLBillDateImg.setVisibility(View.GONE);
        imgVisible.setVisibility(View.GONE);
        imgSelect.setVisibility(View.GONE);
        lLBillCreate.setVisibility(View.VISIBLE);
        rvWeekRankBill.setVisibility(View.GONE);
        lLBillEmpty.setVisibility(View.VISIBLE);
        imgGuide.setVisibility(View.GONE);
    }

    private void emptyCheck() {
        //账本为空
        tVBillName.setText(accountBookSelect.getbMName());
        // Expects bMDate in yyyy-MM-dd form as onPositiveClick saves it: characters 0 to 3 give
        // the year and 5 to 6 the month, rejoined as yyyy/MM; a string shorter than seven
        // characters throws StringIndexOutOfBoundsException.
        tvDate.setText(accountBookSelect.getbMDate().substring(0, 4) + "/" + accountBookSelect.getbMDate().substring(5, 7));
        tVBillOutcome.setText("***");
        tVBillIncome.setText("***");
        tVBillClear.setText("***");
        tVBillSwitch.setText("点击下方添加，开始你的第一笔账单记录吧");
        lLBillDateImg.setVisibility(View.VISIBLE);
        lLBillCreate.setVisibility(View.GONE);
        imgVisible.setVisibility(View.VISIBLE);
        imgGuide.setVisibility(View.VISIBLE);
        imgVisible.setImageResource(R.mipmap.icon_eye_close);
        imgSelect.setVisibility(View.VISIBLE);
        rvWeekRankBill.setVisibility(View.GONE);
        lLBillEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Month view: queries the book's bills again, then sums and lists only the rows for
     * selectDate.
     */
    private void initWeekRankAdapter() {


        List<BillEntity> accountBillList = LitePal.where("accountBookId = ?", "" + BKApplication.getInstance().getAccountBook().getbMId()).find(BillEntity.class);
        //初始化adapter
        if (accountBillList != null && accountBillList.size() != 0) {
            List<BillListEntity> billLists = new AccountBookDataUtil().getBillListEntityData(accountBillList);
            List<BillListEntity> monthList = new ArrayList<>();
            monthOutcome = 0f;
            monthIncome = 0f;
            for (BillListEntity model : billLists) {
                //只取得所选月份的数据
                String billDate = model.getDate();
                // contains lets a longer date string match as long as it includes the yyyy/MM
                // text.
                boolean isCurrentMonth = billDate.contains(selectDate);
                if (isCurrentMonth) {
                    Log.e("dataout", "" + model.getDate() + " " + model.getExpenditure());
                    Log.e("datain", "" + model.getDate() + " " + model.getIncome());
                    monthOutcome += Double.valueOf(model.getExpenditure());
                    monthIncome += Double.valueOf(model.getIncome());

                    monthList.add(model);

                }
            }

            //计算收入、支出、结余
            tVBillIncome.setText(String.format("%.2f", monthIncome));
            tVBillOutcome.setText(String.format("%.2f", monthOutcome));
            tVBillClear.setText(String.format("%.2f", monthIncome - monthOutcome));

            // Every call builds a new adapter that replaces the previous one; it holds only the
            // matched month's rows.
            WeekRankAdapter adapter = new WeekRankAdapter(monthList, getActivity());
            rvWeekRankBill.setAdapter(adapter);
            rvWeekRankBill.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter.setItemDeleteOnClickInterface(new WeekRankAdapter.onItemDeleteListener() {
                @Override
                public void onItemDelete() {
                    // After a delete, the month view is rebuilt from the database, so the totals
                    // and the list stay in step.
                    initWeekRankAdapter();
                }
            });
        } else {
            // The book's last bill is gone: the empty-book state replaces the old list.
            emptyCheck();
        }


    }

    /**
     * 主页数据显示
     */
    private void initHomeRankAdapter() {
        // Unfiltered: every grouped row of the book is summed and listed. This runs only through
        // setHomePageBillData, after initBill has found bills for the book.
        List<BillEntity> accountBillList = LitePal.where("accountBookId = ?", "" + BKApplication.getInstance().getAccountBook().getbMId()).find(BillEntity.class);
        List<BillListEntity> billLists = new AccountBookDataUtil().getBillListEntityData(accountBillList);

        List<BillListEntity> monthList = new ArrayList<>();
        // These locals shadow the fields of the same names, so the fields keep whatever the month
        // paths last stored.
        double monthIncome = 0f;
        double monthOutcome = 0f;
        for (BillListEntity model : billLists) {
            Log.e("dataout", "" + model.getDate() + " " + model.getExpenditure());
            Log.e("datain", "" + model.getDate() + " " + model.getIncome());
            monthOutcome += Double.valueOf(model.getExpenditure());
            monthIncome += Double.valueOf(model.getIncome());

            monthList.add(model);
        }

        //计算收入、支出、结余
        tVBillIncome.setText(String.format("%.2f", monthIncome));
        tVBillOutcome.setText(String.format("%.2f", monthOutcome));
        tVBillClear.setText(String.format("%.2f", monthIncome - monthOutcome));

        WeekRankAdapter adapter = new WeekRankAdapter(monthList, getActivity());
        rvWeekRankBill.setAdapter(adapter);
        rvWeekRankBill.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setItemDeleteOnClickInterface(new WeekRankAdapter.onItemDeleteListener() {
            @Override
            public void onItemDelete() {
                //刷新适配器
                initBill();

            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before initView has bound the views; the null check on tVBillName
        // skips the refresh in that case, since initBill writes to those views.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (tVBillName != null) {
                initBill();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume picks up books and bills changed while another screen was in
        // front, and resets the screen to the all-month view.
        initBill();

    }
}
