// Stand-in for MPAndroidChart 3.0.x, which no registry here serves: only what the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Slices clockwise from the top, each labelled by the data set's formatter with its value, or
 * with its share of the total in percent where percent values are on. A tap on a slice is
 * reported with a Highlight whose x is the slice's index.
 */
public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues;
    private boolean mDrawHole = true;
    private float mHoleRadius = 50f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    /** The hole's radius in percent of the pie's. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    /**
     * Ignored here; MPAndroidChart draws a translucent ring around the hole at this radius.
     */
    public void setTransparentCircleRadius(float percent) {
    }

    /**
     * Ignored here: PieEntry labels are never drawn, where MPAndroidChart draws them on the
     * slices.
     */
    public void setDrawEntryLabels(boolean enabled) {
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) * 0.4f;
    }

    private float total() {
        float total = 0f;
        for (PieEntry e : mData.getDataSet().getEntries()) {
            total += e.getY();
        }
        return total;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float total = total();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float angle = -90f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = total == 0 ? 0 : set.getEntries().get(i).getY() / total * 360f;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, mPaint);
            angle += sweep;
        }
        if (mDrawHole) {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, r * mHoleRadius / 100f, mPaint);
        }
        angle = -90f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntries().get(i);
            float share = total == 0 ? 0 : e.getY() / total;
            double mid = Math.toRadians(angle + share * 180f);
            String label = set.getFormattedValue(mUsePercentValues ? share * 100f : e.getY(), e, 0);
            drawText(canvas, label, cx + (float) Math.cos(mid) * r * 0.7f, cy + (float) Math.sin(mid) * r * 0.7f,
                    set.getValueTextSize(), set.getValueTextColor(), Paint.Align.CENTER);
            angle += share * 360f;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        // No slice is marked on the chart here; MPAndroidChart also highlights the tapped slice.
        if (event.getAction() == MotionEvent.ACTION_UP && mSelectionListener != null) {
            int index = sliceAt(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
            if (index < 0) {
                mSelectionListener.onNothingSelected();
            } else {
                PieEntry e = mData.getDataSet().getEntries().get(index);
                mSelectionListener.onValueSelected(e, new Highlight(index));
            }
        }
        return true;
    }

    /** The index of the slice at dx, dy from the centre, or -1 beside the pie. */
    private int sliceAt(float dx, float dy) {
        float total = total();
        if (Math.hypot(dx, dy) > radius() || total == 0) {
            return -1;
        }
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 450) % 360;
        float end = 0f;
        for (int i = 0; i < mData.getDataSet().getEntryCount(); i++) {
            end += mData.getDataSet().getEntries().get(i).getY() / total * 360f;
            if (angle < end) {
                return i;
            }
        }
        return -1;
    }
}
