package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Nine views supplied by subclasses, each final and stored exactly as passed, so a null argument
 * stays null.
 */
public abstract class RecyclerScreenAltBinding extends ViewDataBinding  {

    public final Button actionButton;
    public final RelativeLayout contentLayout;
    public final RelativeLayout headerLayout;
    public final RelativeLayout footerLayout;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final View emptyView;
    public final RelativeLayout errorLayout;
    public final View loadingView;

    public RecyclerScreenAltBinding(androidx.databinding.DataBindingComponent component, View root, Button actionButton, RelativeLayout contentLayout, RelativeLayout headerLayout, RelativeLayout footerLayout, ProgressBar progressBar, RecyclerView recyclerView, View emptyView, RelativeLayout errorLayout, View loadingView) {
        // ViewDataBinding's third argument is the local field count, passed here as 0.
        super(component, root, 0);
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.errorLayout = errorLayout;
        this.loadingView = loadingView;
    }

    public static final int NO_ID = 0;
}
