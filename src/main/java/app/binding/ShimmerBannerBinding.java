/*
 * Binds a layout with a root RelativeLayout, a toolbar, an inner layout, a progress bar and a
 * shimmer banner ad view. The private constructor passes slots 1, 3 and 2 to ToolbarBinding as
 * toolbar, progress bar and root layout. It then type-checks the banner in slot 4, marks the
 * binding dirty and requests a rebind. executeBindings() only clears mDirtyFlags, so no view
 * values are set here.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.zipoapps.ads.PhShimmerBannerAdView;

import officedocument.viewer.word.docs.editor.R;

public final class ShimmerBannerBinding extends ToolbarBinding  {

    // view id -> index in the mapped bindings array
    public static final SparseIntArray viewIdMap;
    /**
     * Nonzero reads as pending until executeBindings() zeroes it.
     */
    public long mDirtyFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.toolbar, 1);
        viewIdMap.put(R.id.rootLayout, 2);
        viewIdMap.put(R.id.progressBar, 3);
        viewIdMap.put(R.id.banner_ad, 4);
    }

    public ShimmerBannerBinding(androidx.databinding.DataBindingComponent component, View root) {
        // Five slots: the root at 0 and the four ids of viewIdMap at 1 to 4.
        this(component, root, ViewDataBinding.mapBindings(root, 5, viewIdMap));
    }

    private ShimmerBannerBinding(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        // Slot order differs from argument order: progressBar is slot 3 but the second argument,
        // and rootLayout is slot 2 but the third.
        super(component, root, (Toolbar) bindings[1], (ProgressBar) bindings[3], (RelativeLayout) bindings[2]);
        // the banner view is only type-checked
        PhShimmerBannerAdView bannerAt4 = (PhShimmerBannerAdView) bindings[4];
        ((RelativeLayout) bindings[0]).setTag(null);
        // Lets this binding be found later from its root view.
        this.setRootTag(root);
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Queues a pass that calls executeBindings().
        this.requestRebind();
    }

    // true while bindings are still pending
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // For example, 1 after construction gives true; 0 after executeBindings() gives false.
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    // marks all bindings as executed
    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
