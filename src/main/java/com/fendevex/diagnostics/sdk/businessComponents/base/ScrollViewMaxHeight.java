package com.fendevex.diagnostics.sdk.businessComponents.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the app's scrolling dialogs (DialogScrollBinding).
 */
public class ScrollViewMaxHeight extends ScrollView {

    public ScrollViewMaxHeight(Context context) {
        super(context);
    }

    public ScrollViewMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
