/*
 * Two launch callbacks, one for each privacy-policy state.
 */
package com.welsalia.common.myinterface;

public interface LaunchInterface {
    /*已同意过隐私政策*/
    void onAgree();

    /*第一次同意隐私政策*/
    void onFirst();
}
