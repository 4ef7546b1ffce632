/*
 * Single-method callback for when the privacy-policy dialog is agreed.
 */
package com.welsalia.common.myinterface;

public interface PrivacyPolicyInterface {
    /*同意隐私政策*/
    void onPrivacyPolicy();
}
