// Stand-in for MPAndroidChart 3.0.x, which no registry here serves: only what the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** Line data sets. */
public class LineData extends ChartData {
    public LineData() {
    }

    public LineData(List<ILineDataSet> sets) {
        for (ILineDataSet set : sets) {
            // Other ILineDataSet types fail this cast, unlike MPAndroidChart.
            addDataSet((LineDataSet) set);
        }
    }
}
