/*
 * Tests the two utilities behind the bill lists and totals:
 * AccountBookDataUtil.getBillListEntityData, which groups bills into one entry per day, and
 * BillDataUtil's per-book sums. Bills are added through Screens and read back with
 * BillDataUtil.getBillEntity by book id. The cases cover a type that is neither income nor
 * expense, bills with null money and a second book whose bills must not count.
 */
package com.mellavel.bookkeeping.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mellavel.bookkeeping.Screens;
import com.mellavel.bookkeeping.bean.AccountBook;
import com.mellavel.bookkeeping.bean.BillEntity;
import com.mellavel.bookkeeping.bean.BillListEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rules under the bill lists and totals: day groups (AccountBookDataUtil) and book sums (BillDataUtil). */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void billsGroupByDayNewestFirstWithIncomeAndOtherTypes() {
        AccountBookDataUtil util = new AccountBookDataUtil();
        // Both a null list and an empty list give null rather than an empty list.
        assertNull(util.getBillListEntityData(null));
        assertNull(util.getBillListEntityData(new ArrayList<>()));

        AccountBook book = Screens.book("家庭");
        Screens.bill(book, "收入", "工资", "100", "2024/01/01");
        Screens.bill(book, "支出", "餐饮", "20.5", "2023/12/31");
        Screens.bill(book, "支出", "交通", "3", "2024/01/03");
        Screens.bill(book, "转账", "其他", "5", "2024/01/01");
        Screens.bill(book, "收入", "红包", null, "2024/01/03");
        List<BillListEntity> days = util.getBillListEntityData(BillDataUtil.getBillEntity(book.getbMId()));

        // The days come newest first. The newest day has 交通 3 and a 红包 with null money, so income
        // stays 0.00 and expense is 3.00. The first of the month has income 100 and the 转账 5
        // counted as expenditure. The last day of the previous year has only 20.50 of expense.
        assertEquals(3, days.size());
        String[][] expected = {{"2024/01/03", "周三", "0.00", "3.00"}, {"2024/01/01", "周一", "100.00", "5.00"},
                {"2023/12/31", "周日", "0.00", "20.50"}};
        int[] counts = {2, 2, 1};
        for (int i = 0; i < 3; i++) {
            BillListEntity day = days.get(i);
            assertEquals(expected[i][0], day.getDate());
            assertEquals(expected[i][1], day.getWeek());
            assertEquals(expected[i][2], day.getIncome());
            assertEquals(expected[i][3], day.getExpenditure());
            assertEquals(counts[i], day.getBillEntities().size());
            for (BillEntity bill : day.getBillEntities()) {
                assertEquals(expected[i][0], bill.getBillDate());
            }
        }
    }

    @Test
    public void bookSumsCountTheirOwnTypesBalanceSubtractsAllOthersAndNullMoneyAddsNothing() {
        AccountBook book = Screens.book("家庭");
        Screens.bill(book, "收入", "工资", "100", "2024/01/01");
        Screens.bill(book, "支出", "餐饮", "30.5", "2024/01/02");
        Screens.bill(book, "转账", "其他", "20", "2024/01/03");
        Screens.bill(book, "收入", "红包", null, "2024/01/03");
        Screens.bill(book, "支出", "交通", null, "2024/01/03");
        Screens.bill(Screens.book("旅行"), "支出", "交通", "7", "2024/01/02");
        long id = book.getbMId();

        // The 红包 with null money adds nothing to the 100. The 交通 with null money and the other
        // book's 7 add nothing to 30.5. The balance takes every non-income bill away, so it is 100
        // - 30.5 - 20 = 49.5.
        assertEquals(100.0, BillDataUtil.getBillRevenueAndExpenditure("收入", id), 1e-9);
        assertEquals(30.5, BillDataUtil.getBillRevenueAndExpenditure("支出", id), 1e-9);
        assertEquals(49.5, BillDataUtil.getBalance(id), 1e-9);
    }
}
