/*
 * Builds the navigation action from the new-password screen to the confirm screen, with the
 * filled-in ResetExtras as its single argument. The static factory is the only way to get an
 * action. The extras are stored by reference under "resetExtras" and are put into a new Bundle
 * each time getArguments is called.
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

public class ResetPasswordFragmentDirections {
  private ResetPasswordFragmentDirections() {
  }

  @NonNull
  public static ActionResetPasswordFragmentToResetConfirmFragment actionResetPasswordFragmentToResetConfirmFragment(
      @NonNull ResetExtras resetExtras) {
    return new ActionResetPasswordFragmentToResetConfirmFragment(resetExtras);
  }

  public static class ActionResetPasswordFragmentToResetConfirmFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionResetPasswordFragmentToResetConfirmFragment(@NonNull ResetExtras resetExtras) {
      if (resetExtras == null) {
        throw new IllegalArgumentException("Argument \"resetExtras\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("resetExtras", resetExtras);
    }

    /**
     * Swaps in other extras on the same action and returns it for chaining.
     */
    @NonNull
    public ActionResetPasswordFragmentToResetConfirmFragment setResetExtras(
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
        // ResetExtras is Parcelable, so this branch writes it with putParcelable, under the same
        // key ResetPasswordFragmentArgs reads.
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
      // NavController resolves the destination from the action with this id in the graph.
      return R.id.action_resetPasswordFragment_to_resetConfirmFragment;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ResetExtras getResetExtras() {
      return (ResetExtras) arguments.get("resetExtras");
    }

    /**
     * Equal when both carry equal extras and the same action id; the containsKey check always
     * matches here, since the constructor and setResetExtras both store the key and nothing
     * removes it.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionResetPasswordFragmentToResetConfirmFragment that = (ActionResetPasswordFragmentToResetConfirmFragment) object;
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
      // For extras hashing to 7 and an action id of 2, the result is 31 * (31 * 1 + 7) + 2 = 1180.
      result = 31 * result + (getResetExtras() != null ? getResetExtras().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionResetPasswordFragmentToResetConfirmFragment(actionId=" + getActionId() + "){"
          + "resetExtras=" + getResetExtras()
          + "}";
    }
  }
}
