// Stand-in for MPAndroidChart 3.0.x, which no registry here serves: only what the app calls.
package com.github.mikephil.charting.components;

/** A line under the chart naming each data set in its colour; its placement is ignored. */
public class Legend extends ComponentBase {
    public enum LegendForm { NONE, SQUARE }
    public enum LegendVerticalAlignment { BOTTOM }
    public enum LegendHorizontalAlignment { CENTER }
    public enum LegendOrientation { HORIZONTAL }

    private LegendForm mForm = LegendForm.SQUARE;

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public LegendForm getForm() {
        return mForm;
    }

    /**
     * Ignored here; MPAndroidChart wraps legend entries onto further lines.
     */
    public void setWordWrapEnabled(boolean enabled) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }
}
