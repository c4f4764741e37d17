// Stand-in for MPAndroidChart 3.0.x, which no registry here serves: only what the app calls.
package com.github.mikephil.charting.interfaces.datasets;

/** A data set drawn as a line; LineDataSet is the one kind. */
public interface ILineDataSet {
}
