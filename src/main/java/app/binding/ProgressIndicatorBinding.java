/*
 * Binds a layout with a root RelativeLayout and four mapped children: a content layout, an image,
 * a title and a linear progress indicator. The public constructor maps the view tree into a
 * five-slot array. The private one type-checks each slot, marks the binding dirty and requests a
 * rebind. The rebind only reaches executeBindings(), which clears mDirtyFlags, so
 * hasPendingBindings() turns from true to false.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import officedocument.viewer.word.docs.editor.R;

public final class ProgressIndicatorBinding extends BaseProgressBinding  {

    // view id -> index in the mapped bindings array
    public static final SparseIntArray viewIdMap;
    /**
     * Any nonzero value counts as pending; only executeBindings() brings it to 0.
     */
    public long mDirtyFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.splash_content, 1);
        viewIdMap.put(R.id.image_icon, 2);
        viewIdMap.put(R.id.splash_title, 3);
        viewIdMap.put(R.id.linear_progress, 4);
    }

    public ProgressIndicatorBinding(androidx.databinding.DataBindingComponent component, View root) {
        // Five slots: index 0 for the root, which viewIdMap does not list, and 1 to 4 for the
        // mapped ids.
        this(component, root, ViewDataBinding.mapBindings(root, 5, viewIdMap));
    }

    private ProgressIndicatorBinding(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        // the remaining bound views are only type-checked
        AppCompatImageView imageAt2 = (AppCompatImageView) bindings[2];
        LinearProgressIndicator indicatorAt4 = (LinearProgressIndicator) bindings[4];
        RelativeLayout layoutAt1 = (RelativeLayout) bindings[1];
        TextView textAt3 = (TextView) bindings[3];
        ((RelativeLayout) bindings[0]).setTag(null);
        this.setRootTag(root);
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    // true while bindings are still pending
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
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
