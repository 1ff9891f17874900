/*
 * Holds the verification screen's navigation arguments as a map with a single "resetExtras" entry.
 * fromBundle reads and validates the value from a fragment's argument Bundle, toBundle writes it
 * back, and Builder assembles or copies an instance without a Bundle. equals and hashCode look
 * only at the ResetExtras value, through its own equals and hashCode.
 */
package com.garvevel.jbt.reset;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.garvevel.jbt.reset.model.ResetExtras;

import java.io.Serializable;
import java.util.HashMap;

public class ResetVerificationFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; the shown code puts only the "resetExtras" key into it.
   */
  @SuppressWarnings("CheckStyle")
  private final HashMap arguments = new HashMap();

  private ResetVerificationFragmentArgs() {
  }

  /**
   * Copies the given map, so later changes to a Builder's map do not reach an instance already
   * built.
   */
  private ResetVerificationFragmentArgs(@SuppressWarnings("TypeMayBeWeakened") HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("CheckStyle")
  @NonNull
  public static ResetVerificationFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ResetVerificationFragmentArgs __result = new ResetVerificationFragmentArgs();
    // Sets the class loader so the Bundle can unmarshal ResetExtras, an app class that the default
    // loader may not find.
    bundle.setClassLoader(ResetVerificationFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("resetExtras")) {
      // Checks the declared class, not the value; it throws only when ResetExtras is neither
      // Parcelable nor Serializable.
      if (!Parcelable.class.isAssignableFrom(ResetExtras.class) && !Serializable.class.isAssignableFrom(ResetExtras.class)) {
        throw new UnsupportedOperationException(ResetExtras.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      ResetExtras resetExtras;
      // bundle.get returns whichever form was stored, so values written by putParcelable or by
      // putSerializable are both read here.
      resetExtras = (ResetExtras) bundle.get("resetExtras");
      if (resetExtras == null) {
        throw new IllegalArgumentException("Argument \"resetExtras\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("resetExtras", resetExtras);
    } else {
      throw new IllegalArgumentException("Required argument \"resetExtras\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("CheckStyle")
  @NonNull
  public ResetExtras getResetExtras() {
    // Never null for an instance from fromBundle or either Builder constructor, since each of them
    // rejects a missing or null value.
    return (ResetExtras) arguments.get("resetExtras");
  }

  @SuppressWarnings({"CheckStyle", "unchecked"})
  @NonNull
  public Bundle toBundle() {
    Bundle inResult = new Bundle();
    if (arguments.containsKey("resetExtras")) {
      ResetExtras resetExtras = (ResetExtras) arguments.get("resetExtras");
      // Parcelable is chosen when ResetExtras implements it; a null value also takes this branch
      // and is stored as a null Parcelable.
      if (Parcelable.class.isAssignableFrom(ResetExtras.class) || resetExtras == null) {
        inResult.putParcelable("resetExtras", (Parcelable) Parcelable.class.cast(resetExtras));
      } else if (Serializable.class.isAssignableFrom(ResetExtras.class)) {
        inResult.putSerializable("resetExtras", (Serializable) Serializable.class.cast(resetExtras));
      } else {
        throw new UnsupportedOperationException(ResetExtras.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return inResult;
  }

  @SuppressWarnings({"CheckStyle", "EqualsReplaceableByObjectsCall"})
  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    ResetVerificationFragmentArgs that = (ResetVerificationFragmentArgs) object;
    // Two instances are equal when both hold or both lack the key and their values are equal by
    // ResetExtras.equals, or are both null.
    if (arguments.containsKey("resetExtras") != that.arguments.containsKey("resetExtras")) {
      return false;
    }
    //noinspection SimplifiableIfStatement
    if (getResetExtras() != null ? !getResetExtras().equals(that.getResetExtras()) : that.getResetExtras() != null) {
      return false;
    }
    return true;
  }

  @SuppressWarnings("CheckStyle")
  @Override
  public int hashCode() {
    int __result = 1;
    // Example: for a value whose hashCode is h the result is 31 + h; with no value it is 31.
    __result = 31 * __result + (getResetExtras() != null ? getResetExtras().hashCode() : 0);
    return __result;
  }

  @Override
  public String toString() {
    return "ResetVerificationFragmentArgs{"
        + "resetExtras=" + getResetExtras()
        + "}";
  }

  @SuppressWarnings("CheckStyle")
  public static class Builder {
    @SuppressWarnings("CheckStyle")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings({"CheckStyle", "unchecked"})
    public Builder(ResetVerificationFragmentArgs original) {
      // Copies the original's map, so edits made through this Builder leave the original
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("CheckStyle")
    public Builder(@NonNull ResetExtras resetExtras) {
      if (resetExtras == null) {
        throw new IllegalArgumentException("Argument \"resetExtras\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("resetExtras", resetExtras);
    }

    @NonNull
    public ResetVerificationFragmentArgs build() {
      // The constructor copies the map again, so the Builder can be reused after build without
      // changing instances already built.
      ResetVerificationFragmentArgs result = new ResetVerificationFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("CheckStyle")
    @NonNull
    public Builder setResetExtras(@NonNull ResetExtras resetExtras) {
      if (resetExtras == null) {
        throw new IllegalArgumentException("Argument \"resetExtras\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("resetExtras", resetExtras);
      return this;
    }

    @SuppressWarnings("CheckStyle")
    @NonNull
    public ResetExtras getResetExtras() {
      return (ResetExtras) arguments.get("resetExtras");
    }
  }
}
