/*
 * Adapts a map of named Environment objects to list or spinner rows, one row per map key. The keys
 * are copied into an array whenever a map is set, and that array fixes which key each position
 * shows; getItem looks the Environment up by that key. Each row only displays the key text,
 * through a holder cached on the row view.
 */
package app.environment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garvevel.jbt.R;
import com.garvevel.jbt.env.Environment;

import java.util.HashMap;
import java.util.Map;

public class EnvironmentAdapter extends BaseAdapter {

    private Map<String, Environment> environments;
    /**
     * Snapshot of the map's keys in its iteration order; position i means keys[i], so it is
     * rebuilt whenever the map is replaced.
     */
    private String[] keys;

    public EnvironmentAdapter(Map<String, Environment> environments) {
        setEnvironments(environments);
    }

    private void setEnvironments(Map<String, Environment> environments) {
        // A null map becomes an empty one, so environments is never null afterwards and getCount
        // returns 0.
        if(environments == null) {
            environments = new HashMap<String, Environment>();
        }

        this.environments = environments;
        this.keys = this.environments.keySet().toArray(new String[this.environments.size()]);
    }

    public void updateEnvironments(Map<String, Environment> environments) {
        setEnvironments(environments);
        // Runs after the keys are rebuilt so attached views redraw with the new positions.
        notifyDataSetChanged();
    }

    @Nullable
    @Override
    public Environment getItem(int position) {
        String key = getKey(position);

        // Example: with keys ["dev", "prod"], position 1 gives key "prod" and returns its
        // Environment; an empty map or an empty key returns null.
        if(isEmpty() || TextUtils.isEmpty(key)) {
            return null;
        }

        return environments.get(key);
    }

    @Nullable
    public String getKey(int position) {
        // Returns null only when there are no keys; otherwise position must be inside the array.
        if(keys != null && keys.length > 0) {
            return keys[position];
        } else {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if(convertView == null) {
            // Inflation and the findViewById lookup happen only for new rows; reused rows take the
            // holder back from the view tag.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.environment_item_layout, null, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.environment_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Shows the key, not any field of the Environment.
        holder.nameView.setText(getKey(position));

        return convertView;
    }


    /**
     * Builds drop-down rows exactly as getView builds normal rows.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.environment_item_layout, null, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.environment_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.nameView.setText(getKey(position));

        return convertView;
    }

    @Override
    public int getCount() {
        return environments.size();
    }

    /**
     * The position serves as the id, so ids shift when the map changes, which is why hasStableIds
     * returns false.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEmpty(){

        return environments == null || environments.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        // Recycling hands these rows back less often, so convertView is more often null.
        return AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public static class ViewHolder {
        public TextView nameView;

    }

}
