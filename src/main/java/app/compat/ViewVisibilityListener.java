/*
 * Callback contract made of a readiness query plus notifications when a view is hidden or shown.
 */
package app.compat;

import android.view.View;

public interface ViewVisibilityListener {

    boolean isReady();

    void onViewHidden(View view);

    void onViewShown(View view);
}
