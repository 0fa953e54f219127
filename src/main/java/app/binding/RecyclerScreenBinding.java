/*
 * Base binding for a list screen that keeps nine views in final fields: the list, its progress bar
 * and sort bar, loading and empty views, and the empty, no-result and permission layouts plus an
 * action button. RecyclerScreenImplA fills it, passing emptyLayout before permissionLayout in the
 * order this constructor declares.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerScreenBinding extends ViewDataBinding  {

    public final Button actionButton;
    public final RelativeLayout emptyLayout;
    public final RelativeLayout permissionLayout;
    public final RelativeLayout noResultLayout;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final View emptyView;
    public final RelativeLayout sortBar;
    public final View loadingView;

    public RecyclerScreenBinding(androidx.databinding.DataBindingComponent component, View root, Button actionButton, RelativeLayout emptyLayout, RelativeLayout permissionLayout, RelativeLayout noResultLayout, ProgressBar progressBar, RecyclerView recyclerView, View emptyView, RelativeLayout sortBar, View loadingView) {
        // 0 asks ViewDataBinding to track no observable local fields.
        super(component, root, 0);
        this.actionButton = actionButton;
        this.emptyLayout = emptyLayout;
        this.permissionLayout = permissionLayout;
        this.noResultLayout = noResultLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.sortBar = sortBar;
        this.loadingView = loadingView;
    }

    public static final int NO_ID = 0;
}
