package com.mellavel.bookkeeping.activity;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mellavel.bookkeeping.R;
import com.mellavel.bookkeeping.fragment.TabFragment;
import com.welsalia.common.base.BaseActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Adds (flag 0) or edits (flag 1) a bill. The two TabFragments read "flag" and "bill" from this
 * activity's intent; an edit opens on the tab that "OutOrIn" names.
 */
public class AddBillActivity extends BaseActivity {
    private ViewPager vpAddBill;
    private TextView[] tabs;

    @Override
    protected int setLayout() {
        return R.layout.activity_add_bill;
    }

    @Override
    protected void setView() {
        vpAddBill = fvbi(R.id.vp_add_bill);
        tabs = new TextView[]{fvbi(R.id.tv_tab_out), fvbi(R.id.tv_tab_in)};
    }

    @Override
    protected void setData() {
        List<Fragment> fragments = Arrays.asList(new TabFragment("支出"), new TabFragment("收入"));
        PageTabs.bind(getSupportFragmentManager(), vpAddBill, fragments, tabs);
        int position = getIntent().getIntExtra("flag", 0) == 1 && "收入".equals(getIntent().getStringExtra("OutOrIn")) ? 1 : 0;
        vpAddBill.setCurrentItem(position);
    }

    @Override
    protected void setClick() {
        setBack();
    }
}
