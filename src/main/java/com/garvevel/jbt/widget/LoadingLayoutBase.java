/*
 * Overlay that stays hidden until a show method makes it visible and flips its MyViewFlipper to
 * one child: 0 for loading, 1 for retry, 2 for no data. Construction inflates the subclass layout,
 * binds the views by id, makes the view clickable and hides it. After lock() is called, the show
 * methods return without doing anything, except showToast; hide also still works. Nothing here
 * clears the lock. The loading state installs a click listener that forwards clicks only once the
 * flipper has moved off child 0.
 */
package com.garvevel.jbt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvevel.jbt.R;

import app.init.ToastUtils;

public abstract class LoadingLayoutBase extends FrameLayout {

    /**
     * These four fields are filled by bindViews from the subclass layout. That layout must contain
     * all four ids, because the show methods use these fields without null checks.
     */
    public MyViewFlipper contentFlipper;

    public TextView loadingText;

    public TextView retryBtn;

    public TextView noDataBtn;

    /**
     * The field is private and only lock() sets it, always to true, so once locked the overlay
     * keeps its current child and text.
     */
    private boolean locked;

    public LoadingLayoutBase(Context context) {
        super(context);
        init();
    }

    public LoadingLayoutBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LoadingLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        // The order matters here: bindViews uses findViewById, which finds nothing until
        // inflateLayout has added the children.
        inflateLayout();
        bindViews();
        // A clickable view consumes touches, so taps on the visible overlay do not reach views
        // underneath it.
        setClickable(true);
        setVisibility(View.GONE);//默认不显示
    }

    public abstract void inflateLayout();

    private void bindViews(){
        loadingText = findViewById(R.id.loadingTv);
        retryBtn = findViewById(R.id.retryBtn);
        noDataBtn = findViewById(R.id.noDataBtn);
        contentFlipper = findViewById(R.id.loadingVf);
    }

    public boolean isContentShown() {
        // Returns true while retry (1) or no data (2) is shown and false during loading (0). It
        // checks only the flipper and not visibility, so a hidden overlay last left on retry still
        // reports true.
        return contentFlipper.getDisplayedChild() != 0;
    }

    public void lock() {
        locked = true;
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setFullHeight(boolean fullHeight) {
        // Changes the existing params in place without calling requestLayout, so the new height
        // applies on the next layout pass. With no params yet, for example before the view is
        // attached, it does nothing.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = fullHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public void showRetry() {
        showRetry(null);
    }

    /**
     * A null textTips falls back to the load_fail string, while any other value, even an empty
     * one, is shown as given. The retry button keeps whatever click listener it had before.
     */
    public void showRetry(String textTips) {
        if (locked) {
            return;
        }
        setVisibility(View.VISIBLE);
        contentFlipper.setDisplayedChild(1);
        String loadFail = getResources().getString(R.string.load_fail);
        loadFail = textTips == null ? loadFail : textTips;
        retryBtn.setText(loadFail);
    }

    /**
     * Same as showRetry(String), but it also replaces the retry button's listener; passing null
     * clears it.
     */
    public void showRetryWithListener(String textTips, OnClickListener listener) {
        if (locked) {
            return;
        }
        setVisibility(View.VISIBLE);
        contentFlipper.setDisplayedChild(1);
        String loadFail = getResources().getString(R.string.load_fail);
        loadFail = textTips == null ? loadFail : textTips;
        retryBtn.setText(loadFail);
        retryBtn.setOnClickListener(listener);
    }


    /**
     * Hides the overlay and shows an error toast instead, ignoring lock(). A null text falls back
     * to load_fail.
     */
    public void showToast(String text) {
        setVisibility(View.GONE);
        String loadFail = getResources().getString(R.string.load_fail);
        text = text == null ? loadFail : text;
        ToastUtils.showErrorToast(text);
    }

    /**
     * With a null listener, any previously installed click listener stays in place.
     */
    public void showLoading(final View.OnClickListener listener) {
        if (locked) {
            return;
        }
        setVisibility(View.VISIBLE);
        contentFlipper.setDisplayedChild(0);
        if (listener != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flipper is checked at click time, so clicks during loading are
                    // swallowed. Clicks after a later switch to retry or no data reach the
                    // listener.
                    if (contentFlipper.getDisplayedChild() != 0) {
                        listener.onClick(v);
                    }
                }
            });
        }
    }

    public void showLoadingWithText(String text, View.OnClickListener listener) {
        if (locked) {
            return;
        }
        showLoading(listener);
        // The text is set after showLoading, so a null text restores the default loading string
        // rather than keeping an earlier custom one.
        loadingText.setText(text == null ? getResources().getString(R.string.loading) : text);
    }

    public void showLoadingFull(boolean fullHeight, View.OnClickListener listener) {
        if (locked) {
            return;
        }
        showLoading(listener);
        // The height change goes through setFullHeight, so it has no effect while the view has no
        // layout params.
        setFullHeight(fullHeight);
    }

    /**
     * Leaves the noDataBtn text unchanged, so a message set earlier by showNoDataMessage stays
     * visible.
     */
    public void showNoData() {
        if (locked) {
            return;
        }
        setVisibility(View.VISIBLE);
        contentFlipper.setDisplayedChild(2);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }


    public void showNoDataMessage(String messageTip) {
        // A null message goes through showNoData and keeps the current text. That path checks
        // lock() inside showNoData, and the other path checks it below.
        if (messageTip == null) {
            showNoData();
            return;
        }
        if (locked) {
            return;
        }
        setVisibility(View.VISIBLE);
        contentFlipper.setDisplayedChild(2);
        noDataBtn.setText(messageTip);
    }

}
