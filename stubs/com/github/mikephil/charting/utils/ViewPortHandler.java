// Stand-in for MPAndroidChart 3.0.x, which no registry here serves: only what the app calls.
package com.github.mikephil.charting.utils;

/** Handed to value formatters, which only log it; the stand-in passes none. */
public class ViewPortHandler {
}
