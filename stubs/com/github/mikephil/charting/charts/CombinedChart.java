// Stand-in for MPAndroidChart 3.0.x, which no registry here serves: only what the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

/** Bars with lines over them; the draw order asked for is always bars, then lines. */
public class CombinedChart extends BarLineChartBase<CombinedData> {
    public enum DrawOrder { BAR, LINE }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawOrder(DrawOrder[] order) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    /**
     * Ignored here; MPAndroidChart draws a shadow behind each bar.
     */
    public void setDrawBarShadow(boolean enabled) {
    }

    @Override
    protected float getBarWidth() {
        return mData.getBarData() == null ? super.getBarWidth() : mData.getBarData().getBarWidth();
    }
}
