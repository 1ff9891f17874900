/*
 * Holds one menu cell's data: a drawable ID, title and subtitle string IDs, and a click listener
 * that may be null. The setters change the object in place. The adapter reads the values only when
 * it binds a cell, so a change shows only after that cell is bound again.
 */
package com.garvevel.jbt.setting.menu;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.garvevel.jbt.model.NoProguard;

public class MenuEntity implements NoProguard {

    @DrawableRes
    private int icon;
    @StringRes
    private int title;
    @StringRes
    private int subtitle;
    /**
     * Attached to the whole cell by the adapter; null leaves the cell with no click listener.
     */
    private View.OnClickListener listener;

    public MenuEntity(@DrawableRes int icon, @StringRes int title, @StringRes int subtitle, View.OnClickListener listener) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.listener = listener;
    }
    @DrawableRes
    public int getIcon() {
        return icon;
    }
    @Nullable
    public View.OnClickListener getListener() {
        return listener;
    }
    @StringRes
    public int getSubtitle() {
        return subtitle;
    }
    @StringRes
    public int getTitle() {
        return title;
    }

    public void setIcon(@DrawableRes int icon) {
        this.icon = icon;
    }

    public void setListener(@Nullable View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setSubtitle(@StringRes int subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(@StringRes int title) {
        this.title = title;
    }
}
