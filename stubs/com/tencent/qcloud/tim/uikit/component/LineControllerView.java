/*
 * Stand-in for TUIKit's LineControllerView (com.tencent.qcloud.tim.uikit, not served): a settings
 * row showing a name on the left and its content on the right.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

public class LineControllerView extends LinearLayout {

    private final TextView nameView;
    private final TextView contentView;

    public LineControllerView(Context context, AttributeSet attrs) {
        // Custom XML attributes are ignored here, unlike TUIKit's view, which reads the row's name
        // from them; call setName instead.
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = ScreenUtil.getPxByDp(14);
        setPadding(padding, padding, padding, padding);
        nameView = new TextView(context);
        nameView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        contentView = new TextView(context);
        contentView.setTextColor(Color.rgb(0x88, 0x88, 0x88));
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }
}
