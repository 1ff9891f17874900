/*
 * Typed access to one navigation argument, resetExtras, a non-null ResetExtras. fromBundle
 * validates a Bundle and copies the value into a private map, and toBundle writes it back as a
 * Parcelable or Serializable. The Builder assembles the same map, and build copies it into a new
 * instance. equals, hashCode and toString all work from that single map entry.
 */
package com.garvevel.jbt.reset;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.garvevel.jbt.reset.model.ResetExtras;

import java.io.Serializable;
import java.util.HashMap;

public class ResetConfirmFragmentArgs implements NavArgs {
    /**
     * Map keyed by argument name; resetExtras is the only key any path stores.
     */
    private final HashMap arguments = new HashMap();

    private ResetConfirmFragmentArgs() {
    }

    private ResetConfirmFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static ResetConfirmFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ResetConfirmFragmentArgs __result = new ResetConfirmFragmentArgs();
        // Sets this class's loader so the bundle can unparcel the app's ResetExtras class when the
        // value is read.
        bundle.setClassLoader(ResetConfirmFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("resetExtras")) {
            // This checks the class, not the value, so it gives the same result on every call. It
            // fails only if ResetExtras implements neither interface.
            if (Parcelable.class.isAssignableFrom(ResetExtras.class) || Serializable.class.isAssignableFrom(ResetExtras.class)) {
                ResetExtras resetExtras = (ResetExtras) bundle.get("resetExtras");
                // A key present with a null value is rejected, as is a missing key below; neither
                // case returns an instance.
                if (resetExtras == null) {
                    throw new IllegalArgumentException("Argument \"resetExtras\" is marked as non-null but was passed a null value.");
                }
                __result.arguments.put("resetExtras", resetExtras);
                return __result;
            } else {
                throw new UnsupportedOperationException(ResetExtras.class.getName() +
                        " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"resetExtras\" is missing and does not have an android:defaultValue");
        }
    }

    @NonNull
    public ResetExtras getResetExtras() {
        // Every path that creates an instance stores a non-null value first, so this returns it
        // without a null check.
        return (ResetExtras) arguments.get("resetExtras");
    }

    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("resetExtras")) {
            ResetExtras resetExtras = (ResetExtras) arguments.get("resetExtras");
            // Parcelable is tried first; a null value also takes this branch, and casting null
            // succeeds.
            if (Parcelable.class.isAssignableFrom(ResetExtras.class) || resetExtras == null) {
                __result.putParcelable("resetExtras", (Parcelable) Parcelable.class.cast(resetExtras));
            } else if (Serializable.class.isAssignableFrom(ResetExtras.class)) {
                __result.putSerializable("resetExtras", (Serializable) Serializable.class.cast(resetExtras));
            } else {
                throw new UnsupportedOperationException(ResetExtras.class.getName() +
                        " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ResetConfirmFragmentArgs that = (ResetConfirmFragmentArgs) object;
        if (arguments.containsKey("resetExtras") != that.arguments.containsKey("resetExtras")) {
            return false;
        }
        // Compares the values with ResetExtras.equals, after requiring both maps to agree on
        // whether the key exists.
        if (getResetExtras() != null ? !getResetExtras().equals(that.getResetExtras()) : that.getResetExtras() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // 31 * 1 plus the value's hash, e.g. 31 + 7 = 38 for a value hashing to 7; a null value
        // gives 31.
        result = 31 * result + (getResetExtras() != null ? getResetExtras().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ResetConfirmFragmentArgs{"
                + "resetExtras=" + getResetExtras()
                + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        public Builder(@NonNull ResetExtras resetExtras) {
            if (resetExtras == null) {
                throw new IllegalArgumentException("Argument \"resetExtras\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("resetExtras", resetExtras);
        }

        public Builder(ResetConfirmFragmentArgs original) {
            // Copies the map entries, so later setters on this Builder leave original unchanged;
            // the ResetExtras object itself is shared.
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public ResetConfirmFragmentArgs build() {
            // The constructor copies the Builder's map, so changing the Builder after build does
            // not alter the returned args.
            ResetConfirmFragmentArgs result = new ResetConfirmFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public ResetExtras getResetExtras() {
            return (ResetExtras) arguments.get("resetExtras");
        }

        @NonNull
        public Builder setResetExtras(@NonNull ResetExtras resetExtras) {
            if (resetExtras == null) {
                throw new IllegalArgumentException("Argument \"resetExtras\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("resetExtras", resetExtras);
            return this;
        }
    }
}
