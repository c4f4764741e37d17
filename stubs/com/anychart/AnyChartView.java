// Stand-in for AnyChart-Android's AnyChartView, which no registry here serves: the app only
// declares a field of this type and never shows one.
package com.anychart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AnyChartView extends View {
    public AnyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
