/*
 * Shows a small popup list of chat actions near the top right of an activity. The constructor
 * picks the actions by type: TYPE_CONTACT gives two entries for adding a friend or a group, and
 * TYPE_CONVERSATION gives a start-conversation entry plus three group-creation entries. Any other
 * value gives just the three group-creation entries. show builds a new PopupWindow and ListView
 * from that list on each call. A row tap calls the shared listener, which picks the screen to open
 * by comparing the action's name with string resources and then dismisses the popup.
 */
package im.popmenu;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garvevel.jbt.EbaoApplication;
import com.garvevel.jbt.R;
import com.garvevel.jbt.im.menu.AddMoreActivity;
import com.garvevel.jbt.im.menu.StartC2CChatActivity;
import com.garvevel.jbt.im.menu.StartGroupChatActivity;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAdapter;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 右上角弹出菜单
 */
public class ConversationPopMenu {
    public static final int TYPE_CONVERSATION=2;
    public static final int TYPE_CONTACT=1;
    private PopupWindow popupWindow;
    private Activity activity;
    private PopMenuAdapter adapter;
    private ListView listView;
    /**
     * Filled by initActions and handed to the adapter in show; show does nothing while it is
     * empty.
     */
    private List<PopMenuAction> actions=new ArrayList<>();
    private View anchorView;

    public ConversationPopMenu(Activity activity, View anchorView,int type) {
        this.activity = activity;
        this.anchorView = anchorView;
        initActions(type);
    }

