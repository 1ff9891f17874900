/*
 * ViewFlipper subclass that adds no behaviour beyond the two standard constructors; layouts
 * inflate it through the AttributeSet one.
 */
package com.garvevel.jbt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The flipper of the loading overlay (loading_common): child 0 loading, 1 retry, 2 no data.
 */
public class MyViewFlipper extends ViewFlipper {

    public MyViewFlipper(Context context) {
        super(context);
    }

    public MyViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
