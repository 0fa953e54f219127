/*
 * Base binding for a list screen with the same nine view fields as RecyclerScreenAltBinding, each
 * stored once by the constructor. Its constructor takes permissionLayout before emptyLayout. Both
 * are RelativeLayout, so a subclass that passes them in the other order swaps the two fields with
 * no type error.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerScreenAltBindingB extends ViewDataBinding  {

    public final Button actionButton;
    public final RelativeLayout permissionLayout;
    public final RelativeLayout emptyLayout;
    public final RelativeLayout noResultLayout;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final View emptyView;
    public final RelativeLayout sortBar;
    public final View loadingView;

    public RecyclerScreenAltBindingB(androidx.databinding.DataBindingComponent component, View root, Button actionButton, RelativeLayout permissionLayout, RelativeLayout emptyLayout, RelativeLayout noResultLayout, ProgressBar progressBar, RecyclerView recyclerView, View emptyView, RelativeLayout sortBar, View loadingView) {
        // 0 tells ViewDataBinding to track no observable local fields.
        super(component, root, 0);
        this.actionButton = actionButton;
        this.permissionLayout = permissionLayout;
        this.emptyLayout = emptyLayout;
        this.noResultLayout = noResultLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.sortBar = sortBar;
        this.loadingView = loadingView;
    }

    /**
     * Public constant 0, the same value the other binding bases declare.
     */
    public static final int NO_ID = 0;
}
