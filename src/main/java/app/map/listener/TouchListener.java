/*
 * Callback that receives raw MotionEvents from map touches.
 */
package app.map.listener;

import android.view.MotionEvent;

public interface TouchListener {
    void onTouch(MotionEvent motionEvent);
}
