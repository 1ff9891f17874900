/*
 * Singleton wrapping the Umeng share SDK. init stores the application and gets the SDK instance,
 * shareWithMenu asks the user for a platform through MenuDialogs, and share builds one ShareAction
 * whose media depends on the options' type. Every share reports to the same listener, which turns
 * the outcome into a toast. The hosting activity must forward onActivityResult, and release ends
 * the SDK's state; both do nothing until init has run.
 */
package app.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.garvevel.jbt.R;
import com.garvevel.jbt.webview.model.ShareOptions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.io.File;

import app.browser.dialog.MenuDialogs;
import app.init.ResUtils;
import app.init.ToastUtils;

/**
 * Shares what a page asks for through the Umeng share SDK. shareWithMenu shows the menu of platforms
 * (titled dlgTitle; menus holds the platforms' names, such as "WEIXIN", and WeChat friends and
 * moments are offered when it is empty), then shares the item of the given type on the chosen
 * one. The outcome is shown as a toast.
 */
public class ShareManager {

    /**
     * Enum names, so that convertToEmun can turn the chosen entry back into a platform.
     */
    private static final String[] DEFAULT_MENUS = {SHARE_MEDIA.WEIXIN.name(), SHARE_MEDIA.WEIXIN_CIRCLE.name()};

    private static final ShareManager INSTANCE = new ShareManager();

    private Application application;

    /**
     * Shared by every share; onStart is left empty, so only the final outcome is shown.
     */
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToastRes(R.string.misc_share_success);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure text is followed directly by the throwable's message.
            ToastUtils.showErrorToast(ResUtils.getString(R.string.misc_share_failed) + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToastRes(R.string.misc_share_cancelled);
        }
    };

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /**
     * Must run first for onActivityResult and release to reach the SDK, since both skip their work
     * while application is null.
     */
    public void init(Application application) {
        this.application = application;
        UMShareAPI.get(application);
    }

    public void shareWithMenu(final Activity activity, final ShareOptions options) {
        // A null or empty menus array falls back to the two WeChat entries, and the same array
        // serves both the dialog rows and the index lookup below.
        final String[] menus = options.menus == null || options.menus.length == 0 ? DEFAULT_MENUS : options.menus;
        MenuDialogs.showMenu(activity, options.dlgTitle, menus, null, new MenuDialogs.OnMenuItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedItemIndex) {
                // the cancel row comes after the platforms
                if (selectedItemIndex >= 0 && selectedItemIndex < menus.length) {
                    // With the default menus, index 0 shares to WEIXIN and 1 to WEIXIN_CIRCLE; any
                    // other index never reaches here.
                    share(activity, SHARE_MEDIA.convertToEmun(menus[selectedItemIndex]), options);
                }
            }
        });
    }

    /**
     * Builds and sends one share: the thumbnail is made once from thumbUrl, or is null when
     * thumbUrl is empty, and is attached to every media kind except files.
     */
    private void share(Activity activity, SHARE_MEDIA platform, ShareOptions options) {
        ShareAction action = new ShareAction(activity).setPlatform(platform).setCallback(shareListener);
        UMImage thumb = TextUtils.isEmpty(options.thumbUrl) ? null : new UMImage(activity, options.thumbUrl);
        // Any type not matched below, including an unknown one, is shared as a web page of
        // targetUrl with title, description and thumbnail.
        switch (options.type) {
            case ShareOptions.TYPE_IMAGE:
                UMImage image = new UMImage(activity, options.imageUrl);
                image.setThumb(thumb);
                action.withMedia(image);
                break;
            case ShareOptions.TYPE_MUSIC:
                UMusic music = new UMusic(options.musicUrl);
                music.setTitle(options.title);
                music.setDescription(options.desc);
                music.setThumb(thumb);
                music.setmTargetUrl(options.targetUrl);
                action.withMedia(music);
                break;
            case ShareOptions.TYPE_VIDEO:
                UMVideo video = new UMVideo(options.videoUrl);
                video.setTitle(options.title);
                video.setDescription(options.desc);
                video.setThumb(thumb);
                action.withMedia(video);
                break;
            case ShareOptions.TYPE_MINIPROGRAM:
                // The mini program takes targetUrl as its URL, page as its path and gid as its
                // user name.
                UMMin min = new UMMin(options.targetUrl);
                min.setTitle(options.title);
                min.setDescription(options.desc);
                min.setThumb(thumb);
                min.setPath(options.page);
                min.setUserName(options.gid);
                action.withMedia(min);
                break;
            case ShareOptions.TYPE_FILE:
                // the file to share is named by targetUrl
                action.withFile(new File(options.targetUrl));
                break;
            default:
                UMWeb web = new UMWeb(options.targetUrl);
                web.setTitle(options.title);
                web.setDescription(options.desc);
                web.setThumb(thumb);
                action.withMedia(web);
                break;
        }
        // The outcome comes back through shareListener, set when the action was created.
        action.share();
    }

    /**
     * Forwards the result of a screen the SDK opened; before init it is dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (application != null) {
            UMShareAPI.get(application).onActivityResult(requestCode, resultCode, data);
        }
    }

    public void release() {
        if (application != null) {
            UMShareAPI.get(application).release();
        }
    }
}
