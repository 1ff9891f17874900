/*
 * Fills one POI row: the title, an address built from city name, getAdName() and snippet joined
 * with no separators, and a select marker shown only when the adapter marked the root view
 * selected before bind.
 */
package com.garvevel.map.poi;

import android.view.View;

import androidx.annotation.NonNull;

import com.amap.api.services.core.PoiItem;
import com.garvevel.baselibrary.base.BaseViewHolder;
import com.garvevel.map.databinding.MapPoiLayoutBinding;

public class POIHolder extends BaseViewHolder {

    private final MapPoiLayoutBinding binding;

    public POIHolder(@NonNull MapPoiLayoutBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }


    public void bind(@NonNull PoiItem item) {
        if (item != null) {
            this.binding.selectView.setVisibility(binding.getRoot().isSelected() ? View.VISIBLE : View.GONE);
            this.binding.titleView.setText(item.getTitle());
            this.binding.addressView.setText(item.getCityName() + item.getAdName() + item.getSnippet());
        }
    }
}
