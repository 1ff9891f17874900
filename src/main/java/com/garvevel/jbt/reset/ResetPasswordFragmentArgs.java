/*
 * Reads and writes the one required argument of the password screen, a ResetExtras under the key
 * "resetExtras". fromBundle validates an incoming Bundle, and toBundle turns the held value back
 * into one. The builder lets callers create or change an instance without a Bundle. Each instance
 * keeps its values in a private map that is filled by copying the builder's entries on build, so
 * changing a builder afterwards does not affect arguments already built.
 */
package com.garvevel.jbt.reset;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.garvevel.jbt.reset.model.ResetExtras;

import java.io.Serializable;
import java.util.HashMap;

public class ResetPasswordFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private ResetPasswordFragmentArgs() {
  }

  /**
   * Copies the map entries, so the new instance does not share the builder's map; the ResetExtras
   * object itself is shared.
   */
  private ResetPasswordFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ResetPasswordFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ResetPasswordFragmentArgs __result = new ResetPasswordFragmentArgs();
    // The class loader is set so the Bundle can rebuild the app's own ResetExtras class when it
    // unparcels.
    bundle.setClassLoader(ResetPasswordFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("resetExtras")) {
      ResetExtras resetExtras;
      // The check is on the class, not the value; a Parcelable ResetExtras takes this path and
      // bundle.get returns the stored object.
      if (Parcelable.class.isAssignableFrom(ResetExtras.class) || Serializable.class.isAssignableFrom(ResetExtras.class)) {
        resetExtras = (ResetExtras) bundle.get("resetExtras");
      } else {
        throw new UnsupportedOperationException(ResetExtras.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A missing key and a stored null both end in IllegalArgumentException, so getResetExtras
      // never returns null on an instance from fromBundle.
      if (resetExtras == null) {
        throw new IllegalArgumentException("Argument \"resetExtras\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("resetExtras", resetExtras);
    } else {
      throw new IllegalArgumentException("Required argument \"resetExtras\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ResetExtras getResetExtras() {
    return (ResetExtras) arguments.get("resetExtras");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __outBundle = new Bundle();
    if (arguments.containsKey("resetExtras")) {
      ResetExtras resetExtras = (ResetExtras) arguments.get("resetExtras");
      // With ResetExtras Parcelable, the extras are written back with putParcelable under the key
      // fromBundle reads, so toBundle and fromBundle round-trip.
      if (Parcelable.class.isAssignableFrom(ResetExtras.class) || resetExtras == null) {
        __outBundle.putParcelable("resetExtras", (Parcelable) Parcelable.class.cast(resetExtras));
      } else if (Serializable.class.isAssignableFrom(ResetExtras.class)) {
        __outBundle.putSerializable("resetExtras", (Serializable) Serializable.class.cast(resetExtras));
      } else {
        throw new UnsupportedOperationException(ResetExtras.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __outBundle;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ResetPasswordFragmentArgs that = (ResetPasswordFragmentArgs) object;
    if (arguments.containsKey("resetExtras") != that.arguments.containsKey("resetExtras")) {
      return false;
    }
    // Equality rests only on the extras, compared with ResetExtras.equals.
    if (getResetExtras() != null ? !getResetExtras().equals(that.getResetExtras()) : that.getResetExtras() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Extras hashing to 0 give 31 * 1 + 0 = 31.
    result = 31 * result + (getResetExtras() != null ? getResetExtras().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ResetPasswordFragmentArgs{"
        + "resetExtras=" + getResetExtras()
        + "}";
  }

  public static class ResetPasswordFragmentArgsBuilder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts from the entries of existing args, so one value can be changed and a new instance
     * built.
     */
    public ResetPasswordFragmentArgsBuilder(ResetPasswordFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public ResetPasswordFragmentArgsBuilder(@NonNull ResetExtras resetExtras) {
      if (resetExtras == null) {
        throw new IllegalArgumentException("Argument \"resetExtras\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("resetExtras", resetExtras);
    }

    @NonNull
    public ResetPasswordFragmentArgs build() {
      ResetPasswordFragmentArgs result = new ResetPasswordFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public ResetPasswordFragmentArgsBuilder setResetExtras(@NonNull ResetExtras resetExtras) {
      if (resetExtras == null) {
        throw new IllegalArgumentException("Argument \"resetExtras\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("resetExtras", resetExtras);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ResetExtras getResetExtras() {
      return (ResetExtras) arguments.get("resetExtras");
    }
  }
}
