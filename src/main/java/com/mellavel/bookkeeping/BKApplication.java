package com.mellavel.bookkeeping;

import com.mellavel.bookkeeping.bean.AccountBook;
import com.welsalia.common.AHZYApplication;

/**
 * The manifest's application. Holds the current account book in memory; BillFragment picks the
 * first stored book whenever none is held.
 */
public class BKApplication extends AHZYApplication {
    private AccountBook accountBook;

    public static BKApplication getInstance() {
        return (BKApplication) AHZYApplication.getInstance();
    }

    public AccountBook getAccountBook() {
        return accountBook;
    }

    public void setAccountBook(AccountBook accountBook) {
        this.accountBook = accountBook;
    }
}
