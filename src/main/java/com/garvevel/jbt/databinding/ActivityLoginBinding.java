/*
 * Wraps the activity_login layout as typed view references. Both inflate overloads build the view
 * tree from the layout resource, optionally add it to a parent, and hand the root to bind. bind
 * looks up each of the 11 required children by id and passes them all to the private constructor.
 * Two children, the app bar and the title layout, are included sub-layouts, so bind passes their
 * views to AppBarLayoutBinding.bind and CommonTitleLayoutBinding.bind and stores the results. If
 * any id is absent, bind throws instead of returning a partly filled object, so each public field
 * is set exactly once and is never null.
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garvevel.jbt.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. The cast in bind means a layout whose root is not a
   * ConstraintLayout fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the result of AppBarLayoutBinding.bind rather than the found view itself; titleLayout
   * below is handled the same way with CommonTitleLayoutBinding.
   */
  @NonNull
  public final AppBarLayoutBinding appBar;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final EditText password;

  @NonNull
  public final ImageView passwordClear;

  @NonNull
  public final ImageView passwordFeedback;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CommonTitleLayoutBinding titleLayout;

  @NonNull
  public final EditText username;

  @NonNull
  public final ImageView usernameClear;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * view argument for null.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayoutBinding appBar,
      @NonNull Button loginButton, @NonNull TextView forgotPassword,
      @NonNull FrameLayout fragmentContainer, @NonNull EditText password,
      @NonNull ImageView passwordClear, @NonNull ImageView passwordFeedback,
      @NonNull ScrollView scrollView, @NonNull CommonTitleLayoutBinding titleLayout,
      @NonNull EditText username, @NonNull ImageView usernameClear) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.loginButton = loginButton;
    this.forgotPassword = forgotPassword;
    this.fragmentContainer = fragmentContainer;
    this.password = password;
    this.passwordClear = passwordClear;
    this.passwordFeedback = passwordFeedback;
    this.scrollView = scrollView;
    this.titleLayout = titleLayout;
    this.username = username;
    this.usernameClear = usernameClear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, but it still receives parent so that the root gets
   * layout params suited to that parent. When attachToParent is true, parent.addView attaches the
   * root afterwards, so parent must then be non-null.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this block, which skips the return and lands on the throw,
    // with id still naming the view that failed. Lookups run in a fixed order, so when several
    // views are missing only the first is reported. For example, if login_password and
    // login_username are both absent, the error names login_password and login_username is never
    // searched for.
    missingId: {
      id = R.id.login_app_bar;
      View appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }
      AppBarLayoutBinding binding_appBar = AppBarLayoutBinding.bind(appBar);

      id = R.id.login_button;
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_forgot_password;
      TextView forgotPassword = rootView.findViewById(id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.login_fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.login_password;
      EditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.login_password_clear;
      ImageView passwordClear = rootView.findViewById(id);
      if (passwordClear == null) {
        break missingId;
      }

      id = R.id.login_password_feedback;
      ImageView passwordFeedback = rootView.findViewById(id);
      if (passwordFeedback == null) {
        break missingId;
      }

      id = R.id.login_scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.login_title_layout;
      View titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }
      CommonTitleLayoutBinding binding_titleLayout = CommonTitleLayoutBinding.bind(titleLayout);

      id = R.id.login_username;
      EditText username = rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      id = R.id.login_username_clear;
      ImageView usernameClear = rootView.findViewById(id);
      if (usernameClear == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded.
      return new ActivityLoginBinding((ConstraintLayout) rootView, binding_appBar, loginButton,
          forgotPassword, fragmentContainer, password, passwordClear, passwordFeedback, scrollView,
          binding_titleLayout, username, usernameClear);
    }
      // getResourceName gives the full name, for example "com.garvevel.jbt:id/login_button".
      String missingId = rootView.getResources().getResourceName(id);
      // Only the first missing view appears in the message, because the ids after it are never
      // checked.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
