// Stand-in for MPAndroidChart 3.0.x, which no registry here serves: only what the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A chart view that keeps its data and draws it plainly, at once (animations are not played):
 * the data, the labels its formatters give, the description and a legend of the data sets.
 */
public abstract class Chart<T extends ChartData> extends View {
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected T mData;
    protected OnChartValueSelectedListener mSelectionListener;
    protected boolean mTouchEnabled = true;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    /**
     * Only redraws at once here; MPAndroidChart animates the data in over the given durations.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /**
     * Only PieChart reads this flag; the bar and line charts here handle no touch, where
     * MPAndroidChart lets them be dragged, zoomed and tapped.
     */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            drawText(canvas, "No chart data available.", getWidth() / 2f, getHeight() / 2f, 12f, Color.GRAY, Paint.Align.CENTER);
            return;
        }
        drawData(canvas);
        if (mDescription.isEnabled()) {
            drawText(canvas, mDescription.getText(), getWidth() - dp(4), getHeight() - dp(4), mDescription.getTextSize(), Color.GRAY, Paint.Align.RIGHT);
        }
        if (mLegend.isEnabled()) {
            float x = dp(4);
            for (DataSet<? extends Entry> set : mData.getDataSets()) {
                if (set.getLabel() == null || set.getLabel().isEmpty()) {
                    continue;
                }
                if (mLegend.getForm() != Legend.LegendForm.NONE) {
                    mPaint.setColor(set.getColor(0));
                    canvas.drawRect(x, dp(4), x + dp(8), dp(12), mPaint);
                    x += dp(10);
                }
                drawText(canvas, set.getLabel(), x, dp(12), mLegend.getTextSize(), Color.DKGRAY, Paint.Align.LEFT);
                x += mPaint.measureText(set.getLabel()) + dp(10);
            }
        }
    }

    /** Draws the data itself. */
    protected abstract void drawData(Canvas canvas);

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected void drawText(Canvas canvas, String text, float x, float y, float sizeDp, int color, Paint.Align align) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        mPaint.setTextSize(dp(sizeDp));
        mPaint.setTextAlign(align);
        canvas.drawText(text, x, y, mPaint);
    }
}
