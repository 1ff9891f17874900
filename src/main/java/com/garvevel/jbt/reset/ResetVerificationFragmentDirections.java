/*
 * Describes the navigation from the verification screen to the reset-password screen.
 * actionToResetPasswordFragment wraps a non-null ResetExtras in an action object that
 * NavController.navigate takes. The action gives its destination through getActionId and its
 * argument as a Bundle under the "resetExtras" key. Its equals and hashCode account for both the
 * argument and the action id.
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

public class ResetVerificationFragmentDirections {
  /**
   * Private constructor: the class is used only through its static factory.
   */
  private ResetVerificationFragmentDirections() {
  }

  @SuppressWarnings("CheckStyle")
  @NonNull
  public static ActionResetVerificationFragmentToResetPasswordFragment actionToResetPasswordFragment(
      @NonNull ResetExtras resetExtras) {
    // A null argument makes the action's constructor throw IllegalArgumentException.
    return new ActionResetVerificationFragmentToResetPasswordFragment(resetExtras);
  }

  @SuppressWarnings("CheckStyle")
  public static class ActionResetVerificationFragmentToResetPasswordFragment implements NavDirections {
    @SuppressWarnings("CheckStyle")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("CheckStyle")
    private ActionResetVerificationFragmentToResetPasswordFragment(@NonNull ResetExtras resetExtras) {
      if (resetExtras == null) {
        throw new IllegalArgumentException("Argument \"resetExtras\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("resetExtras", resetExtras);
    }

    @SuppressWarnings("CheckStyle")
    @NonNull
    public ActionResetVerificationFragmentToResetPasswordFragment setResetExtras(
        @NonNull ResetExtras resetExtras) {
      if (resetExtras == null) {
        throw new IllegalArgumentException("Argument \"resetExtras\" is marked as non-null but was passed a null value.");
      }
      // Replaces the argument in place and returns this action, so calls can be chained before
      // navigate.
      this.arguments.put("resetExtras", resetExtras);
      return this;
    }

    @SuppressWarnings("CheckStyle")
    @Override
    @NonNull
    public Bundle getArguments() {
      // Builds a new Bundle on each call: Parcelable when ResetExtras implements it or the value
      // is null, Serializable otherwise, and a class that is neither throws.
      Bundle inResult = new Bundle();
      if (arguments.containsKey("resetExtras")) {
        ResetExtras resetExtras = (ResetExtras) arguments.get("resetExtras");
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

    @Override
    public int getActionId() {
      // Resource id of the action in the navigation graph, which navigate uses to find the
      // destination.
      return R.id.action_resetVerificationFragment_to_resetPasswordFragment;
    }

    @SuppressWarnings("CheckStyle")
    @NonNull
    public ResetExtras getResetExtras() {
      return (ResetExtras) arguments.get("resetExtras");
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
      ActionResetVerificationFragmentToResetPasswordFragment that = (ActionResetVerificationFragmentToResetPasswordFragment) object;
      if (arguments.containsKey("resetExtras") != that.arguments.containsKey("resetExtras")) {
        return false;
      }
      //noinspection SimplifiableIfStatement
      if (getResetExtras() != null ? !getResetExtras().equals(that.getResetExtras()) : that.getResetExtras() != null) {
        return false;
      }
      // Unlike ResetVerificationFragmentArgs, equality here also requires the same action id.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @SuppressWarnings("CheckStyle")
    @Override
    public int hashCode() {
      int __result = 1;
      __result = 31 * __result + (getResetExtras() != null ? getResetExtras().hashCode() : 0);
      // Example: with value hash h and action id a the result is 31 * (31 + h) + a, wrapping on
      // overflow as int arithmetic does.
      __result = 31 * __result + getActionId();
      return __result;
    }

    @Override
    public String toString() {
      return "ActionResetVerificationFragmentToResetPasswordFragment(actionId=" + getActionId() + "){"
          + "resetExtras=" + getResetExtras()
          + "}";
    }
  }
}
