/*
 * Wraps a notification layout with a RelativeLayout root holding an icon, a background image, two
 * audio ImageViews, and title, content and date texts. inflate builds the view tree and optionally
 * adds it to a parent. bind then resolves seven children by ID in a fixed order. It returns a
 * binding, or throws naming the first child it could not find.
 */
package com.garvevel.jbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvevel.jbt.R;

public final class XgNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView audioPlayButton;

  @NonNull
  public final ImageView audioStopButton;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView titleText;

  /**
   * Not a child: bind assigns it the same RelativeLayout as rootView, so container and getRoot
   * return one object.
   */
  @NonNull
  public final RelativeLayout container;

  private XgNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView audioPlayButton, @NonNull ImageView audioStopButton,
      @NonNull ImageView backgroundImage, @NonNull TextView dateText,
      @NonNull ImageView iconImage, @NonNull TextView contentText, @NonNull TextView titleText,
      @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.audioPlayButton = audioPlayButton;
    this.audioStopButton = audioStopButton;
    this.backgroundImage = backgroundImage;
    this.dateText = dateText;
    this.iconImage = iconImage;
    this.contentText = contentText;
    this.titleText = titleText;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XgNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XgNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.xg_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XgNotificationBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; each step sets it before calling findViewById, so
    // the exception below names the view that was missing. For example, a layout lacking both
    // xg_notification_date and xg_notification_icon reports only the date, since the date is
    // checked fourth and the icon fifth.
    int id;
    missingId: {
      id = R.id.xg_notification_audio_play;
      // findViewById searches rootView and its descendants and returns null when no view has the
      // ID; each null check below catches that case.
      ImageView audioPlayButton = rootView.findViewById(id);
      if (audioPlayButton == null) {
        break missingId;
      }

      id = R.id.xg_notification_audio_stop;
      ImageView audioStopButton = rootView.findViewById(id);
      if (audioStopButton == null) {
        break missingId;
      }

      id = R.id.xg_notification_bg;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.xg_notification_date;
      TextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.xg_notification_icon;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.xg_notification_style_content;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.xg_notification_style_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast runs only after all seven children are found, so a root of the wrong type throws
      // ClassCastException rather than the missing-view exception.
      RelativeLayout container = (RelativeLayout) rootView;

      return new XgNotificationBinding((RelativeLayout) rootView, audioPlayButton, audioStopButton,
          backgroundImage, dateText, iconImage, contentText, titleText, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
