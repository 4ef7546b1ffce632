/*
 * Plain holder, not a LitePal model, for one day of the bill list: the date and weekday, that
 * day's income and expense totals as strings, and the day's bills.
 */
package com.mellavel.bookkeeping.bean;

import java.util.List;

public class BillListEntity {
    //日期：yyyy/MM/dd
    private String date;
    //星期
    private String week;
    //当天收入合计
    private String income;
    //当天支出合计
    private String expenditure;
    //当天的账单
    private List<BillEntity> billEntities;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getExpenditure() {
        return expenditure;
    }

    public void setExpenditure(String expenditure) {
        this.expenditure = expenditure;
    }

    public List<BillEntity> getBillEntities() {
        return billEntities;
    }

    /**
     * The given list is kept by reference, so later changes to it show through this entity.
     */
    public void setBillEntities(List<BillEntity> billEntities) {
        this.billEntities = billEntities;
    }
}
