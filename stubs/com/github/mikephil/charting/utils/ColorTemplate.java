// Stand-in for MPAndroidChart 3.0.x, which no registry here serves: only what the app calls.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Palettes for data sets and slices, each of clearly different colours. */
public class ColorTemplate {
    /**
     * The colours in these palettes are not MPAndroidChart's own values, so charts drawn with them
     * will not match the library's colours.
     */
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(30, 120, 180), Color.rgb(255, 130, 20), Color.rgb(40, 160, 60), Color.rgb(215, 40, 40), Color.rgb(150, 100, 190)
    };
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(140, 85, 75), Color.rgb(230, 120, 195), Color.rgb(125, 125, 125), Color.rgb(190, 190, 35), Color.rgb(25, 190, 205)
    };
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 30, 90), Color.rgb(250, 200, 0), Color.rgb(0, 150, 136), Color.rgb(63, 81, 181), Color.rgb(121, 85, 72)
    };
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(255, 90, 95), Color.rgb(255, 180, 70), Color.rgb(120, 200, 80), Color.rgb(70, 170, 230), Color.rgb(170, 110, 220)
    };
    public static final int[] MATERIAL_COLORS = {
            Color.rgb(33, 150, 243), Color.rgb(76, 175, 80), Color.rgb(255, 152, 0), Color.rgb(244, 67, 54)
    };

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
