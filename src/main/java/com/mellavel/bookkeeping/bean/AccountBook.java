/*
 * A LitePal-backed account book: calling save persists its fields, and LitePal queries such as
 * findAll rebuild instances from stored rows. The constructor sets only the icon, the name and the
 * creation date, and every other field is filled through its setter. bMId is assigned by the
 * caller and is the value that bill rows store in accountBookId, so changing it detaches a book
 * from its bills.
 */
package com.mellavel.bookkeeping.bean;

import org.litepal.crud.LitePalSupport;

public class AccountBook extends LitePalSupport {
    //图标id：int
    private int bMIcon;
    //账本名称：String
    private String bMName;
    //创建日期：String
    private String bMDate;
    /**
     * Set by whoever creates the book and not generated here; BillFragment uses the current
     * millisecond time.
     */
    private long bMId;
    /**
     * isSelect and isShow are plain flags with no logic attached in this class.
     */
    private boolean isSelect;
    private boolean isShow;
    /**
     * dayCount and the total and account fields are kept as strings; nothing here parses or checks
     * them.
     */
    private String dayCount;
    private String bMAllIncome;
    private String bMAllOutcome;
    private String bMAccount;

    public String getDayCount() {
        return dayCount;
    }

    public void setDayCount(String dayCount) {
        this.dayCount = dayCount;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public AccountBook(int bMIcon, String bMName, String bMDate) {
        this.bMIcon = bMIcon;
        this.bMName = bMName;
        this.bMDate = bMDate;
    }

    public int getbMIcon() {
        return bMIcon;
    }

    public String getbMName() {
        return bMName;
    }

    public String getbMDate() {
        return bMDate;
    }

    public void setbMIcon(int bMIcon) {
        this.bMIcon = bMIcon;
    }

    public void setbMName(String bMName) {
        this.bMName = bMName;
    }

    public void setbMDate(String bMDate) {
        this.bMDate = bMDate;
    }

    public long getbMId() {
        return bMId;
    }

    public void setbMId(long bMId) {
        this.bMId = bMId;
    }

    public String getbMAllIncome() {
        return bMAllIncome;
    }

    public void setbMAllIncome(String bMAllIncome) {
        this.bMAllIncome = bMAllIncome;
    }

    public String getbMAllOutcome() {
        return bMAllOutcome;
    }

    public void setbMAllOutcome(String bMAllOutcome) {
        this.bMAllOutcome = bMAllOutcome;
    }

    public String getbMAccount() {
        return bMAccount;
    }

    public void setbMAccount(String bMAccount) {
        this.bMAccount = bMAccount;
    }
}
