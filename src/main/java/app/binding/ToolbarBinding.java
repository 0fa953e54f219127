/*
 * Base binding for layouts with a toolbar, a progress bar and a root layout, each stored once by
 * the constructor in a final field for a subclass such as ShimmerBannerBinding to supply.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding extends ViewDataBinding  {

    public final Toolbar toolbar;
    public final ProgressBar progressBar;
    public final RelativeLayout rootLayout;

    public ToolbarBinding(androidx.databinding.DataBindingComponent component, View root, Toolbar toolbar, ProgressBar progressBar, RelativeLayout rootLayout) {
        super(component, root, 0);
        this.toolbar = toolbar;
        this.progressBar = progressBar;
        this.rootLayout = rootLayout;
    }

    public static final int NO_ID = 0;
}
