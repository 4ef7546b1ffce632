/*
 * Takes a search text, trims it, appends it URL-encoded to an address from the application's extra
 * configuration, and opens the result in WebActivity titled "搜索". An empty or all-blank input only
 * shows a toast.
 */
package com.mellavel.bookkeeping.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mellavel.bookkeeping.BKApplication;
import com.mellavel.bookkeeping.R;
import com.welsalia.common.activity.WebActivity;
import com.welsalia.common.base.BaseFragment;

public class SearchFragment extends BaseFragment {


    private EditText etSearch;

    @Override
    protected int setLayout() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initView() {
        // The field is bound here and read on each search tap.
        etSearch = fvbi(R.id.et_video_url);
    }

    @Override
    protected void initClick() {
        fvbi(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces is rejected like empty input.
                if ("".equals(etSearch.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "搜索内容不可为空~", Toast.LENGTH_SHORT).show();
                } else {
                    // The search address is the configured "main_mid_bottom_tab" value with the
                    // trimmed query appended to it, URL-encoded.
                    String url = BKApplication.getInstance().getExtraVoInfo("main_mid_bottom_tab");
                    Log.e("TAG1", "onClick: url-->"+url);
                    Bundle bundle = new Bundle();
                    // " cat toy " is trimmed to "cat toy" and appended as "cat%20toy".
                    bundle.putString("url", url + Uri.encode(etSearch.getText().toString().trim()));
                    bundle.putString("title", "搜索");
                    toClass(getActivity(), WebActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }
}
