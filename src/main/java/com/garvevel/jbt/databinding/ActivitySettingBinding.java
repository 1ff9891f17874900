/*
 * Wraps the activity_setting layout, whose RelativeLayout root holds 17 required views: an
 * included app bar, several TextView rows, a RecyclerView of menus, a SwitchCompat with its
 * container, LinearLayout groups and a version label. Both inflate overloads build the tree from
 * the resource and end in bind. bind resolves each id against the root in one fixed sequence,
 * passes the app bar view to AppBarLayoutBinding.bind, and constructs the object only if nothing
 * is missing. The first absent view stops the sequence and is reported by resource name in a
 * NullPointerException, so no partial binding is ever returned.
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garvevel.jbt.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a RelativeLayout. The cast in bind makes any other root
   * type fail with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Stores the result of AppBarLayoutBinding.bind, not the raw view found under setting_app_bar.
   */
  @NonNull
  public final AppBarLayoutBinding appBar;

  @NonNull
  public final TextView copyrightEn;

  @NonNull
  public final TextView copyrightZh;

  @NonNull
  public final TextView customerService;

  @NonNull
  public final TextView exit;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RecyclerView menus;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final SwitchCompat recommend;

  @NonNull
  public final LinearLayoutCompat recommendLayout;

  @NonNull
  public final TextView service;

  @NonNull
  public final LinearLayout serviceLayout;

  @NonNull
  public final LinearLayout servicePrivacyLayout;

  @NonNull
  public final LinearLayout tpnsLayout;

  @NonNull
  public final TextView tpnsToken;

  @NonNull
  public final TextView tpnsTokenCopy;

  @NonNull
  public final TextView version;

  /**
   * Private, so every instance comes from bind, which passes in only views it has already found.
   */
  private ActivitySettingBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayoutBinding appBar,
      @NonNull TextView copyrightEn, @NonNull TextView copyrightZh,
      @NonNull TextView customerService, @NonNull TextView exit,
      @NonNull FrameLayout fragmentContainer, @NonNull RecyclerView menus,
      @NonNull TextView privacy, @NonNull SwitchCompat recommend,
      @NonNull LinearLayoutCompat recommendLayout, @NonNull TextView service,
      @NonNull LinearLayout serviceLayout, @NonNull LinearLayout servicePrivacyLayout,
      @NonNull LinearLayout tpnsLayout, @NonNull TextView tpnsToken,
      @NonNull TextView tpnsTokenCopy, @NonNull TextView version) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.copyrightEn = copyrightEn;
    this.copyrightZh = copyrightZh;
    this.customerService = customerService;
    this.exit = exit;
    this.fragmentContainer = fragmentContainer;
    this.menus = menus;
    this.privacy = privacy;
    this.recommend = recommend;
    this.recommendLayout = recommendLayout;
    this.service = service;
    this.serviceLayout = serviceLayout;
    this.servicePrivacyLayout = servicePrivacyLayout;
    this.tpnsLayout = tpnsLayout;
    this.tpnsToken = tpnsToken;
    this.tpnsTokenCopy = tpnsTokenCopy;
    this.version = version;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater only so that the root gets matching layout params. Attaching
   * happens separately through addView, which requires a non-null parent when attachToParent is
   * true.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The lookups stop at the first missing view. For example, if setting_menus and
    // setting_version are both absent, the block is left at setting_menus, which comes earlier,
    // and setting_version is never searched for.
    missingId: {
      id = R.id.setting_app_bar;
      View appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }
      // The nested binding is built right after its view is found, before the next id is assigned.
      AppBarLayoutBinding binding_appBar = AppBarLayoutBinding.bind(appBar);

      id = R.id.setting_copyright_en;
      TextView copyrightEn = rootView.findViewById(id);
      if (copyrightEn == null) {
        break missingId;
      }

      id = R.id.setting_copyright_zh;
      TextView copyrightZh = rootView.findViewById(id);
      if (copyrightZh == null) {
        break missingId;
      }

      id = R.id.setting_customer_service;
      TextView customerService = rootView.findViewById(id);
      if (customerService == null) {
        break missingId;
      }

      id = R.id.setting_exit;
      TextView exit = rootView.findViewById(id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.setting_fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.setting_menus;
      RecyclerView menus = rootView.findViewById(id);
      if (menus == null) {
        break missingId;
      }

      id = R.id.setting_privacy;
      TextView privacy = rootView.findViewById(id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.setting_recommend;
      // findViewById is generic, so this assignment casts the found view to SwitchCompat. A view
      // of another class under this id throws ClassCastException instead of producing the
      // missing-view error.
      SwitchCompat recommend = rootView.findViewById(id);
      if (recommend == null) {
        break missingId;
      }

      id = R.id.setting_recommend_layout;
      // As with the switch, the declared type is enforced by the implicit cast on assignment, so
      // the layout must use LinearLayoutCompat or a subclass for this id.
      LinearLayoutCompat recommendLayout = rootView.findViewById(id);
      if (recommendLayout == null) {
        break missingId;
      }

      id = R.id.setting_service;
      TextView service = rootView.findViewById(id);
      if (service == null) {
        break missingId;
      }

      id = R.id.setting_service_layout;
      LinearLayout serviceLayout = rootView.findViewById(id);
      if (serviceLayout == null) {
        break missingId;
      }

      id = R.id.setting_service_privacy_layout;
      LinearLayout servicePrivacyLayout = rootView.findViewById(id);
      if (servicePrivacyLayout == null) {
        break missingId;
      }

      id = R.id.setting_tpns_layout;
      LinearLayout tpnsLayout = rootView.findViewById(id);
      if (tpnsLayout == null) {
        break missingId;
      }

      id = R.id.setting_tpns_token;
      TextView tpnsToken = rootView.findViewById(id);
      if (tpnsToken == null) {
        break missingId;
      }

      id = R.id.setting_tpns_token_copy;
      TextView tpnsTokenCopy = rootView.findViewById(id);
      if (tpnsTokenCopy == null) {
        break missingId;
      }

      id = R.id.setting_version;
      TextView version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      // Reached only after all 17 lookups succeed, with id left at setting_version.
      return new ActivitySettingBinding((RelativeLayout) rootView, binding_appBar, copyrightEn,
          copyrightZh, customerService, exit, fragmentContainer, menus, privacy, recommend,
          recommendLayout, service, serviceLayout, servicePrivacyLayout, tpnsLayout, tpnsToken,
          tpnsTokenCopy, version);
    }
    // For example, a missing token view is reported as
    // "com.garvevel.jbt:id/setting_tpns_token".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
