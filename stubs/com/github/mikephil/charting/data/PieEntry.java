// Stand-in for MPAndroidChart 3.0.x, which no registry here serves: only what the app calls.
package com.github.mikephil.charting.data;

/** A pie slice of the given value; data is any object the caller keeps with it. */
public class PieEntry extends Entry {
    private final Object mData;

    public PieEntry(float value) {
        this(value, null);
    }

    public PieEntry(float value, Object data) {
        super(0f, value);
        mData = data;
    }

    public Object getData() {
        return mData;
    }
}
