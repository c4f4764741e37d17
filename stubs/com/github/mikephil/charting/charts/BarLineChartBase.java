// Stand-in for MPAndroidChart 3.0.x, which no registry here serves: only what the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * A chart on x and y axes: bar data sets as bars, the others as lines, each on its own y axis
 * (left or right), with the x labels that the x axis's formatter gives at each granularity step.
 */
public abstract class BarLineChartBase<T extends ChartData> extends Chart<T> {
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private float mLeft, mRight, mTop, mBottom, mXMin, mXMax;
    private final float[][] mYRange = new float[2][];

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * Ignored here; MPAndroidChart turns y-axis zooming on or off with it.
     */
    public void setScaleYEnabled(boolean enabled) {
    }

    /**
     * Ignored here; MPAndroidChart uses it to zoom both axes together with two fingers.
     */
    public void setPinchZoom(boolean enabled) {
    }

    /** The width of a bar in x units. */
    protected float getBarWidth() {
        return 0.85f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        mLeft = dp(40);
        mRight = getWidth() - dp(40);
        mTop = dp(20);
        mBottom = getHeight() - dp(24);
        XAxis xAxis = getXAxis();
        mXMin = xAxis.getAxisMinimum(mData.getXMin());
        mXMax = xAxis.getAxisMaximum(mData.getXMax());
        if (mXMax <= mXMin) {
            mXMin -= 0.5f;
            mXMax += 0.5f;
        }
        float step = xAxis.getGranularity();
        for (float v = (float) Math.ceil(mXMin / step) * step; v <= mXMax; v += step) {
            drawText(canvas, xAxis.getFormattedLabel(v), x(v), mBottom + dp(14), xAxis.getTextSize(), Color.DKGRAY, Paint.Align.CENTER);
        }
        // Unlike MPAndroidChart, no grid or axis lines are drawn, and the y axes ignore
        // setAxisMinimum and setAxisMaximum, taking their range from the data alone.
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            float[] range = null;
            for (DataSet<? extends Entry> set : mData.getDataSets()) {
                if (set.getAxisDependency() == axis.getAxisDependency()) {
                    for (Entry e : set.getEntries()) {
                        range = range == null ? new float[]{0f, 0f} : range;
                        range[0] = Math.min(range[0], e.getY());
                        range[1] = Math.max(range[1], e.getY());
                    }
                }
            }
            if (range != null && range[1] == range[0]) {
                range[1] = range[0] + 1f;
            }
            mYRange[axis.getAxisDependency().ordinal()] = range;
            if (range != null && axis.isDrawLabelsEnabled()) {
                boolean left = axis == mAxisLeft;
                for (int i = 0; i <= 4; i++) {
                    float v = range[0] + (range[1] - range[0]) * i / 4f;
                    drawText(canvas, axis.getFormattedLabel(v), left ? mLeft - dp(2) : mRight + dp(2), y(v, range),
                            axis.getTextSize(), Color.DKGRAY, left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                }
            }
        }
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            drawSet(canvas, mData.getDataSets().get(s), s);
        }
    }

    private void drawSet(Canvas canvas, DataSet<? extends Entry> set, int index) {
        float[] range = mYRange[set.getAxisDependency().ordinal()];
        List<? extends Entry> entries = set.getEntries();
        boolean bars = set instanceof BarDataSet;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = x(e.getX());
            float y = y(e.getY(), range);
            if (bars) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(x(e.getX() - getBarWidth() / 2), Math.min(y, y(0, range)), x(e.getX() + getBarWidth() / 2), Math.max(y, y(0, range)), mPaint);
            } else if (i > 0) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(set.getColor(0));
                mPaint.setStrokeWidth(dp(set instanceof LineDataSet ? ((LineDataSet) set).getLineWidth() : 1f));
                Entry p = entries.get(i - 1);
                canvas.drawLine(x(p.getX()), y(p.getY(), range), x, y, mPaint);
            }
            if (set.isDrawValuesEnabled()) {
                drawText(canvas, set.getFormattedValue(e.getY(), e, index), x, y - dp(2), set.getValueTextSize(), set.getValueTextColor(), Paint.Align.CENTER);
            }
        }
    }

    private float x(float value) {
        return mLeft + (value - mXMin) / (mXMax - mXMin) * (mRight - mLeft);
    }

    private float y(float value, float[] range) {
        return mBottom - (value - range[0]) / (range[1] - range[0]) * (mBottom - mTop);
    }
}
