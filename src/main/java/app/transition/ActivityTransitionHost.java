package app.transition;

import android.transition.Transition;

/** Something whose enter transition can be set, or cleared with null. */
public interface ActivityTransitionHost {
    void setEnterTransition(Transition transition);
}
