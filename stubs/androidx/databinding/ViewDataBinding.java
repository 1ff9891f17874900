/*
 * Stand-in for the data-binding runtime's ViewDataBinding (not served). The app's bindings are all
 * view bindings; this type only appears in DataBinderMapper's signatures.
 */
package androidx.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Only keeps the root; no binding updates run.
 */
public abstract class ViewDataBinding implements ViewBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
