/*
 * A read-only entry of icon resource, name and type text: all three are set once by the
 * constructor and have getters but no setters.
 */
package com.mellavel.bookkeeping.bean;

public class QuickModel {
    private int bMIcon;//模块图标
    private String bMName;//模块名称
    private String bMType;//模块描述

    public QuickModel(int bMIcon, String bMName, String bMType) {
        this.bMIcon = bMIcon;
        this.bMName = bMName;
        this.bMType = bMType;
    }


    public int getbMIcon() {
        return bMIcon;
    }

    public String getbMName() {
        return bMName;
    }

    public String getbMType() {
        return bMType;
    }


}
