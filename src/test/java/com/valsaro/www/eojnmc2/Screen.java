/*
 * Walks a view tree depth first and gathers, in layout order, the text a user would read there.
 * StartApp prints these lists.
 */
package com.valsaro.www.eojnmc2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Reads what a screen shows: the text as shown (or, where empty, the hint) of each visible TextView. */
final class Screen {
    private Screen() {
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible hides its whole subtree, so returning here skips its children
        // as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            // The identity check tells real text from the hint, so a transformation such as
            // password masking applies only to typed text.
            if (text == tv.getText() && tv.getTransformationMethod() != null) {
                text = tv.getTransformationMethod().getTransformation(text, tv);
            }
            // A hint may be null or empty, and such views add nothing.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
