/*
 * Binds an environment screen: a nested app bar binding, two TextViews, four EditTexts, an
 * ImageView and a Spinner under a LinearLayout root. inflate inflates the layout and defers to
 * bind. bind finds each child by id in a fixed order, hands the app bar view to
 * AppBarLayoutBinding.bind, and throws a NullPointerException naming the first id it cannot
 * resolve. The constructor is private, so every instance comes from bind with all nine fields set.
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvevel.jbt.R;

/**
 * A view binding class for the layout file {@code activity_environment.xml}.
 */
public final class ActivityEnvironmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view. It is built from the view with id env_app_bar.
   */
  @NonNull
  public final AppBarLayoutBinding appBar;

  @NonNull
  public final TextView apply;

  /**
   * Resolved from id env_current_default_address.
   */
  @NonNull
  public final EditText currentDefaultAddress;

  /**
   * Resolved from id env_current_n22_address.
   */
  @NonNull
  public final EditText currentN22Address;

  @NonNull
  public final EditText defaultAddress;

  @NonNull
  public final ImageView icon;

  /**
   * Resolved from id env_n22_address. This is distinct from currentN22Address, which uses
   * env_current_n22_address.
   */
  @NonNull
  public final EditText n22Address;

  @NonNull
  public final TextView reset;

  @NonNull
  public final Spinner spinner;

  /**
   * The parameter order matches the order of lookups in bind, which passes the results straight
   * through.
   */
  private ActivityEnvironmentBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayoutBinding appBar, @NonNull TextView apply,
      @NonNull EditText currentDefaultAddress, @NonNull EditText currentN22Address,
      @NonNull EditText defaultAddress, @NonNull ImageView icon, @NonNull EditText n22Address,
      @NonNull TextView reset, @NonNull Spinner spinner) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.apply = apply;
    this.currentDefaultAddress = currentDefaultAddress;
    this.currentN22Address = currentN22Address;
    this.defaultAddress = defaultAddress;
    this.icon = icon;
    this.n22Address = n22Address;
    this.reset = reset;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnvironmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnvironmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params. Attaching is a separate addView that requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_environment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnvironmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // There are nine lookups in a fixed order. For example, if env_icon and env_spinner are both
    // absent, the sixth check breaks first and the message names env_icon.
    missingId: {
      id = R.id.env_app_bar;
      // Looked up as a plain View, because its typing is left to AppBarLayoutBinding.bind.
      View envAppBar = rootView.findViewById(id);
      if (envAppBar == null) {
        break missingId;
      }
      // Runs only after the null check above, so this path never hands null to the nested bind.
      AppBarLayoutBinding appBar = AppBarLayoutBinding.bind(envAppBar);

      id = R.id.env_apply;
      TextView apply = rootView.findViewById(id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.env_current_default_address;
      EditText currentDefaultAddress = rootView.findViewById(id);
      if (currentDefaultAddress == null) {
        break missingId;
      }

      id = R.id.env_current_n22_address;
      EditText currentN22Address = rootView.findViewById(id);
      if (currentN22Address == null) {
        break missingId;
      }

      id = R.id.env_default_address;
      EditText defaultAddress = rootView.findViewById(id);
      if (defaultAddress == null) {
        break missingId;
      }

      id = R.id.env_icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.env_n22_address;
      EditText n22Address = rootView.findViewById(id);
      if (n22Address == null) {
        break missingId;
      }

      id = R.id.env_reset;
      TextView reset = rootView.findViewById(id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.env_spinner;
      Spinner spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      // The root cast comes after all nine lookups. A root that is not a LinearLayout fails with
      // ClassCastException only when every child was found.
      return new ActivityEnvironmentBinding((LinearLayout) rootView, appBar, apply,
          currentDefaultAddress, currentN22Address, defaultAddress, icon, n22Address, reset,
          spinner);
    }
    // getResourceName turns the int id held at the break into a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
