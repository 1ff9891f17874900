/*
 * Feeds a list of MenuEntity items into a RecyclerView. Each cell is inflated from a layout and
 * given vertical padding from a dimension resource. When a cell is bound, its icon, title and
 * subtitle are resolved from the entry's resource IDs through ResUtils. The entry's click listener
 * is then attached to the whole cell.
 */
package com.garvevel.jbt.setting.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garvevel.baselibrary.base.BaseAdapter;
import com.garvevel.baselibrary.base.BaseViewHolder;
import com.garvevel.jbt.R;

import app.init.ResUtils;

import java.util.List;

public class MenuAdapter extends BaseAdapter<MenuAdapter.MenuViewHolder, MenuEntity> {

    /**
     * Builds the adapter with no starting list.
     */
    public MenuAdapter() {
        super(null);
    }

    public MenuAdapter(List<MenuEntity> entries) {
        super(entries);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        MenuEntity entry = getItem(position);
        // A null item is skipped, so a recycled holder keeps the content it showed last.
        if (entry == null) {
            return;
        }
        ImageView icon = holder.findViewById(R.id.setting_menu_icon);
        TextView title = holder.findViewById(R.id.setting_menu_title);
        TextView subtitle = holder.findViewById(R.id.setting_menu_subtitle);

        icon.setImageDrawable(ResUtils.getDrawable(entry.getIcon()));
        title.setText(ResUtils.getString(entry.getTitle()));
        subtitle.setText(ResUtils.getString(entry.getSubtitle()));
        // Overwrites the listener from whatever entry this recycled holder showed before.
        holder.itemView.setOnClickListener(entry.getListener());

    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        int padding = ResUtils.getDimensionPixelSize(R.dimen.setting_menu_padding);
        // The view is inflated with no parent. setPadding then sets all four sides, so the left
        // and right padding become 0 and only the top and bottom take the dimension.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.setting_menu_layout, null, false);
        itemView.setPadding(0, padding, 0, padding);
        return new MenuViewHolder(itemView);
    }

    /**
     * Adds nothing to BaseViewHolder; the adapter finds its child views through
     * holder.findViewById.
     */
    public static class MenuViewHolder extends BaseViewHolder {

        public MenuViewHolder(View view) {
            super(view);
        }
    }
}
