// Stand-in for AAChartCore's AAChartModel: keeps the chart settings StatisticsFragment passes.
package com.mellavel.bookkeeping.AAChartCoreLib.AAChartCreator;

/**
 * Each setter stores its value in a field and returns this model, so settings can be chained in
 * one expression; xAxisTickInterval starts at 1 and the other fields at their defaults.
 */
public class AAChartModel {
    String chartType, backgroundColor, zoomType, axesTextColor;
    boolean dataLabelsEnabled, legendEnabled, yAxisLabelsEnabled;
    float markerRadius, yAxisGridLineWidth;
    int xAxisTickInterval = 1;
    String[] categories;
    AASeriesElement[] series;

    public AAChartModel chartType(String chartType) {
        this.chartType = chartType;
        return this;
    }

    public AAChartModel dataLabelsEnabled(boolean enabled) {
        this.dataLabelsEnabled = enabled;
        return this;
    }

    public AAChartModel markerRadius(float radius) {
        this.markerRadius = radius;
        return this;
    }

    public AAChartModel xAxisTickInterval(int interval) {
        this.xAxisTickInterval = interval;
        return this;
    }

    public AAChartModel legendEnabled(boolean enabled) {
        this.legendEnabled = enabled;
        return this;
    }

    public AAChartModel backgroundColor(String color) {
        this.backgroundColor = color;
        return this;
    }

    public AAChartModel categories(String[] categories) {
        this.categories = categories;
        return this;
    }

    public AAChartModel yAxisLabelsEnabled(boolean enabled) {
        this.yAxisLabelsEnabled = enabled;
        return this;
    }

    public AAChartModel yAxisGridLineWidth(float width) {
        this.yAxisGridLineWidth = width;
        return this;
    }

    public AAChartModel zoomType(String zoomType) {
        this.zoomType = zoomType;
        return this;
    }

    public AAChartModel axesTextColor(String color) {
        this.axesTextColor = color;
        return this;
    }

    public AAChartModel series(AASeriesElement[] series) {
        this.series = series;
        return this;
    }
}
