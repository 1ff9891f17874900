/*
 * Wraps a dialog so its content view slides in when shown and slides out before the dialog closes.
 * setContentView(View) records the view that both animations run on, so it must be called before
 * show or dismiss. dismiss starts the exit animation and closes the window only once that
 * finishes, while dismissImmediately and onDetachedFromWindow close it at once.
 */
package app.browser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telmevik.browser.R;

public class BottomSheetDialog extends Dialog {
    /**
     * Set only by setContentView(View), and stays null if the dialog gets its content any other
     * way.
     */
    private View contentView;

    public BottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    public BottomSheetDialog(Context context) {
        super(context);
    }

    public BottomSheetDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static View getContentView(BottomSheetDialog dialog) {
        return dialog.contentView;
    }

    public void dismissImmediately() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.alertsheet_push_bottom_out);
        // Holds the view at the animation's last frame until the window closes, so it does not
        // jump back into place first.
        out.setFillAfter(true);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting defers the real dismiss until after this animation callback has
                // returned.
                getContentView(BottomSheetDialog.this).post(new Runnable() {
                    @Override
                    public void run() {
                        dismissImmediately();
                        getContentView(BottomSheetDialog.this).removeCallbacks(this);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(out);
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops any animation still attached to the view before the window is closed directly.
        contentView.setAnimation(null);
        dismissImmediately();
        super.onDetachedFromWindow();
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
        super.setContentView(view);
    }

    @Override
    public void show() {
        Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.alertsheet_push_bottom_in);
        contentView.startAnimation(in);
        super.show();
    }
}