    /**
     * 背景黑屏填充
     */
    private void applyWindowAlpha(float bgAlpha) {
        // Alpha applies to the whole activity window; with 1 it is fully opaque again, and
        // FLAG_DIM_BEHIND is added on every call.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 初始化菜单项
     */
    private void initActions(int type) {
        // One listener serves every entry and tells them apart only by display name. Each name set
        // below must match one of these string resources; an entry that matches none just closes
        // the popup.
        PopActionClickListener actionClickListener =  new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                PopMenuAction action = (PopMenuAction) data;
                if(TextUtils.equals(action.getActionName(),
                        activity.getResources().getString(R.string.im_add_friend))) {
                    // Each screen is started with an Intent built on the application object plus
                    // FLAG_ACTIVITY_NEW_TASK; the "isGroup" extra separates adding a friend
                    // (false) from adding a group (true).
                    Intent intent = new Intent(EbaoApplication.getInstance(), AddMoreActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isGroup", false);
                    activity.startActivity(intent);
                }
                if(TextUtils.equals(action.getActionName(),
                        activity.getResources().getString(R.string.im_add_group))) {
                    Intent intent = new Intent(EbaoApplication.getInstance(), AddMoreActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isGroup", true);
                    activity.startActivity(intent);
                }
                if(TextUtils.equals(action.getActionName(),
                        activity.getResources().getString(R.string.im_start_conversation))) {
                    Intent intent = new Intent(EbaoApplication.getInstance(), StartC2CChatActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
                if(TextUtils.equals(action.getActionName(),
                        activity.getResources().getString(R.string.im_create_private_group))) {
                    Intent intent = new Intent(EbaoApplication.getInstance(), StartGroupChatActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The "type" extra picks the group kind on the shared screen: 0 for a private
                    // group, 1 for a group chat, 2 for a chat room.
                    intent.putExtra("type", 0);
                    activity.startActivity(intent);
                }
                if(TextUtils.equals(action.getActionName(),
                        activity.getResources().getString(R.string.im_create_group_chat))) {
                    Intent intent = new Intent(EbaoApplication.getInstance(), StartGroupChatActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("type", 1);
                    activity.startActivity(intent);
                }
                if(TextUtils.equals(action.getActionName(),
                        activity.getResources().getString(R.string.im_create_chat_room))) {
                    Intent intent = new Intent(EbaoApplication.getInstance(), StartGroupChatActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("type", 2);
                    activity.startActivity(intent);
                }
                // Reached only from a row in a list that show built, so popupWindow is set by the
                // time this runs.
                popupWindow.dismiss();
            }
        };
        // Built in a local list and copied into the field at the end, so the field holds only the
        // entries of the current type.
        List<PopMenuAction> actions = new ArrayList<>();
        PopMenuAction action = new PopMenuAction();
        // Only TYPE_CONVERSATION uses the action object made above, for the one-to-one chat entry.
        if(type==TYPE_CONVERSATION){
            action.setActionName(activity.getResources().getString(R.string.im_start_conversation));
            action.setActionClickListener(actionClickListener);
            action.setIconResId(R.drawable.im_create_c2c);
            actions.add(action);
        }

        if(type==TYPE_CONTACT){
            action = new PopMenuAction();
            action.setActionName(activity.getResources().getString(R.string.im_add_friend));
            action.setIconResId(R.drawable.im_group_new_friend);
            action.setActionClickListener(actionClickListener);
            actions.add(action);

            action = new PopMenuAction();
            action.setActionName(activity.getResources().getString(R.string.im_add_group));
            action.setIconResId(R.drawable.im_contact_join_group);
            action.setActionClickListener(actionClickListener);
            actions.add(action);
        }


        // Contact menus stop at their two entries; every other type falls through to the three
        // group-creation entries.
        if(type==TYPE_CONTACT){
            this.actions.clear();
            this.actions.addAll(actions);
            return;
        }
        action = new PopMenuAction();
        action.setActionName(activity.getResources().getString(R.string.im_create_private_group));
        action.setIconResId(R.drawable.im_group_icon);
        action.setActionClickListener(actionClickListener);
        actions.add(action);

        action = new PopMenuAction();
        action.setActionName(activity.getResources().getString(R.string.im_create_group_chat));
        action.setIconResId(R.drawable.im_group_icon);
        action.setActionClickListener(actionClickListener);
        actions.add(action);

        action = new PopMenuAction();
        action.setActionName(activity.getResources().getString(R.string.im_create_chat_room));
        action.setIconResId(R.drawable.im_group_icon);
        action.setActionClickListener(actionClickListener);
        actions.add(action);
        this.actions.clear();
        this.actions.addAll(actions);
    }


    /**
     * 隐藏菜单
     */
    public void dismiss(){
        // Needs show to have run, since popupWindow is only created there.
        popupWindow.dismiss();
    }
    /**
     * 是否显示菜单
     */
    public boolean isShowing() {
        // Before the first show there is no window, which counts as not showing.
        if(popupWindow==null){
            return false;
        }
        return popupWindow.isShowing();
    }

    /**
     * 显示菜单
     */
    public void show() {
        // An empty list shows nothing and leaves any earlier window untouched.
        if(actions==null||actions.size()==0){
            return;
        }
        // A fresh window and adapter are built on each call, replacing the references to any
        // earlier ones.
        popupWindow = new PopupWindow(activity);
        adapter = new PopMenuAdapter();
        adapter.setDataSource(actions);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.conversation_pop_menu, null);
        popupWindow.setContentView(contentView);
        listView = (ListView) contentView.findViewById(R.id.conversation_pop_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
                PopMenuAction action = (PopMenuAction) adapter.getItem(i);
                if (action != null && action.getActionClickListener() != null) {
                    // Passes the list's own entry as data. The adapter was given the same list, so
                    // this is the action just read, and the listener casts it back.
                    action.getActionClickListener().onActionClick(i, actions.get(i));
                }
            }
        });
        popupWindow.setWidth(ScreenUtil.getPxByDp(160));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.im_top_pop));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // Focusable and outside-touchable with a background drawable set, so a tap outside or the
        // back key closes the window.
        popupWindow.setOutsideTouchable(true);
        // Placed 15dp in from the screen's right edge and 80dp down from the top, wherever the
        // anchor sits; the anchor only supplies the window to attach to.
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, ScreenUtil.getPxByDp(15), ScreenUtil.getPxByDp(80));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, whether by row tap, outside tap or dismiss(), restores the
                // activity window to full opacity.
                applyWindowAlpha(1);
            }
        });
    }
}
