/*
 * Wraps a BillEntity list passed to the constructor; the getter returns that same list typed as
 * List<?>.
 */
package com.mellavel.bookkeeping.bean;

import java.util.List;

public class WeekRankCount {
    public WeekRankCount(List<BillEntity> weekRankCount) {
        this.weekRankCount = weekRankCount;
    }

    private List<BillEntity> weekRankCount;

    public List<?> getWeekRankCount() {
        return weekRankCount;
    }
}
