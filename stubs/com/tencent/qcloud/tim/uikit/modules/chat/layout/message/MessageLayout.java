/*
 * Stand-in for TUIKit's MessageLayout (com.tencent.qcloud.tim.uikit, not served): the messages of a
 * chat, one row each (sender's avatar and text; the user's own on the right). Positions count from 1,
 * as in the kit's list, whose row 0 is a header. A tap on an avatar and a long press on a message go
 * to the OnItemClickListener; showItemPopMenu offers copying and deleting a message.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.List;

/**
 * Messages here are rows in a vertical LinearLayout, each built at once by addMessage, unlike the
 * kit's MessageLayout, which is a RecyclerView fed by an adapter.
 */
public class MessageLayout extends LinearLayout {

    private OnItemClickListener onItemClickListener;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setDataSource(List<MessageInfo> messages) {
        removeAllViews();
        for (MessageInfo message : messages) {
            addMessage(message);
        }
    }

    public void addMessage(final MessageInfo message) {
        final LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL | (message.isSelf() ? Gravity.END : Gravity.START));
        int padding = ScreenUtil.getPxByDp(8);
        row.setPadding(padding, padding, padding, padding);

        ImageView avatar = new ImageView(getContext());
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(message.isSelf() ? Color.rgb(0x1E, 0x88, 0xE5) : Color.rgb(0x9E, 0x9E, 0x9E));
        avatar.setImageDrawable(circle);
        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onUserIconClick(v, indexOfChild(row) + 1, message);
                }
            }
        });

        TextView text = new TextView(getContext());
        text.setText(String.valueOf(message.getExtra()));
        text.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        text.setPadding(padding, 0, padding, 0);
        text.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageLongClick(v, indexOfChild(row) + 1, message);
                }
                return true;
            }
        });

        int size = ScreenUtil.getPxByDp(36);
        if (message.isSelf()) {
            row.addView(text);
            row.addView(avatar, new LayoutParams(size, size));
        } else {
            row.addView(avatar, new LayoutParams(size, size));
            row.addView(text);
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * index counts from 0 over the messages.
     */
    public void showItemPopMenu(final int index, final MessageInfo messageInfo, View view) {
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.getMenu().add(0, 1, 0, "复制");
        menu.getMenu().add(0, 2, 1, "删除");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("message", String.valueOf(messageInfo.getExtra())));
                } else {
                    V2TIMManager.getMessageManager().deleteMessageFromLocalStorage(messageInfo.getTimMessage(), null);
                    if (index >= 0 && index < getChildCount()) {
                        removeViewAt(index);
                    }
                }
                return true;
            }
        });
        menu.show();
    }

    public interface OnItemClickListener {

        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }
}
