/*
 * Serves as the base class for fragments. It keeps a lazily created CompositeDisposable tied to
 * the view's lifetime, applies the same 667dp height-based AutoSize settings as the activities,
 * and picks a fragment manager by API level.
 */
package com.garvevel.jbt.base.view;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * desc : Fragment 基类
 */
public abstract class BaseFragment
        extends Fragment
        implements CustomAdapt {

    private CompositeDisposable mCompositeDisposable;

    /**
     * get AppFragmentManager
     * 17 以下，使用getFragmentManager
     * 17 及以上，使用getChildFragmentManager
     */
    public FragmentManager getAppFragmentManager() {
        // API 17 and up gets the child manager; older versions get the manager that holds this
        // fragment.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? getChildFragmentManager() : getFragmentManager();
    }

    /**
     * 加入disposable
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

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing on view destruction stops work bound to the old view. clear keeps the container
        // usable for a recreated view.
        clearDisposable();
    }

    public void clearDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    public float getSizeInDp() {
        // Matches the activities: a 667dp design size measured on height.
        return 667;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

}
