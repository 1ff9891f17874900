/*
 * Builds the navigation action from the agent-lookup screen to the verification screen, carrying
 * ResetExtras as its single argument. The static factory is the only way to create the action. The
 * action keeps the extras in a map keyed "resetExtras" and turns them into a Bundle only when
 * getArguments is called, so changes made to the extras object before navigate are included.
 */
package com.garvevel.jbt.reset;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.garvevel.jbt.R;
import com.garvevel.jbt.reset.model.ResetExtras;

import java.io.Serializable;
import java.util.HashMap;

public class ResetMobileFragmentDirections {
  private ResetMobileFragmentDirections() {
  }

  @NonNull
  public static ActionResetMobileFragmentToResetVerificationFragment actionResetMobileFragmentToResetVerificationFragment(
      @NonNull ResetExtras resetExtras) {
    return new ActionResetMobileFragmentToResetVerificationFragment(resetExtras);
  }

  /**
   * Holds a reference to the caller's ResetExtras in the map rather than a copy.
   */
  public static class ActionResetMobileFragmentToResetVerificationFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionResetMobileFragmentToResetVerificationFragment(@NonNull ResetExtras resetExtras) {
      // The @NonNull annotation is not enforced at runtime, so a null is rejected here with
      // IllegalArgumentException.
      if (resetExtras == null) {
        throw new IllegalArgumentException("Argument \"resetExtras\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("resetExtras", resetExtras);
    }

    /**
     * Replaces the stored extras and returns this so calls can be chained.
     */
    @NonNull
    public ActionResetMobileFragmentToResetVerificationFragment setResetExtras(
        @NonNull ResetExtras resetExtras) {
      if (resetExtras == null) {
        throw new IllegalArgumentException("Argument \"resetExtras\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("resetExtras", resetExtras);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("resetExtras")) {
        ResetExtras resetExtras = (ResetExtras) arguments.get("resetExtras");
        // ResetExtras is passed to putParcelable in ResetMobileFragment.newInstance, so it is
        // Parcelable and this first branch is the one taken; a fresh Bundle is built on each call.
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
    public int getActionId() {
      // NavController resolves the destination from the action with this id in the navigation
      // graph.
      return R.id.action_resetMobileFragment_to_resetVerificationFragment;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ResetExtras getResetExtras() {
      return (ResetExtras) arguments.get("resetExtras");
    }

    /**
     * Two actions are equal when their extras are equal by ResetExtras.equals and their action ids
     * match.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionResetMobileFragmentToResetVerificationFragment that = (ActionResetMobileFragmentToResetVerificationFragment) object;
      if (arguments.containsKey("resetExtras") != that.arguments.containsKey("resetExtras")) {
        return false;
      }
      if (getResetExtras() != null ? !getResetExtras().equals(that.getResetExtras()) : that.getResetExtras() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // For extras hashing to 0 and an action id of 5, the result is 31 * (31 * 1 + 0) + 5 = 966.
      result = 31 * result + (getResetExtras() != null ? getResetExtras().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionResetMobileFragmentToResetVerificationFragment(actionId=" + getActionId() + "){"
          + "resetExtras=" + getResetExtras()
          + "}";
    }
  }
}
