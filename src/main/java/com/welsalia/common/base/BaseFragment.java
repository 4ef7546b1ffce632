/*
 * Base fragment that delays its data load until the user first sees it. setUserVisibleHint,
 * onHiddenChanged, onResume and onPause all report visibility through dispatchUserVisibleHint.
 * That method ignores repeats of the current state and calls initData only on the first switch to
 * visible after the view is created. onCreateView runs initView and initClick before that check.
 * The toClass/toCalss helpers start other screens.
 */
package com.welsalia.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
    /*当前页码*/
    public int pageNum = 1;
    /*每页显示条目数量*/
    public int pageSize = 10;
    private View view;
    protected Context mContext;

    /**
     * Guards setUserVisibleHint, which a pager may call before the view exists; in that case
     * onCreateView handles the first visibility.
     */
    boolean isViewCreated = false;
    boolean mIsFirstVisible = true;
    boolean currentVisibleState = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept for the fragment's life. A second onCreateView reuses it, but
        // initView and initClick still run again.
        if (view == null) {
            view = inflater.inflate(setLayout(), container, false);
        }
        initView();
        initClick();
        isViewCreated = true;
        if (!isHidden() && getUserVisibleHint()) {
            dispatchUserVisibleHint(true);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isViewCreated) {
            if (isVisibleToUser && !currentVisibleState) {
                dispatchUserVisibleHint(true);
            } else if (!isVisibleToUser && currentVisibleState) {
                dispatchUserVisibleHint(false);
            }
        }
    }

    /**
     * Example with a pager: a hint of false at creation leaves the state invisible. Swiping to the
     * page calls setUserVisibleHint(true), the state flips and initData runs. A later pause and
     * resume flips the state again but does not rerun initData.
     */
    private void dispatchUserVisibleHint(boolean visible) {
        if (currentVisibleState == visible) {
            return;
        }
        currentVisibleState = visible;
        // Switching to invisible only records the state; no hook is called for it.
        if (visible) {
            if (mIsFirstVisible) {
                mIsFirstVisible = false;
                //第一次当前Fragment可见
                onFragmentFirstVisible();
            }
        }
    }

    /**
     * Fragment 第一次可见
     */
    private void onFragmentFirstVisible() {
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            //不在最前端
            dispatchUserVisibleHint(false);
        } else {
            dispatchUserVisibleHint(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        // Applies only after the first visibility, which is left to onCreateView or
        // setUserVisibleHint. Here onResume just restores the visible state cleared by onPause.
        if (!mIsFirstVisible && !isHidden() && !currentVisibleState && getUserVisibleHint()) {
            dispatchUserVisibleHint(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        // Marks the fragment invisible while paused so the next onResume can flip it back.
        if (currentVisibleState && getUserVisibleHint()) {
            dispatchUserVisibleHint(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        // Set again, so a recreated view calls initData the next time it is visible, also when
        // the view was destroyed before it was ever shown.
        mIsFirstVisible = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected abstract void initClick();

    protected <T extends View> T fvbi(int id) {
        // Uses the cached root, so it works inside initView but not before onCreateView.
        return view.findViewById(id);
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract int setLayout();


    protected void toClass(Context context, Class<? extends BaseActivity> classname) {
        toClass(context, classname, null);
    }

    protected void toClass(Context context, Class<? extends BaseActivity> classname, Bundle bundle) {
        Intent intent = new Intent(context, classname);
        if (bundle != null)
            intent.putExtras(bundle);
        context.startActivity(intent);
    }

    protected void toClass(Context context, Class<? extends BaseActivity> classname, int code) {
        Intent intent = new Intent(context, classname);
        // Started on the fragment, so the result returns to this fragment's onActivityResult.
        startActivityForResult(intent, code);
    }

    protected void toClass(Context context, Class<? extends BaseActivity> classname, Bundle bundle, int code) {
        Intent intent = new Intent(context, classname);
        if (bundle != null)
            intent.putExtras(bundle);
        // Started through the host activity, so the result goes to the activity's
        // onActivityResult, not to this fragment.
        getActivity().startActivityForResult(intent, code);
    }

    protected void toCalss(Context context, String activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName(context, activity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    protected void toCalss(Context context, String activity) {
        Intent intent = new Intent();
        intent.setClassName(context, activity);
        context.startActivity(intent);
    }
}
