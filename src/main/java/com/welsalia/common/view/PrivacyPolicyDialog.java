/*
 * A modal consent dialog in the CustomDialog style, built with the host context and a callback.
 * The constructor turns cancelling off, and onCreate inflates the layout and wires its two
 * buttons, so leaving the dialog takes one of the two choices. The context is kept only so that
 * declining can close the page behind the dialog.
 */
package com.welsalia.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.welsalia.common.R;
import com.welsalia.common.myinterface.PrivacyPolicyInterface;

/**
 * First-launch privacy notice. "同意" dismisses and calls onPrivacyPolicy; "不同意" dismisses and
 * finishes the activity it was shown from, storing nothing. Back and outside taps do nothing.
 */
public class PrivacyPolicyDialog extends Dialog {
    private final Context context;
    private final PrivacyPolicyInterface privacyPolicyInterface;

    public PrivacyPolicyDialog(Context context, PrivacyPolicyInterface privacyPolicyInterface) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.privacyPolicyInterface = privacyPolicyInterface;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_policy);
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog is already dismissed when the callback runs, so whatever the callback
                // does happens with the dialog closed.
                privacyPolicyInterface.onPrivacyPolicy();
            }
        });
        findViewById(R.id.btn_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A non-Activity context, such as the application, is left running, and only the
                // dialog closes.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }
}
