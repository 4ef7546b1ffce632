package com.mellavel.bookkeeping.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Pages with a tab bar, as MainActivity and AddBillActivity show them: a tap on a tab turns to its
 * page and the current page's tab is coloured. The fragments get setUserVisibleHint, which
 * BaseFragment's lazy loading relies on.
 */
class PageTabs {
    static void bind(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments, TextView[] tabs) {
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(tabs, position);
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
        }
        select(tabs, viewPager.getCurrentItem());
    }

    private static void select(TextView[] tabs, int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == position ? 0xFF24AD9D : 0xFF333333);
        }
    }
}
