/*
 * Exposes the web page layout's app bar, loading layout and progress bar as non-null fields. The
 * app bar is wrapped by AppBarLayoutBinding, and the loading area is the custom LoadingLayout
 * widget. inflate builds the view tree and delegates to bind, which finds each child once in a
 * fixed order and throws naming the first one absent.
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvevel.jbt.R;
import com.garvevel.jbt.widget.LoadingLayout;

public final class FragmentWebPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayoutBinding appBarBinding;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentWebPageBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayoutBinding appBarBinding, @NonNull LoadingLayout loadingLayout,
      @NonNull ProgressBar progressBar) {
    // Reached only from bind, so every field is guaranteed non-null.
    this.rootView = rootView;
    this.appBarBinding = appBarBinding;
    this.loadingLayout = loadingLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds to parent by hand; attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.fragment_web_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The app bar is found as a plain View and then wrapped in its own binding, so its children
      // are reached through appBarBinding rather than through fields here.
      id = R.id.web_app_bar;
      View appBarBinding = rootView.findViewById(id);
      if (appBarBinding == null) {
        break missingId;
      }
      AppBarLayoutBinding binding_appBarBinding = AppBarLayoutBinding.bind(appBarBinding);

      id = R.id.web_loading_layout;
      // The generic findViewById result is cast to LoadingLayout; a view of another class under
      // this id would throw ClassCastException.
      LoadingLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.web_progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentWebPageBinding((LinearLayout) rootView, binding_appBarBinding,
          loadingLayout, progressBar);
    }
    // id still holds the failed lookup's identifier; getResourceName makes it readable for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
