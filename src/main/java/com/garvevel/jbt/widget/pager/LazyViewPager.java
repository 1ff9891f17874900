/*
 * ViewPager subclass that adds nothing beyond the two constructors; the attribute one lets layouts
 * inflate it.
 */
package com.garvevel.jbt.widget.pager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the IM screen's pages (activity_im).
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
