/*
 * Shows PoiItem rows and keeps at most one selected item in selectedItem. Each bind marks the row
 * view selected when its item equals that item, and POIHolder.bind then reads the flag to show the
 * marker. A click on another row, if the listener allows it, moves the selection, redraws the old
 * and new rows, then reports the position.
 */
package com.garvevel.map.poi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.amap.api.services.core.PoiItem;
import com.garvevel.baselibrary.base.BaseAdapter;
import com.garvevel.map.databinding.MapPoiLayoutBinding;

public class POIAdapter extends BaseAdapter<POIHolder, PoiItem> {
    private PoiItem selectedItem;
    private ItemSelectListener listener;
    private MapPoiLayoutBinding binding;

    @NonNull
    @Override
    public POIHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        binding = MapPoiLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new POIHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull POIHolder holder, int position) {
        PoiItem itemData = getItem(position);
        if (itemData == null) {
            return;
        }
        // Must come before holder.bind, which reads this flag to toggle the select marker.
        holder.itemView.setSelected(itemData.equals(selectedItem));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PoiItem clickItem = getItem(position);
                if (clickItem.equals(selectedItem)) {
                    return;
                }
                // With no listener, or when isSelectable returns false, a click changes nothing.
                if (listener == null || !listener.isSelectable()) {
                    return;
                }
                PoiItem selectedBackup = selectedItem;
                selectedItem = clickItem;
                // -1 when the previous item is not in the list, in which case only the clicked row
                // redraws; e.g. selection at 2 and a click on 5 redraws rows 2 and 5.
                int backupIndex = getDataList().indexOf(selectedBackup);
                if (backupIndex != -1) {
                    notifyItemChanged(backupIndex);
                }
                notifyItemChanged(position);
                listener.onItemClick(position);
            }
        });
        holder.bind(itemData);
    }


    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 设置初始选中ITEM
     */
    public void setSelectedItem(PoiItem selectedItem) {
        // Only stores the item; rows already on screen keep their look until they are rebound.
        this.selectedItem = selectedItem;
    }

    public interface ItemSelectListener {
        void onItemClick(int position);

        boolean isSelectable();
    }
}
