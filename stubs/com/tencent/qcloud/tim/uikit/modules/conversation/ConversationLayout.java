/*
 * Stand-in for TUIKit's ConversationLayout (com.tencent.qcloud.tim.uikit, not served): the
 * conversation list page. Only a layout names it; nothing in the app fills it.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ConversationLayout extends LinearLayout {

    /**
     * This stub stays empty, while TUIKit's fills the layout with a title bar and the conversation
     * list.
     */
    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
