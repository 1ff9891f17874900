/*
 * Base for RecyclerView adapters that keep their items in one private list. Subclasses bind views,
 * while this class answers the item count and lookups from that list.
 */
package com.garvevel.baselibrary.base;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. getDataList is the adapter's own live list: changing
 * it needs a notify call, as replaceData makes.
 */
public abstract class BaseAdapter<VH extends BaseViewHolder, T> extends RecyclerView.Adapter<VH> {

    private final List<T> dataList = new ArrayList<>();

    public BaseAdapter() {
    }

    /**
     * The items are copied in; null gives an empty adapter.
     */
    public BaseAdapter(@Nullable List<T> data) {
        if (data != null) {
            dataList.addAll(data);
        }
    }

    /**
     * null when position is outside the list.
     */
    @Nullable
    public T getItem(int position) {
        // E.g. with three items, positions 0 to 2 return items, and 3 or -1 return null.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void replaceData(@Nullable List<T> data) {
        // The list object stays the same, so a reference from getDataList sees the new items;
        // every call refreshes the whole list.
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
