/*
 * Shows a full-width dialog pinned to the bottom of the screen that lists agents in a vertical
 * RecyclerView through AgentAdapter. The agent list and click listener are only held in fields
 * until onViewCreated calls setupViews, which hands both to a new adapter once. So setAgentList
 * and setOnClickListener must be called before the view is created, and later calls do not reach
 * an adapter that is already built.
 */
package com.garvevel.jbt.reset.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garvevel.jbt.R;
import com.garvevel.jbt.base.view.BaseDialog;
import com.garvevel.jbt.databinding.FragmentAgentDialogBinding;
import com.garvevel.jbt.reset.model.Agent;

import java.util.List;

public class AgentDialog extends BaseDialog {

    private AgentAdapter mAgentAdapter;
    private List<Agent> mAgents;
    private AgentAdapter.OnAgentClickListener mListener;
    private FragmentAgentDialogBinding mViewBinding;

    /**
     * Runs once for each created view; a null list or listener is passed to the adapter unchanged.
     */
    private void setupViews() {
        mAgentAdapter = new AgentAdapter(mAgents);
        mAgentAdapter.setListener(mListener);

        mViewBinding.accountsList.setLayoutManager(
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mViewBinding.accountsList.setAdapter(mAgentAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewBinding = FragmentAgentDialogBinding.inflate(inflater);
        return mViewBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    public void setAgentList(List<Agent> data) {
        mAgents = data;
    }

    /**
     * Stretches the dialog window to the screen width, sizes its height to the content and pins it
     * to the bottom centre, then applies these attributes straight to the window.
     */
    @Override
    public void setLayoutParams(WindowManager.LayoutParams params) {
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getDialog().getWindow().setAttributes(params);
    }

    public void setOnClickListener(AgentAdapter.OnAgentClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getDialogTheme() {
        return R.style.DialogBottomInOut;
    }
}
