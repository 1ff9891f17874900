/*
 * ViewHolder base whose findViewById casts the child to whatever type the caller assigns it to.
 */
package com.garvevel.baselibrary.base;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder with a typed lookup of the item view's children.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked, so a wrong type fails with ClassCastException where the result is
     * used, and a missing id gives null.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(@IdRes int id) {
        return (V) itemView.findViewById(id);
    }
}
