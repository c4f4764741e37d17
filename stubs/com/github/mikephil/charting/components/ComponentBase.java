// Stand-in for MPAndroidChart 3.0.x, which no registry here serves: only what the app calls.
package com.github.mikephil.charting.components;

/** What every chart component has: on or off, and a text size in dp (6 at the least, to stay readable). */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mTextSize = 10f;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextSize(float size) {
        // MPAndroidChart also caps the size at 24; this stub does not.
        mTextSize = Math.max(6f, size);
    }

    public float getTextSize() {
        return mTextSize;
    }
}
