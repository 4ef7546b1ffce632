// Stand-in for AAChartCore's AAChartView: draws the first series as a plain polyline over the categories.
package com.mellavel.bookkeeping.AAChartCoreLib.AAChartCreator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AAChartView extends View {
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AAChartModel model;

    public AAChartView(Context context) {
        this(context, null);
    }

    public AAChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setColor(0xFF24AD9D);
        line.setStrokeWidth(4);
        text.setTextSize(24);
    }

    /**
     * Only the first series is drawn, as a single polyline. Chart type, markers, data labels,
     * legend, zoom and y-axis settings are ignored, whereas AAChartCore renders every series with
     * these options in a WebView.
     */
    public void aa_drawChartWithChartModel(AAChartModel model) {
        this.model = model;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (model == null || model.series == null || model.series.length == 0 || model.series[0].data == null) return;
        if (model.backgroundColor != null) canvas.drawColor(Color.parseColor(model.backgroundColor));
        if (model.axesTextColor != null) text.setColor(Color.parseColor(model.axesTextColor));
        Object[] data = model.series[0].data;
        int n = data.length;
        double max = 0;
        for (Object v : data) max = Math.max(max, ((Number) v).doubleValue());
        float pad = 40, w = getWidth() - 2 * pad, h = getHeight() - 2 * pad;
        float step = n > 1 ? w / (n - 1) : 0, px = 0, py = 0;
        for (int i = 0; i < n; i++) {
            float x = pad + i * step;
            float y = pad + h - (max > 0 ? (float) (((Number) data[i]).doubleValue() / max * h) : 0);
            if (i > 0) canvas.drawLine(px, py, x, y, line);
            if (model.categories != null && i < model.categories.length && i % Math.max(1, model.xAxisTickInterval) == 0) {
                canvas.drawText(model.categories[i], x - pad / 2, getHeight() - 8, text);
            }
            px = x;
            py = y;
        }
    }
}
