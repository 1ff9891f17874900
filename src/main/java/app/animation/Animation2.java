package app.animation;

import android.view.animation.Interpolator;

/**
 * Setters return Animation2 so calls can be chained.
 */
public interface Animation2 {

    Animation2 setDuration(long duration);

    Animation2 setInterpolator(Interpolator interpolator);

    Animation2 setListener(AnimationListener listener);

    interface AnimationListener {

        void onAnimationStart();

        void onAnimationEnd();
    }
}
