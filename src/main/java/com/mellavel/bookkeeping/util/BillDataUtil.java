/*
 * Computes money figures for one account book from bills loaded through LitePal by accountBookId.
 * Every method re-queries the database, with no caching between calls. Money is stored as a string
 * and parsed to double, so a non-numeric amount throws NumberFormatException.
 */
package com.mellavel.bookkeeping.util;

import com.mellavel.bookkeeping.bean.BillEntity;

import java.util.List;

import org.litepal.LitePal;

public class BillDataUtil {
    /**
     * The id is turned into a string to fill the "?" placeholder of the where clause.
     */
    public static List<BillEntity> getBillEntity(long accountBookId) {
        return LitePal.where("accountBookId = ?", accountBookId + "").find(BillEntity.class);
    }

    /**
     * Passing "收入" sums income bills. Any other argument sums only bills typed "支出". Bills of any
     * third type are left out here, whereas getBalance subtracts them.
     */
    public static double getBillRevenueAndExpenditure(String incomeOrExpensesType, long accountBookId) {
        List<BillEntity> billEntities = getBillEntity(accountBookId);
        double incomeOrExpenses = 0.0;
        // The argument is compared with equals, so a null type argument throws here.
        if (incomeOrExpensesType.equals("收入")) {
            for (BillEntity billEntity : billEntities) {
                if (billEntity.getBillOutOrInType().equals("收入") && billEntity.getMoney() != null) {
                    // Money must be parseable as a double. A bill with null money adds nothing.
                    incomeOrExpenses = incomeOrExpenses + Double.parseDouble(billEntity.getMoney());
                }
            }

        } else {
            for (BillEntity billEntity : billEntities) {
                if (billEntity.getBillOutOrInType().equals("支出") && billEntity.getMoney() != null) {
                    incomeOrExpenses = incomeOrExpenses + Double.parseDouble(billEntity.getMoney());
                }
            }
        }
        return incomeOrExpenses;
    }

    /**
     * Income minus all other bills, e.g. 100 in and 30 out gives 70. Bills with null money are
     * skipped.
     */
    public static double getBalance(long accountBookId) {
        List<BillEntity> billEntities = getBillEntity(accountBookId);
        double incomeOrExpenses = 0.0;
        // Each bill is read once. Its amount is added or subtracted from a single running total.
        for (BillEntity billEntity : billEntities) {
            if (billEntity.getMoney() == null) {
                continue;
            }
            if (billEntity.getBillOutOrInType().equals("收入")) {
                incomeOrExpenses = incomeOrExpenses + Double.parseDouble(billEntity.getMoney());
            } else {
                incomeOrExpenses = incomeOrExpenses - Double.parseDouble(billEntity.getMoney());
            }
        }
        return incomeOrExpenses;
    }
}
