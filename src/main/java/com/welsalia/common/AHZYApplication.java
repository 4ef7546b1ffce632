/*
 * Process-wide application object: it keeps a static reference to itself, sets up the database, ad
 * and analytics libraries at start, and holds the ad configuration that screens query. The
 * libraries that wait for user consent are fully started only by openGS, which onCreate calls when
 * the stored "isAgress" flag is already true. A front/back listener keeps isForeground current.
 * getIsShowAd picks the audit or online switch of a named operation, depending on the app status.
 */
package com.welsalia.common;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.welsalia.common.model.AdData;
import com.welsalia.common.model.AdExtraVo;
import com.welsalia.common.model.AdOpList;
import com.welsalia.common.util.AppFrontBackHelper;
import com.welsalia.common.util.ChannelUtil;
import com.welsalia.common.util.SPUtils;
import com.welsalia.common.util.TelephonyManagerUtil;
import com.welsalia.topon.TopOnLib;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

import org.litepal.LitePal;

public class AHZYApplication extends Application {
    public static final String appid = "YOUR_APP_ID";
    public static final String appKey = "YOUR_TOPON_APP_KEY";

    /**
     * Written only by the front/back listener registered in onCreate; true while the app is in the
     * foreground.
     */
    private boolean isForeground;

    public boolean isForeground() {
        return isForeground;
    }

    public void setForeground(boolean foreground) {
        isForeground = foreground;
    }

    private static AHZYApplication application;
    /**
     * Supplied from outside through setAdData. Until it is set, getIsShowAd returns false and
     * getExtraVoInfo returns an empty string.
     */
    private AdData adData;
    private String deviceNum;

    /**
     * Reads the Android ID on first use, or again while the cached value is still empty. It stores
     * the ID in the field and in preferences under "deviceNum", then returns the cached value.
     */
    public String getDeviceNum() {
        if (TextUtils.isEmpty(deviceNum)) {
            deviceNum = TelephonyManagerUtil.getAndroidId(getApplicationContext());
            SPUtils.put(getApplicationContext(), "deviceNum", deviceNum);
        }
        return deviceNum;
    }

    /**
     * 需要根据此值=确定展示哪一个
     */
    public String getExtraVoInfo(String adSource) {
        if (adData == null) {
            return ("");
        }
        List<AdExtraVo> adExtraVos = adData.getAdExtraVos();
        if (adExtraVos == null) {
            return ("");
        }
        if (adExtraVos.size() > 0) {
            for (int i = 0; i < adExtraVos.size(); i++) {
                // Only the first entry whose source matches is used; with no match the method
                // falls through to an empty string.
                if (adExtraVos.get(i).getAdSource().equals(adSource)) {
                    return adExtraVos.get(i).getAdUrl();
                }
            }
        }
        return ("");
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that getInstance works for code that runs during the rest of
        // start-up.
        application = this;
        TopOnLib.INSTANCE.initFirst();
        LitePal.initialize(this);
        // Opens the database now rather than on its first query.
        LitePal.getDatabase();
        UMConfigure.setLogEnabled(true);
        UMConfigure.setEncryptEnabled(true);
        //预初始化
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY",ChannelUtil.getApplicationPlaceholders(this));
        // The stored consent flag both sets isAgree and decides whether openGS runs. On the very
        // first launch it is false, so only the Umeng pre-initialization above has happened.
        if(isAgree= (boolean) SPUtils.get(this,"isAgress",false)){
            openGS();
        }
        new AppFrontBackHelper().register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                Log.e("qianhoutai","应用切到前台处理");
                setForeground(true);
            }

            @Override
            public void onBack() {
                Log.e("qianhoutai","应用切到后台处理");
              setForeground(false);
            }
        });
    }

    protected boolean isAgree;//是否同意公约

    /**
     * Starts the libraries that need consent: the ad library, full Umeng analytics and Bugly crash
     * reporting.
     */
    public void openGS() {
        TopOnLib.INSTANCE.init(this, "YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY", false,ChannelUtil.getApplicationPlaceholders(this), "");
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", ChannelUtil.getApplicationPlaceholders(this), UMConfigure.DEVICE_TYPE_PHONE, "");
        // 初始化 Bugly 崩溃收集
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        Log.e("TAG", "openGS: bugly-->zhixing");
    }

    public void setAdData(AdData adData) {
        this.adData = adData;
    }

    public static AHZYApplication getInstance() {
        return application;
    }

    public boolean getIsShowAd(String name) {
        if (adData == null) {
            return false;
        } else {
            List<AdOpList> adOpListList = adData.getAdOpList();
            boolean isShowAd = false;
            if (adOpListList != null && adOpListList.size() > 0) {
                for (AdOpList adOpList : adOpListList) {
                    // The first operation with this name decides, and break ignores any later
                    // duplicates. With no match, isShowAd stays false.
                    if (adOpList.getOperation().equals(name)) {
                        // Example: with appStatus "AUDITING" and auditStatus "0", the ad stays
                        // hidden even if onlineStatus is "1".
                        if (adData.getAppStatus().equals("AUDITING")) {//当为审核状态
                            isShowAd = getStatus(adOpList.getAuditStatus());
                        } else {//当前状态为上线状态
                            isShowAd = getStatus(adOpList.getOnlineStatus());
                        }
                        break;
                    }
                }
            }
            return isShowAd;
        }
    }

    /**
     * Null, empty or "0" mean off; any other text, such as "1", means on.
     */
    private boolean getStatus(String status) {
        if (!TextUtils.isEmpty(status) && !status.equals("0")) {
            return true;
        } else {
            return false;
        }
    }
}
