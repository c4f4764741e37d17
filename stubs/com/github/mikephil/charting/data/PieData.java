// Stand-in for MPAndroidChart 3.0.x, which no registry here serves: only what the app calls.
package com.github.mikephil.charting.data;

/** The one data set of a pie. */
public class PieData extends ChartData {
    public PieData(PieDataSet set) {
        addDataSet(set);
    }

    public PieDataSet getDataSet() {
        return (PieDataSet) mDataSets.get(0);
    }
}
