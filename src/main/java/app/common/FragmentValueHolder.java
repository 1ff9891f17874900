/*
 * Keeps a value tied to a fragment's view. A lifecycle callback registered on the fragment's
 * manager clears the value and unregisters itself once that fragment's view is destroyed, so
 * getValue returns null afterwards.
 */
package app.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment 持有变量
 *
 */
public class FragmentValueHolder<T> {

    private T value;

    public FragmentValueHolder(Fragment fragment,T value) {
        FragmentManager manager = fragment.getFragmentManager();
        // Passing false limits the callback to fragments of this manager, not nested child
        // fragments.
        manager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {

            @Override
            public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                if(f == fragment){
                    FragmentValueHolder.this.value = null;
                    manager.unregisterFragmentLifecycleCallbacks(this);
                }
            }
        },false);
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
