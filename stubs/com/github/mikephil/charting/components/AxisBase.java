// Stand-in for MPAndroidChart 3.0.x, which no registry here serves: only what the app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/** An axis: its label step, its formatter, an optional fixed range and whether labels show. */
public abstract class AxisBase extends ComponentBase {
    private static final DecimalFormat PLAIN = new DecimalFormat("0.##");

    private float mGranularity = 1f;
    private IAxisValueFormatter mValueFormatter;
    private Float mAxisMinimum;
    private Float mAxisMaximum;
    private boolean mDrawLabels = true;

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** The label for value: the formatter's text, else the value itself. */
    public String getFormattedLabel(float value) {
        return mValueFormatter == null ? PLAIN.format(value) : mValueFormatter.getFormattedValue(value, this);
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    /** The fixed minimum, or dataMin where none is set. */
    public float getAxisMinimum(float dataMin) {
        return mAxisMinimum == null ? dataMin : mAxisMinimum;
    }

    public float getAxisMaximum(float dataMax) {
        return mAxisMaximum == null ? dataMax : mAxisMaximum;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    /**
     * Ignored: labels stay at the granularity steps, where MPAndroidChart moves them between
     * steps.
     */
    public void setCenterAxisLabels(boolean enabled) {
    }
}
