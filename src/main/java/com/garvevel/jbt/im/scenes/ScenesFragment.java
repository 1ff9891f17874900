/*
 * Shows the scenes screen by inflating its view binding in onCreateView and returning the root
 * view, then calling setupViews from onViewCreated, whose body is empty.
 */
package com.garvevel.jbt.im.scenes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvevel.jbt.base.view.BaseFragment;
import com.garvevel.jbt.databinding.FragmentImScenesBinding;

/**
 * 场景数据页面
 */
public class ScenesFragment extends BaseFragment {

    /**
     * Set in onCreateView, so it is null before the view exists and must not be read earlier.
     */
    private FragmentImScenesBinding mViewBinding;

    /**
     * Attaches an empty argument Bundle, so getArguments() returns a Bundle rather than null.
     */
    public static ScenesFragment newInstance() {

        Bundle args = new Bundle();

        ScenesFragment fragment = new ScenesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewBinding = FragmentImScenesBinding.inflate(inflater);
        return mViewBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when the inflated binding views are already in place.
        setupViews();
    }

    private void setupViews() {

    }

}
