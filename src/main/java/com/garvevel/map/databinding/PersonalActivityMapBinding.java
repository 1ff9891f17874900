/*
 * Mirrors ActivityMapBinding field for field and id for id, but inflates personal_activity_map
 * instead. Control flows the same way: inflate produces a detached root, optionally adds it to a
 * parent, then hands it to bind. bind resolves each child in a fixed order, binds the app bar and
 * empty-state subtrees through their own binding classes, and builds the instance only when every
 * view exists. Otherwise it throws an exception carrying the resource name of the first missing
 * id.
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

public final class PersonalActivityMapBinding implements ViewBinding {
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
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private PersonalActivityMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull MapAppBarLayoutBinding appBar, @NonNull ConstraintLayout container,
      @NonNull MapEmptyLayoutBinding emptyLayout, @NonNull TextView infoView,
      @NonNull ImageView locationBtn, @NonNull PinView pinView, @NonNull RecyclerView poiView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull View searchDivider,
      @NonNull AutoCompleteTextView searchView, @NonNull View viewBarrier,
      @NonNull MapViewWrapper viewBridge) {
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
  public static PersonalActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalActivityMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned root is the inflated view itself. The
    // manual addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.personal_activity_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalActivityMapBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup. Because it is set before every findViewById, the error path
    // after the block reports exactly the lookup that came back null.
    int id;
    missingId: {
      id = R.id.map_app_bar;
      View appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }
      // Nested bind runs before the remaining lookups, so a missing app bar child throws here,
      // before container or later views are checked.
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
      // Same for the empty-state subtree: its inner text view must exist or this call throws with
      // that inner id.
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
      // MapViewWrapper is the last lookup. Reaching it means every earlier view was present.
      MapViewWrapper viewBridge = rootView.findViewById(id);
      if (viewBridge == null) {
        break missingId;
      }

      // Casting requires the root itself to be a ConstraintLayout. Otherwise ClassCastException is
      // thrown after all lookups succeeded.
      return new PersonalActivityMapBinding((ConstraintLayout) rootView, binding_appBar, container,
          binding_emptyLayout, infoView, locationBtn, pinView, poiView, refreshLayout,
          searchDivider, searchView, viewBarrier, viewBridge);
    }
    // getResourceName yields the package:type/entry name. A missing search view, for instance,
    // gives a message ending in id/map_search_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
