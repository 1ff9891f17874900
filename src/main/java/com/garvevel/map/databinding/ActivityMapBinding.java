/*
 * Holds typed references to the views of the activity_map layout so callers skip repeated lookups.
 * A caller either inflates the layout through inflate, which hands the new root to bind, or passes
 * an existing root straight to bind. bind finds each required view by id and passes the app bar
 * and empty-state subtrees to their own bindings. It either returns an instance with every field
 * set or throws, naming the first id it could not find. Every reference is final and set once, in
 * the constructor.
 */
package com.garvevel.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garvevel.map.MapViewWrapper;
import com.garvevel.map.R;
import com.garvevel.map.widget.PinView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MapAppBarLayoutBinding appBar;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MapEmptyLayoutBinding emptyLayout;

  @NonNull
  public final TextView infoView;

  @NonNull
  public final ImageView locationBtn;

  @NonNull
  public final PinView pinView;

  @NonNull
  public final RecyclerView poiView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final View searchDivider;

  @NonNull
  public final AutoCompleteTextView searchView;

  @NonNull
  public final View viewBarrier;

  @NonNull
  public final MapViewWrapper viewBridge;

  /**
   * Private, so instances come only from bind, which has already found every argument before
   * calling it.
   */
  private ActivityMapBinding(@NonNull ConstraintLayout rootView, @NonNull MapAppBarLayoutBinding appBar,
      @NonNull ConstraintLayout container, @NonNull MapEmptyLayoutBinding emptyLayout,
      @NonNull TextView infoView, @NonNull ImageView locationBtn, @NonNull PinView pinView,
      @NonNull RecyclerView poiView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull View searchDivider, @NonNull AutoCompleteTextView searchView,
      @NonNull View viewBarrier, @NonNull MapViewWrapper viewBridge) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.container = container;
    this.emptyLayout = emptyLayout;
    this.infoView = infoView;
    this.locationBtn = locationBtn;
    this.pinView = pinView;
    this.poiView = poiView;
    this.refreshLayout = refreshLayout;
    this.searchDivider = searchDivider;
    this.searchView = searchView;
    this.viewBarrier = viewBarrier;
    this.viewBridge = viewBridge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot means parent only supplies layout params. Attaching is done
    // below by hand, so the inflated view, not parent, is always what gets bound. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so when a lookup fails and control leaves the block, it still
    // holds the id of the view that was missing.
    int id;
    // Any break skips the return and lands on the error path below. Only a run that finds every
    // view reaches the constructor.
    missingId: {
      id = R.id.map_app_bar;
      View appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }
      // Binding the nested subtree can itself throw if one of the app bar's own views is missing.
      // That exception names the inner id, not map_app_bar.
      MapAppBarLayoutBinding binding_appBar = MapAppBarLayoutBinding.bind(appBar);

      id = R.id.map_container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.map_empty_layout;
      View emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }
      MapEmptyLayoutBinding binding_emptyLayout = MapEmptyLayoutBinding.bind(emptyLayout);

      id = R.id.map_info_view;
      TextView infoView = rootView.findViewById(id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.map_location_btn;
      ImageView locationBtn = rootView.findViewById(id);
      if (locationBtn == null) {
        break missingId;
      }

      id = R.id.map_pin_view;
      PinView pinView = rootView.findViewById(id);
      if (pinView == null) {
        break missingId;
      }

      id = R.id.map_poi_view;
      RecyclerView poiView = rootView.findViewById(id);
      if (poiView == null) {
        break missingId;
      }

      id = R.id.map_refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.map_search_divider;
      View searchDivider = rootView.findViewById(id);
      if (searchDivider == null) {
        break missingId;
      }

      id = R.id.map_search_view;
      AutoCompleteTextView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.map_view_barrier;
      View viewBarrier = rootView.findViewById(id);
      if (viewBarrier == null) {
        break missingId;
      }

      id = R.id.map_view_bridge;
      MapViewWrapper viewBridge = rootView.findViewById(id);
      if (viewBridge == null) {
        break missingId;
      }

      // The cast needs the root itself to be a ConstraintLayout. Any other root type throws
      // ClassCastException even when every child was found.
      return new ActivityMapBinding((ConstraintLayout) rootView, binding_appBar, container,
          binding_emptyLayout, infoView, locationBtn, pinView, poiView, refreshLayout,
          searchDivider, searchView, viewBarrier, viewBridge);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, so for a
    // missing pin view the message ends in id/map_pin_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
