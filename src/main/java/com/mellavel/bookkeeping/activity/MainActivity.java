/*
 * Hosts the four main pages in a ViewPager whose bottom tabs PageTabs wires and colours, and
 * guards the add button. Adding a bill needs a current account book in BKApplication. Without one,
 * a toast asks the user to create a book; with one, AddBillActivity opens. setData uses the tabs
 * found in setView, so setView must run before it.
 */
package com.mellavel.bookkeeping.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mellavel.bookkeeping.BKApplication;
import com.mellavel.bookkeeping.R;
import com.mellavel.bookkeeping.fragment.BillFragment;
import com.mellavel.bookkeeping.fragment.MineFragment;
import com.mellavel.bookkeeping.fragment.SearchFragment;
import com.mellavel.bookkeeping.fragment.StatisticsFragment;
import com.welsalia.common.base.BaseActivity;
import com.welsalia.common.util.ToastUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Main screen: the bill, statistics, search and mine pages with a bottom tab bar and the add
 * button.
 */
public class MainActivity extends BaseActivity {
    private ViewPager vpMain;
    private TextView[] tabs;
    private TextView tvAddBill;

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void setView() {
        vpMain = fvbi(R.id.vp_main);
        tvAddBill = fvbi(R.id.tv_add_bill);
        tabs = new TextView[]{fvbi(R.id.tv_tab_bill), fvbi(R.id.tv_tab_statistics), fvbi(R.id.tv_tab_search), fvbi(R.id.tv_tab_mine)};
    }

    @Override
    protected void setData() {
        // The order must match the tabs array from setView, since PageTabs pairs tab i with page i
        // and colours tab i when page i is selected.
        List<Fragment> fragments = Arrays.asList(new BillFragment(), new StatisticsFragment(), new SearchFragment(), new MineFragment());
        // All four pages stay created, so a page's setUserVisibleHint(true) never comes before
        // its views exist.
        vpMain.setOffscreenPageLimit(3);
        PageTabs.bind(getSupportFragmentManager(), vpMain, fragments, tabs);
    }

    @Override
    protected void setClick() {
        tvAddBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The book is read on every tap, so a book chosen or deleted on another screen
                // counts here without a reload.
                if (BKApplication.getInstance().getAccountBook() == null) {
                    ToastUtil.showShortToast(MainActivity.this, "请先创建账本");
                } else {
                    // With flag 0, AddBillActivity opens on its first tab whatever OutOrIn says.
                    startActivity(new Intent(MainActivity.this, AddBillActivity.class).putExtra("flag", 0));
                }
            }
        });
    }
}
