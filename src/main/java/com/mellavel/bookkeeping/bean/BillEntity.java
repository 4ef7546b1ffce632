/*
 * LitePal model for one bill: its type icon and name, label, remark, amount, date and direction.
 * It is tied to a book through accountBookId. Amount and date are plain strings, so any sum or
 * date comparison has to parse them first.
 */
package com.mellavel.bookkeeping.bean;

import org.litepal.crud.LitePalSupport;

public class BillEntity extends LitePalSupport {
    //所属账本id：对应AccountBook的bMId
    private long accountBookId;
    //类型图标id
    private int imageId;
    //类型名称
    private String billType;
    //标签
    private String billLabel;
    //备注
    private String billRemark;
    //金额
    private String money;
    //日期：yyyy/MM/dd
    private String billDate;
    //收入或支出
    private String billOutOrInType;

    /**
     * There is no getter, so the book link can only be written through this class, not read back
     * from it.
     */
    public void setAccountBookId(long accountBookId) {
        this.accountBookId = accountBookId;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getBillLabel() {
        return billLabel;
    }

    public void setBillLabel(String billLabel) {
        this.billLabel = billLabel;
    }

    public String getBillRemark() {
        return billRemark;
    }

    public void setBillRemark(String billRemark) {
        this.billRemark = billRemark;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getBillOutOrInType() {
        return billOutOrInType;
    }

    public void setBillOutOrInType(String billOutOrInType) {
        this.billOutOrInType = billOutOrInType;
    }
}
