/*
 * Hosts a single IM conversation screen built around a chat layout from the chat UI kit. The
 * conversation arrives as a ChatInfo in the launching Intent's "chatInfo" extra, which start()
 * puts there. loadChatInfoFromIntent stores it in chatInfo, and refreshChat then binds the layout
 * and installs listeners, or closes the screen when nothing was passed. The same path runs again
 * from onNewIntent and, once the IM login check succeeds, from every onResume, so the layout and
 * listeners are set up repeatedly against the current chatInfo. Picking a group member goes out
 * through startActivityForResult with request code 1 and comes back in onActivityResult.
 */
package com.garvevel.jbt.im.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvevel.jbt.EbaoApplication;
import com.garvevel.jbt.base.view.BaseActivity;
import com.garvevel.jbt.databinding.ActivityChatBinding;
import com.garvevel.jbt.im.contact.FriendProfileActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.StartGroupMemberSelectActivity;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import app.common.SettingsNavigator;
import app.user.SessionManager;

import java.util.List;

public class ChatActivity extends BaseActivity {

    private ActivityChatBinding binding;
    private ChatInfo chatInfo;

    /**
     * Folds the mention list into a bit set. It returns 0x1 when some entry mentions the current
     * user, 0x2 when some entry mentions everyone, and 0x3 when both kinds occur. It returns 0 for
     * a null or empty list, or when no entry is of either kind. Example: one AT_ME entry plus one
     * AT_ALL entry sets both flags, so the result is 0x3.
     */
    private int getAtInfoType(List<V2TIMGroupAtInfo> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            return 0;
        }

        boolean atAll = false;
        boolean atUser = false;
        for (V2TIMGroupAtInfo info : infoList) {
            if (info.getAtType() == V2TIMGroupAtInfo.AT_TYPE_AT_ME) {
                atUser = true;
            } else if (info.getAtType() == V2TIMGroupAtInfo.AT_TYPE_AT_ALL) {
                atAll = true;
            }
        }

        int atType = 0x0;
        if (atAll && atUser) {
            atType = 0x3;
        } else if (atAll) {
            atType = 0x2;
        } else if (atUser) {
            atType = 0x1;
        }
        return atType;
    }

    /**
     * The binding must already exist, since initViews and initListeners both go through it; when
     * chatInfo is null the activity finishes instead.
     */
    private void refreshChat() {
        if (chatInfo == null) {
            finish();
        } else {
            initViews();
            initListeners();
        }
    }


    /**
     * Packs the conversation into the "chatInfo" extra that loadChatInfoFromIntent reads back, so
     * the key must match on both sides; isAuthorize goes to the navigator unchanged.
     */
    public static void start(Context context, boolean isAuthorize, ChatInfo chatInfo) {
        Bundle params = new Bundle();
        params.putSerializable("chatInfo", chatInfo);
        SettingsNavigator.startActivity(context, ChatActivity.class, isAuthorize, params);
    }

    private void loadChatInfoFromIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        // This overwrites any earlier conversation, and a bundle without the key leaves chatInfo
        // null, which refreshChat handles by finishing.
        chatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
        refreshChat();
    }

    private void initListeners() {
        binding.chatLayout.getTitleBar().setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only one-to-one chats get a right title-bar handler, which opens the peer's profile;
        // group chats get no right-click handler here.
        if (chatInfo.getType() == V2TIMConversation.V2TIM_C2C) {
            binding.chatLayout.getTitleBar().setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FriendProfileActivity.startWithChatInfo(ChatActivity.this, false, chatInfo);
                }
            });
        }
        binding.chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                binding.chatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                if (messageInfo == null) {
                    return;
                }
                // Builds a ChatInfo that carries only the sender's id and hands it to the profile
                // screen.
                ChatInfo info = new ChatInfo();
                info.setId(messageInfo.getFromUser());
                FriendProfileActivity.startWithChatInfo(ChatActivity.this, false, info);
            }
        });
        binding.chatLayout.getInputLayout().setStartActivityListener(new InputLayout.onStartActivityListener() {

            @Override
            public boolean handleStartGroupLiveActivity() {
                return true;
            }

            @Override
            public void onStartGroupMemberSelectActivity() {
                // Passes the current group's id and name as a GroupInfo under "groupInfo"; request
                // code 1 is what onActivityResult checks to recognise the reply.
                Intent intent = new Intent(EbaoApplication.getInstance(), StartGroupMemberSelectActivity.class);
                ChatInfo info = new GroupInfo();
                info.setId(chatInfo.getId());
                info.setChatName(chatInfo.getChatName());
                intent.putExtra("groupInfo", info);
                startActivityForResult(intent, 1);
            }
        });
        final InputLayout inputLayout = binding.chatLayout.getInputLayout();
        // Passes false to disableAudioInput and turns on both the audio and video call entries,
        // for one-to-one and group chats alike.
        inputLayout.disableAudioInput(false);
        inputLayout.enableAudioCall();
        inputLayout.enableVideoCall();
    }

    private void initViews() {
        binding.chatLayout.initDefault();
        binding.chatLayout.setChatInfo(chatInfo);
    }

    /**
     * Shows the banner text that matches the bit set from getAtInfoType; for 0 or any other value
     * the banner is hidden.
     */
    private void updateAtInfoLayout() {
        switch (getAtInfoType(chatInfo.getAtInfoList())) {
            case 0x1:
                binding.chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                binding.chatLayout.getAtInfoLayout().setText("[有人@我]");
                break;
            case 0x2:
                binding.chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                binding.chatLayout.getAtInfoLayout().setText("[@所有人]");
                break;
            case 0x3:
                binding.chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                binding.chatLayout.getAtInfoLayout().setText("[有人@我][@所有人]");
                break;
            default:
                binding.chatLayout.getAtInfoLayout().setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a reply to the member picker (request 1) that carries result code 3; the
        // selected user id and name card are handed to updateInputText.
        if (requestCode == 1 && resultCode == 3) {
            String id = data.getStringExtra("user_id_select");
            String userName = data.getStringExtra("user_namecard_select");
            InputLayout inputLayout = binding.chatLayout.getInputLayout();
            inputLayout.updateInputText(userName, id);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be assigned before loadChatInfoFromIntent runs, because refreshChat
        // reaches the layout through it.
        binding = ActivityChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        loadChatInfoFromIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        // Calls exitChat on the layout before super.onDestroy, while the activity is still in the
        // middle of being destroyed.
        if (binding.chatLayout != null) {
            binding.chatLayout.exitChat();
        }
        super.onDestroy();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent from now on, so later reads see the
        // conversation just opened rather than the first one.
        setIntent(intent);
        loadChatInfoFromIntent(intent);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback on the shared AudioPlayer, so audio does not keep playing after the
        // screen is paused.
        AudioPlayer.getInstance().stopPlay();
    }


    @Override
    public void onResume() {
        super.onResume();
        // refreshChat runs again only after the session manager reports a successful IM login; on
        // error nothing happens and the screen keeps its current state.
        SessionManager.getInstance().ensureImLogin(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                refreshChat();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves chatInfo under the same "chatInfo" key that the launch intent uses.
        outState.putSerializable("chatInfo", chatInfo);
        super.onSaveInstanceState(outState);
    }
}
