/*
 * Holds the address, title and select-indicator views of one map_poi_layout item. Inflating with
 * attachToParent false gives the item its parent's layout params while leaving it detached, and
 * true adds it to that parent at once. bind needs all three children and a ConstraintLayout root.
 */
package com.garvevel.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garvevel.map.R;

public final class MapPoiLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView selectView;

  private MapPoiLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addressView,
      @NonNull TextView titleView, @NonNull ImageView selectView) {
    this.rootView = rootView;
    this.addressView = addressView;
    this.titleView = titleView;
    this.selectView = selectView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapPoiLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapPoiLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned binding wraps the item itself even when
    // it is then added to parent.
    View root = inflater.inflate(R.layout.map_poi_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapPoiLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order address, title, select. The first one missing stops the rest and
      // is the one named in the error.
      id = R.id.map_poi_item_address;
      TextView addressView = rootView.findViewById(id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.map_poi_item_title;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.map_poi_select;
      ImageView selectView = rootView.findViewById(id);
      if (selectView == null) {
        break missingId;
      }

      // Only reached once all three children exist. The root must also be a ConstraintLayout, or
      // the cast throws ClassCastException.
      return new MapPoiLayoutBinding((ConstraintLayout) rootView, addressView, titleView,
          selectView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
