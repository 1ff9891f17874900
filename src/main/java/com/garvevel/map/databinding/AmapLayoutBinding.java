/*
 * Binds a map view that is inflated straight into a caller-supplied parent, so that parent serves
 * as the root. bind only checks that the map view can be found beneath whatever root it is given.
 */
package com.garvevel.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.TextureMapView;
import com.garvevel.map.R;

import java.util.Objects;

public final class AmapLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextureMapView mapView;

  private AmapLayoutBinding(@NonNull View rootView, @NonNull TextureMapView mapView) {
    this.rootView = rootView;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AmapLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the new views to parent. That is why binding starts from
    // parent, and why getRoot later returns parent rather than the inflated view.
    inflater.inflate(R.layout.amap_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static AmapLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.map_view;
      TextureMapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      // No cast is applied, so any View that contains the map view may act as root.
      return new AmapLayoutBinding(rootView, mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
