/*
 * Base screen that fixes the start-up order for its subclasses. onCreate sets window options,
 * portrait orientation and the status bar, inflates the layout from setLayout and registers the
 * activity with AppManager. It then calls setView, setData and setClick in that order. It also
 * collapses the soft keyboard when a tap lands outside the focused text field, reports resume and
 * pause to Umeng analytics, and offers toClass/toCalss helpers for starting other screens.
 */
package com.welsalia.common.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welsalia.common.AHZYApplication;
import com.welsalia.common.R;
import com.welsalia.common.util.AppManager;
import com.welsalia.common.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {
    public AHZYApplication application;
    protected float fontSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Pan mode shifts the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);

        application = (AHZYApplication) getApplication();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setStatusBar();
        // The layout is set before setView so that subclasses can look up views with fvbi there.
        setContentView(setLayout());
        AppManager.getInstance().addActivity(this);//添加到ActivityStack中
        setView();
        setData();
        setClick();
    }

    //最佳沉浸模式时状态栏文字的颜色即isUseBlackFontWithStatusBar()获得bool值
    private void setStatusBar() {
        // Below API 23 the status bar is left as the theme makes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isUseFullScreenMode()) {
                StatusBarUtil.transparencyBar(this);
            } else {
                StatusBarUtil.setStatusBarColor(this, getStatusBarColor());
            }

            //使用黑色字体，否则白色字体
            if (isUseBlackFontWithStatusBar()) {
                // Dark status bar text is requested only when the hook returns true. Nothing here
                // switches it back to light otherwise.
                StatusBarUtil.setLightStatusBar(this, true, isUseFullScreenMode());
            }
        }
    }

    /**
     * Requires the layout to contain img_back; the button is made visible and closes this screen.
     */
    protected void setBack(){
        ImageView img_back=fvbi(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setTitle(String title){
        TextView tv_title=fvbi(R.id.tv_title);
        tv_title.setText(title);
    }

    protected <T extends View> T fvbi(int id) {
        return findViewById(id);
    }

    protected abstract int setLayout();
    protected abstract void setView();
    protected abstract void setData();
    protected abstract void setClick();

    /**
     * Passes a null bundle, so the target screen starts with no extras.
     */
    public void toClass(Context context, Class<? extends BaseActivity> classname) {
        toClass(context, classname, null);
    }



    public void toClass(Context context, String activity) {
        Intent intent = new Intent();
        intent.setClassName(context, activity);
        startActivity(intent);
    }

    public void toClass(Context context, String activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClassName(context, activity);
        startActivity(intent);
    }

    public void toClass(Context context, Class<? extends BaseActivity> classname, Bundle bundle) {
        Intent intent = new Intent(context, classname);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The result arrives in this activity's onActivityResult with the given request code.
     */
    public void toClass(Context context, Class<? extends BaseActivity> classname, Bundle bundle, int code) {
        Intent intent = new Intent(context, classname);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivityForResult(intent, code);
    }

    public void toCalss(Context context, String activity) {
        Intent intent = new Intent();
        intent.setClassName(context, activity);
        context.startActivity(intent);
    }

    public void toCalss(Context context, String activity,int code) {
        Intent intent = new Intent();
        intent.setClassName(context, activity);
        startActivityForResult(intent,code);
    }

    public void toCalss(Context context, String activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName(context, activity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void toClass(Context context, Class<? extends BaseActivity> classname, int code) {
        Intent intent = new Intent(context, classname);
        startActivityForResult(intent, code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }



    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // The field starts at 0, so the system font scale stays until a subclass sets fontSize
        // above 0.5. For example, 1.2 forces text to 120 percent whatever the device setting is.
        if (fontSize > 0.5) {
            configuration.fontScale = fontSize;
        }
        // Runs on every call, so the override covers every resource lookup made through this
        // activity.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so the keyboard closes once per tap and not on every move.
        // The event is always passed on afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {  //把操作放在用户点击的时候
            View v = getCurrentFocus();      //得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据
            if (isShouldHideKeyboard(v, event)) { //判断用户点击的是否是输入框以外的区域
                // The cast holds because isShouldHideKeyboard returns true only for an EditText.
                hideKeyboard(v.getWindowToken());   //收起键盘
                ((EditText) v).setCursorVisible(false);    //收起光标
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /*判断是否是EditText之外的地方x,y为点击的坐标*/
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // A focused view that is not an EditText never closes the keyboard. For an EditText the
        // cursor is shown first, so a tap inside the field leaves it visible.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            ((EditText) v).setCursorVisible(true);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Edges count as outside. A field at left 100, top 200, size 300x50 spans 100..400 by
            // 200..250, so a tap at (150, 220) returns false and one at (150, 260) returns true.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /*隐藏键盘*/
    private void hideKeyboard(IBinder token) {
        // Without a window token there is no window to hide the keyboard from, so nothing is done.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 是否显示开屏广告
     */
    protected boolean isShowAd() {
        // Looks up the splash-ad switch under the operation name "bg_splash_ad"; it is false until
        // the application has ad data.
        return AHZYApplication.getInstance().getIsShowAd("bg_splash_ad");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 改变状态栏字体颜色
     */
    protected boolean isUseBlackFontWithStatusBar() {
        return true;
    }

    /**
     * 是否全屏(最佳沉浸模式)
     */
    protected boolean isUseFullScreenMode() {
        return true;
    }

    /*非全屏时状态栏的颜色*/
    protected int getStatusBarColor() {
        // The alpha byte is zero, so this white is fully transparent.
        return 0x00FFFFFF;
    }
}
