/*
 * Concrete LoadingLayoutBase that fills itself from loading_common. That layout must supply the
 * four view ids the base looks up right after inflation.
 */
package com.garvevel.jbt.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garvevel.jbt.R;

public class LoadingLayout extends LoadingLayoutBase {

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void inflateLayout() {
        // Runs from the base constructor, before subclass fields are initialized, so it must not
        // read instance fields.
        inflate(getContext(), R.layout.loading_common, this);
    }
}
