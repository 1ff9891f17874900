/*
 * Binds the IM screen: a LinearLayout root holding a BottomNavigationBar and a LazyViewPager.
 * inflate inflates the layout and passes the root to bind. bind resolves the bar, then the pager,
 * by id and throws a NullPointerException naming the first one missing. The private constructor
 * means both fields are non-null in every instance.
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.garvevel.jbt.R;
import com.garvevel.jbt.widget.pager.LazyViewPager;

/**
 * A view binding class for the layout file {@code activity_im.xml}.
 */
public final class ActivityImBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved from id im_bottom_navigation_bar.
   */
  @NonNull
  public final BottomNavigationBar bottomNavigationBar;

  /**
   * Resolved from id im_content_pager. It is typed as the app's own LazyViewPager, so a plain
   * pager in the layout under this id would fail the assignment.
   */
  @NonNull
  public final LazyViewPager contentPager;

  private ActivityImBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationBar bottomNavigationBar, @NonNull LazyViewPager contentPager) {
    this.rootView = rootView;
    this.bottomNavigationBar = bottomNavigationBar;
    this.contentPager = contentPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. Attaching is done by addView below, which requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_im, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If both views are absent, the message names im_bottom_navigation_bar, because it is checked
    // first.
    missingId: {
      id = R.id.im_bottom_navigation_bar;
      BottomNavigationBar bottomNavigationBar = rootView.findViewById(id);
      if (bottomNavigationBar == null) {
        break missingId;
      }

      id = R.id.im_content_pager;
      LazyViewPager contentPager = rootView.findViewById(id);
      if (contentPager == null) {
        break missingId;
      }

      // The root is cast after both lookups, so a non-LinearLayout root fails with
      // ClassCastException only when both children exist.
      return new ActivityImBinding((LinearLayout) rootView, bottomNavigationBar, contentPager);
    }
    // getResourceName maps the int id held at the break to a readable name, for example one ending
    // in id/im_content_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
