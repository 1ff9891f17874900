/*
 * Serves as the base class for dialog fragments. It applies a no-title style with an overridable
 * theme and makes cancelable also control outside touches. It keeps a lazily created
 * CompositeDisposable that is cleared on dismiss and on destroy, and calls an optional dismiss
 * listener. Its show overloads avoid adding the fragment twice, and the FragmentManager overload
 * commits even after state has been saved.
 */
package com.garvevel.jbt.base.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * desc : Dialog 基类
 */
public abstract class BaseDialog extends DialogFragment {

    @Nullable
    private CompositeDisposable mCompositeDisposable;
    @Nullable
    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * 加入disposable, dialog不可见时自动取消请求
     *
     * @param disposable disposable
     */
    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public void removeDisposable(Disposable disposable) {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.remove(disposable);
        }
    }

    public void clearDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    @StyleRes
    public int getDialogTheme() {
        // With a theme of 0, setStyle picks the default theme for the chosen style.
        return 0;
    }

    public String getTitle() {
        return this.getClass().getSimpleName();
    }

    public boolean isShowing() {
        if (getDialog() == null) {
            return false;
        }
        return getDialog().isShowing();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before the dialog itself is built, so the style and theme take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, getDialogTheme());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearDisposable();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gives subclasses the window attributes on every resume to adjust size or position
        // through setLayoutParams.
        setLayoutParams(getDialog().getWindow().getAttributes());
    }

    public void setLayoutParams(WindowManager.LayoutParams attributes) {
        // default empty implementation
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Before the dialog exists, only the fragment's cancelable flag is set.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancelable);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
        // Runs after the listener. clear keeps the container usable, so disposables added for a
        // later showing still work.
        clearDisposable();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Flushing pending transactions makes isAdded reflect a show that was just committed, so
        // repeated calls add the fragment only once.
        manager.executePendingTransactions();
        if (!isAdded()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            // Allowing state loss keeps a show after onSaveInstanceState from throwing, at the
            // cost of the dialog not being restored.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        if (isAdded()) {
            // Returns -1 instead of a commit id when the fragment is already added.
            return -1;//already added
        }
        return super.show(transaction, tag);
    }

}
