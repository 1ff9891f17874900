/*
 * Stand-in for Umeng share's ShareAction (com.umeng.socialize, not served): with no platform SDK
 * here, share() hands the item to the platform's app as an ACTION_SEND (subject: the title; text:
 * the description, then the item's url or the file's path), for a result that UMShareAPI's
 * onActivityResult (or WeChat's callback screen) turns into the listener's answer. A platform
 * whose app is not installed gets onError at once, as the SDK answers.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

import java.io.File;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private File file;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction withFile(File file) {
        this.file = file;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        String packageName = platform == null ? null : packageOf(platform);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(packageName);
        // A file goes out only as its path inside the text, not as an attachment, unlike the SDK,
        // which sends the file itself; no thumbnail or mini program field is ever read.
        String link = file != null ? file.getPath() : media != null ? media.toUrl() : null;
        if (media != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, media.getTitle());
        }
        String description = media == null ? null : media.getDescription();
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(description) ? link : description + "\n" + link);
        if (packageName == null || activity.getPackageManager().resolveActivity(send, 0) == null) {
            if (listener != null) {
                listener.onError(platform, new Throwable("2008 没有安装应用"));
            }
            return;
        }
        UMShareAPI.get(activity).setPending(platform, listener);
        activity.startActivityForResult(send, UMShareAPI.REQUEST_SHARE);
    }

    private static String packageOf(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
            case WEIXIN_FAVORITE:
                return "com.tencent.mm";
            case WXWORK:
                return "com.tencent.wework";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            case SINA:
                return "com.sina.weibo";
            default:
                return "com.alibaba.android.rimet";
        }
    }
}
