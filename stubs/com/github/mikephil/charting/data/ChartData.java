// Stand-in for MPAndroidChart 3.0.x, which no registry here serves: only what the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** The data sets of a chart; a setter here sets every one of them. */
public class ChartData {
    protected final List<DataSet<? extends Entry>> mDataSets = new ArrayList<>();

    /**
     * Adds a null set, which the loops below then fail on; the library's addDataSet skips null.
     */
    public void addDataSet(DataSet<? extends Entry> set) {
        mDataSets.add(set);
    }

    public List<DataSet<? extends Entry>> getDataSets() {
        return mDataSets;
    }

    public int getEntryCount() {
        int count = 0;
        for (DataSet<? extends Entry> set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (DataSet<? extends Entry> set : mDataSets) {
            for (Entry e : set.getEntries()) {
                min = Math.min(min, e.getX());
            }
        }
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (DataSet<? extends Entry> set : mDataSets) {
            for (Entry e : set.getEntries()) {
                max = Math.max(max, e.getX());
            }
        }
        return max;
    }

    /**
     * Hands null on to every set; the library ignores a null formatter.
     */
    public void setValueFormatter(IValueFormatter formatter) {
        for (DataSet<? extends Entry> set : mDataSets) {
            set.setValueFormatter(formatter);
        }
    }

    public void setValueTextColor(int color) {
        for (DataSet<? extends Entry> set : mDataSets) {
            set.setValueTextColor(color);
        }
    }

    public void setValueTextSize(float size) {
        for (DataSet<? extends Entry> set : mDataSets) {
            set.setValueTextSize(size);
        }
    }

    public void setDrawValues(boolean enabled) {
        for (DataSet<? extends Entry> set : mDataSets) {
            set.setDrawValues(enabled);
        }
    }
}
