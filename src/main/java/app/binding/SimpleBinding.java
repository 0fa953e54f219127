/*
 * Base binding with no view fields; it passes its field count straight to ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SimpleBinding extends ViewDataBinding  {

    public SimpleBinding(Object component, View root, int fieldCount) {
        super(component, root, fieldCount);
    }

    public static final int NO_ID = 0;
}
