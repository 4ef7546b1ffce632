// Stand-in for AAChartCore's AASeriesElement: one series of chart values.
package com.mellavel.bookkeeping.AAChartCoreLib.AAChartCreator;

public class AASeriesElement {
    Object[] data;

    public AASeriesElement data(Object[] data) {
        this.data = data;
        return this;
    }
}
