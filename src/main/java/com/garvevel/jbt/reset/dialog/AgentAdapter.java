/*
 * Binds a list of Agent items to rows that show a name and an enabled or disabled status line, and
 * passes a tap on an enabled agent to a registered listener after showing that row's check mark.
 * onCreateViewHolder inflates rows from agent_item_layout and onBindViewHolder fills them; each
 * click handler reads the adapter's listener field when the tap happens, so a listener set after
 * binding still takes effect.
 */
package com.garvevel.jbt.reset.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garvevel.baselibrary.base.BaseAdapter;
import com.garvevel.baselibrary.base.BaseViewHolder;
import com.garvevel.jbt.R;
import com.garvevel.jbt.reset.model.Agent;

import app.init.ResUtils;

import java.util.List;

public class AgentAdapter extends BaseAdapter<AgentAdapter.AgentViewHolder, Agent> {

    /**
     * Looks up the four row views once per inflated row, so rebinding a recycled row does not
     * search the view tree again.
     */
    public static class AgentViewHolder extends BaseViewHolder {

        public ImageView avatar;
        public ImageView checked;
        public TextView name;
        public TextView status;

        public AgentViewHolder(View view) {
            super(view);
            avatar = findViewById(R.id.reset_account_avatar);
            name = findViewById(R.id.reset_account_name);
            status = findViewById(R.id.reset_account_status);
            checked = findViewById(R.id.reset_account_checked);
        }
    }

    public interface OnAgentClickListener {
        void onAgentClick(Agent agent);
    }

    private OnAgentClickListener listener;

    public AgentAdapter(List<Agent> datas) {
        super(datas);
    }

    @Override
    public void onBindViewHolder(@NonNull final AgentViewHolder holder, int position) {
        final Agent agent = getItem(position);
        if (agent != null) {
            // The status label is built in two steps: pick the enabled or disabled word, then
            // insert it into the reset_account_status format string.
            int statusRes = agent.isEnabled() ? R.string.reset_account_enable : R.string.reset_account_disable;
            String resStr = ResUtils.getString(statusRes);
            holder.status.setText(ResUtils.getFormattedString(R.string.reset_account_status, resStr));
            holder.name.setText(agent.getName());
            // Hides the check mark on every bind, because a recycled row may still show it from an
            // earlier agent.
            holder.checked.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a disabled agent, or a tap before any listener is set, leaves the
                    // row unchanged and reports nothing.
                    if (agent.isEnabled() && listener != null) {
                        holder.checked.setVisibility(View.VISIBLE);
                        listener.onAgentClick(agent);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public AgentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.agent_item_layout, parent, false);
        return new AgentViewHolder(root);
    }

    public void setListener(OnAgentClickListener listener) {
        this.listener = listener;
    }
}
