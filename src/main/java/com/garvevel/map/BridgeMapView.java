/*
 * Declares a map view wrapper that exposes its View of type V and its controller C, takes create
 * and save-state calls, and reports whether the map is ready.
 */
package com.garvevel.map;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;

/**
 * 对接口的依赖倒置
 */
public interface BridgeMapView<V extends View, C extends BridgeMapCtrl>
    extends LifecycleObserver {
  V getMapView();

  void onCreate(@Nullable Bundle savedInstanceState);

  void onSaveInstanceState(@Nullable Bundle outState);

  C getMapCtrl();

  boolean isMapReady();
}
