/*
 * Shows short messages. Each toast method cancels the toast held in a static field, inflates
 * R.layout.view_toast with the application context, fills in the text (and the icon), then shows a
 * new Toast with that view and stores it. The Res and error variants end in showIconToast, so icon
 * toasts are centered while plain toasts keep the default position. Snackbars reuse one static
 * Snackbar while the context stays the same. Exceptions raised while building a toast are logged
 * or printed, not thrown.
 */
package app.init;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.garvevel.jbt.EbaoApplication;
import com.garvevel.jbt.R;
import com.google.android.material.snackbar.Snackbar;

import app.common.LogUtils;

public class ToastUtils {

    /**
     * Only the latest toast is kept, so the next call can cancel it before showing its own.
     */
    private static Toast    toast;
    private static Snackbar snackbar;

    public static Snackbar getSnackbar() {
        return snackbar;
    }

    public static void showSnackbar(ViewGroup root,String text,String actionTxt,
                                    View.OnClickListener clickListener,int duration) {
        // A Snackbar is made for a root of another screen; a call from the same screen replaces
        // its text and duration.
        if (snackbar == null || snackbar.getContext() != root.getContext()) {
            snackbar = Snackbar.make(root,text,duration);
        } else {
            snackbar.setText(text);
            snackbar.setDuration(duration);
        }
        // A null or empty actionTxt adds no action button.
        if (!TextUtils.isEmpty(actionTxt)) {
            snackbar.setAction(actionTxt,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener may be null. getSnackbar() reads the static field when
                            // the click happens, and that snackbar is dismissed in both cases.
                            if (clickListener != null) {
                                clickListener.onClick(v);
                            }
                            getSnackbar().dismiss();
                        }
                    });
        }
        snackbar.show();
    }

    public static void showToastRes(@StringRes final int resId) {
        try {
            // Cancelling first stops successive toasts from queuing behind one another.
            if (toast != null) {
                toast.cancel();
            }

            View  layout = LayoutInflater.from(EbaoApplication.getAppContext())
                    .inflate(R.layout.view_toast,null);
            TextView tv_alert = layout.findViewById(R.id.tv_toast);
            // setText(int) resolves the string resource; this text is not trimmed.
            tv_alert.setText(resId);
            toast = new Toast(EbaoApplication.getAppContext());
            toast.setView(layout);
            toast.show();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public static void showToast(String msg) {
        try {
            if (toast != null) {
                toast.cancel();
            }

            View  layout = LayoutInflater.from(EbaoApplication.getAppContext())
                    .inflate(R.layout.view_toast,null);
            TextView tv_alert = layout.findViewById(R.id.tv_toast);
            // A null or empty msg is shown as ""; any other text is trimmed.
            tv_alert.setText(TextUtils.isEmpty(msg) ? "" : msg.trim());
            toast = new Toast(EbaoApplication.getAppContext());
            toast.setView(layout);
            toast.show();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public static void showIconToastRes(@StringRes int resId,@DrawableRes int resIcon) {
        // Resolves the string through ResUtils.getString, then follows the same path as
        // showIconToast.
        showIconToast(ResUtils.getString(resId),resIcon);
    }

    public static void showIconToast(String msg,@DrawableRes int resIcon) {
        try {
            if (toast != null) {
                toast.cancel();
            }

            View  layout = LayoutInflater.from(EbaoApplication.getAppContext())
                    .inflate(R.layout.view_toast,null);
            TextView  tv_alert = layout.findViewById(R.id.tv_toast);
            ImageView iv_icon  = layout.findViewById(R.id.iv_toast);
            tv_alert.setText(TextUtils.isEmpty(msg) ? "" : msg.trim());
            iv_icon.setImageResource(resIcon);
            toast = new Toast(EbaoApplication.getAppContext());
            toast.setView(layout);
            // Centered with zero offsets; the other toast methods leave the gravity unset.
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void showErrorToastRes(@StringRes int resId) {
        // Both error variants use the same error outline icon.
        showIconToastRes(resId,R.drawable.ic_error_outline_white_24dp);
    }

    public static void showErrorToast(String msg) {
        showIconToast(msg,R.drawable.ic_error_outline_white_24dp);
    }
}
