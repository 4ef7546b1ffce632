/*
 * Consent gate for the launch screen. If the "isAgress" preference is true, launch passes straight
 * to onAgree; otherwise it shows the privacy dialog first.
 */
package com.welsalia.common.activity;

import android.content.Context;

import com.welsalia.common.myinterface.LaunchInterface;
import com.welsalia.common.myinterface.PrivacyPolicyInterface;
import com.welsalia.common.util.SPUtils;
import com.welsalia.common.view.PrivacyPolicyDialog;
import com.welsalia.topon.module.splash.TopOnSplashAdActivity;
import com.umeng.commonsdk.UMConfigure;

public abstract class LaunchActivity extends TopOnSplashAdActivity {
    Context context;
    protected void launch(Context context, LaunchInterface launchInterface){
        this.context=context;
        boolean isAgree= (boolean) SPUtils.get(context,"isAgress",false);
        if(!isAgree){
            showDialog(launchInterface);
        }else {
            launchInterface.onAgree();
        }
    }

    /**
     * On acceptance, consent is reported to Umeng and the flag is saved so later launches skip the
     * dialog. The dialog path calls onFirst instead of onAgree.
     */
    private void showDialog(LaunchInterface launchInterface) {
        PrivacyPolicyDialog dialog=new PrivacyPolicyDialog(context, new PrivacyPolicyInterface() {
            @Override
            public void onPrivacyPolicy() {
                //授权初始化
                UMConfigure.submitPolicyGrantResult(getApplicationContext(), true);
                SPUtils.put(context,"isAgress",true);
                launchInterface.onFirst();
            }
        });
        dialog.show();
    }
}
