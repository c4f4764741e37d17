// Stand-in for MPAndroidChart 3.0.x, which no registry here serves: only what the app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/** The slices of a pie; where their labels sit is ignored. */
public class PieDataSet extends DataSet<PieEntry> {
    /**
     * Only OUTSIDE_SLICE exists here, while MPAndroidChart's ValuePosition also has INSIDE_SLICE.
     */
    public enum ValuePosition { OUTSIDE_SLICE }

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    public void setXValuePosition(ValuePosition position) {
    }

    public void setYValuePosition(ValuePosition position) {
    }

    public void setValueLinePart1OffsetPercentage(float percent) {
    }

    public void setValueLinePart1Length(float length) {
    }

    public void setValueLinePart2Length(float length) {
    }
}
