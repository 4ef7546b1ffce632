/*
 * Shows the user's bookkeeping summary (bill count, total income, outcome and balance, days of
 * bookkeeping, account-book count) and a row of links to other screens. initView binds every view
 * that the other methods write to, so it must run before they do. initData sets a random user
 * number and fills the totals when at least one account book exists. onResume and
 * setUserVisibleHint re-query LitePal, so the numbers stay current after edits made on other
 * screens. wholeAccountBook rebuilds the shared wholeIncome and wholeOutcome sums on each call.
 */
package com.mellavel.bookkeeping.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mellavel.bookkeeping.R;
import com.mellavel.bookkeeping.activity.BillManagerActivity;
import com.mellavel.bookkeeping.activity.FeedBackActivity;
import com.mellavel.bookkeeping.bean.AccountBook;
import com.mellavel.bookkeeping.bean.BillEntity;
import com.welsalia.common.activity.WebActivity;
import com.welsalia.common.base.BaseFragment;
import com.welsalia.common.util.ChannelUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class MineFragment extends BaseFragment {


    /**
     * Tappable rows; each gets its click listener in initClick.
     */
    private ConstraintLayout cLBillManager;

    private ConstraintLayout cLFeedBack;

    private ConstraintLayout cLContact;

    private ConstraintLayout cLPrivacyPolicy;

    private ConstraintLayout cLUser;

    /**
     * Summary views, filled by wholeAccountBook or reset to placeholders by initControl.
     */
    private TextView tvWholeIncome;
    private TextView tvWholeOutcome;
    private TextView tvWholeBalance;
    private TextView tvWholeCount;
    private TextView tvDayCount;

    /**
     * Running sums, set back to 0 at the start of every wholeAccountBook call so that repeated
     * onResume refreshes don't add up.
     */
    private double wholeIncome = 0;
    private double wholeOutcome = 0;

    /**
     * Shows the number of AccountBook rows, not bills.
     */
    private TextView tvBillCount;
    private TextView tVUserId;


    @Override
    protected int setLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        tvWholeIncome = fvbi(R.id.tv_whole_income);
        tvWholeOutcome = fvbi(R.id.tv_whole_outcome);
        tvWholeBalance = fvbi(R.id.tv_whole_balance);
        tvWholeCount = fvbi(R.id.tv_whole_count);
        tvDayCount = fvbi(R.id.tv_day_count);
        tVUserId = fvbi(R.id.tv_mine1);
        cLBillManager = fvbi(R.id.layout_bill_manager);
        cLFeedBack = fvbi(R.id.layout_feed_back);
        cLContact = fvbi(R.id.layout_constact);
        cLPrivacyPolicy = fvbi(R.id.layout_privacy_policy);
        cLUser = fvbi(R.id.layout_user);
        tvBillCount = fvbi(R.id.tv_bill_count);

    }

    @Override
    protected void initClick() {
        cLBillManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), BillManagerActivity.class).putExtra("flag", 0);
                startActivity(i);
            }
        });

        cLFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FeedBackActivity.class);
                startActivity(i);
            }
        });

        cLContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies a fixed support mail address to the clipboard and confirms it with a long
                // toast.
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText("support@mail.example");
                Toast.makeText(getActivity(), "邮箱已复制!", Toast.LENGTH_LONG).show();
            }
        });

        cLPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // WebActivity receives the page through the "url" and "title" Bundle keys; the
                // address comes from ChannelUtil for this activity.
                bundle.putString("url",ChannelUtil.getPrivacyUrl(getActivity()));
                bundle.putString("title","隐私政策");
                toClass(getActivity(),WebActivity.class,bundle);
            }
        });

        cLUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("url",ChannelUtil.getUserUrl(getActivity()));
                bundle.putString("title","用户协议");
                toClass(getActivity(),WebActivity.class,bundle);
            }
        });
    }

    /**
     * Placeholder state used when there are no bills: zeros and the no-records text.
     */
    private void initControl() {
        tvWholeCount.setText("0");
        tvWholeIncome.setText("0");
        tvWholeOutcome.setText("0");
        tvWholeBalance.setText("0");
        tvDayCount.setText("暂无记账");
    }

    private void wholeAccountBook() {

        wholeOutcome = 0;
        wholeIncome = 0;

        List<AccountBook> accountBooks = LitePal.findAll(AccountBook.class);
        List<BillEntity> billEntities = LitePal.findAll(BillEntity.class);
        // With no bills at all, it shows placeholders and returns before the loop and before
        // billEntities.get(0) below.
        if (billEntities == null || billEntities.size() == 0) {
            initControl();
            return;
        }

        // Only bills whose accountBookId matches an existing book are summed, while the count
        // shown at the end uses every bill in the table.
        for (AccountBook accountBook : accountBooks) {
            List<BillEntity> bills = LitePal.where("accountBookId = ?", accountBook.getbMId() + "").find(BillEntity.class);
            for (BillEntity bill : bills) {
                // A bill with null money adds nothing.
                if (bill.getMoney() == null) {
                    continue;
                }
                // Any type other than the "收入" label counts as outcome.
                if (bill.getBillOutOrInType().equals("收入")) {
                    wholeIncome+=Double.valueOf(bill.getMoney());
                } else {
                    wholeOutcome+=Double.valueOf(bill.getMoney());
                }
            }
        }
        tvWholeCount.setText(billEntities.size() + "");
        // Two decimals; the balance is income minus outcome, so 120.5 in and 80 out gives "40.50".
        tvWholeIncome.setText(String.format("%.2f",wholeIncome));
        tvWholeOutcome.setText(String.format("%.2f",wholeOutcome));
        tvWholeBalance.setText(String.format("%.2f",(wholeIncome-wholeOutcome)));
        // The start date is that of the first bill in the findAll result.
        tvDayCount.setText("记账" + getDayCount(billEntities.get(0).getBillDate()) + "天，请继续保持");
    }

    private long getDayCount(String billDate) {
        // Both dates go through this day-only pattern, so each becomes midnight and their
        // difference is close to a whole number of days.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date begin = null;
        try {
            begin = sdf.parse(billDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date end = null;
        // Today is formatted and then parsed again to drop the time of day.
        String today = sdf.format(new Date(System.currentTimeMillis()));
        try {
            end = sdf.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return getTimeDistance(begin, end);
    }

    @Override
    protected void initData() {
        // Math.random is in [0,1), so the factor is in [1,10) and the product in [1e9,1e10), which
        // truncates to a 10-digit number; 0.5 gives 5500000000. A new number is drawn on every
        // call and not stored.
        tVUserId.setText("" + (long) ((Math.random() * 9 + 1) * Math.pow(10, 9)));
        List<AccountBook> books = LitePal.findAll(AccountBook.class);
        // Without account books, it skips the totals and leaves the views as the layout sets them.
        if (books == null || books.size() == 0) {
            return;
        }
        wholeAccountBook();
    }

    /**
     * Counts inclusively. The same day gives 1 and the next day gives 2, because the difference
     * is rounded to whole days (a daylight-saving hour drops none) and then 1 is added.
     */
    private static long getTimeDistance(Date beginDate, Date endDate) {
        Calendar solarBeginCal = Calendar.getInstance();
        solarBeginCal.setTime(beginDate);
        Calendar solarEndCal = Calendar.getInstance();
        solarEndCal.setTime(endDate);
        // A bill three days before today gives 3.0 days, rounded to 3, plus 1 = 4.
        return Math.round((solarEndCal.getTimeInMillis() - solarBeginCal.getTimeInMillis()) / (24 * 60 * 60 * 1000.0)) + 1;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before initView has bound the views, so a null view skips
        // the update.
        if (isVisibleToUser && tvBillCount != null) {
            List<AccountBook> accountBooks = LitePal.findAll(AccountBook.class);
            if (accountBooks == null) {
                tvBillCount.setText("0");
            } else {
                tvBillCount.setText(accountBooks.size() + "");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // It refreshes the book count and totals on every resume so that changes made on other
        // screens appear.
        List<AccountBook> accountBooks = LitePal.findAll(AccountBook.class);
        if (accountBooks == null) {
            tvBillCount.setText("0");
        } else {
            tvBillCount.setText(accountBooks.size() + "");
        }
        wholeAccountBook();
    }
}
