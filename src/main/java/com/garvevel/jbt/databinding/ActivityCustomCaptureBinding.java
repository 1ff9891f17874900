/*
 * Binds a capture screen built on a ConstraintLayout root. The root holds a flashlight ImageView,
 * a CameraX PreviewView and a ViewfinderView. inflate creates the views and passes the root to
 * bind, which finds the three children by id in that order. bind throws a NullPointerException
 * naming the first one missing, and casts the root to ConstraintLayout only after all three are
 * found.
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garvevel.jbt.R;
import com.king.zxing.ViewfinderView;

/**
 * A view binding class for the layout file {@code activity_custom_capture.xml}.
 */
public final class ActivityCustomCaptureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Resolved from id ivFlashlight. The field name differs from the id, so rename carefully in the
   * layout.
   */
  @NonNull
  public final ImageView flashlight;

  /**
   * Resolved from id previewView.
   */
  @NonNull
  public final PreviewView previewView;

  /**
   * Resolved from id viewfinderView.
   */
  @NonNull
  public final ViewfinderView viewfinderView;

  private ActivityCustomCaptureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView flashlight, @NonNull PreviewView previewView,
      @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.flashlight = flashlight;
    this.previewView = previewView;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent supplies layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when given. The view joins parent only through addView below,
    // which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_custom_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomCaptureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if both previewView and viewfinderView are missing, the second check breaks
    // first and the message names previewView.
    missingId: {
      id = R.id.ivFlashlight;
      ImageView flashlight = rootView.findViewById(id);
      if (flashlight == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = rootView.findViewById(id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.viewfinderView;
      ViewfinderView viewfinderView = rootView.findViewById(id);
      if (viewfinderView == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null. The cast to ConstraintLayout can
      // still throw ClassCastException for a root of another type.
      return new ActivityCustomCaptureBinding((ConstraintLayout) rootView, flashlight, previewView,
          viewfinderView);
    }
    // id holds the value set just before the failed check, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
