/*
 * Binds a list-screen layout whose empty state is the empty_layout_favourite view, filling
 * RecyclerScreenBinding's nine fields from a 20-slot view array. The public constructor maps the
 * root's tree through viewIdMap. The private one casts slots into base fields and type-checks ten
 * other views. It then clears the root tag, registers the binding on the root and requests a
 * rebind. A shared mDirtyFlags, guarded by the instance lock, tells hasPendingBindings() whether
 * executeBindings() has run since construction. No view values are bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import officedocument.viewer.word.docs.editor.R;

public final class RecyclerScreenImplA extends RecyclerScreenBinding  {

    // view id -> index in the mapped bindings array
    public static final SparseIntArray viewIdMap;
    /**
     * Nonzero means pending; executeBindings() is the only place that sets 0.
     */
    public long mDirtyFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.title_bar, 1);
        viewIdMap.put(R.id.title_text, 2);
        viewIdMap.put(R.id.sort_bar, 3);
        viewIdMap.put(R.id.sort_text, 4);
        viewIdMap.put(R.id.recyclerView, 5);
        viewIdMap.put(R.id.progressBar, 6);
        // Slot 7 is this screen's empty layout; the matching slot in the other recycler bindings
        // uses a different id.
        viewIdMap.put(R.id.empty_layout_favourite, 7);
        viewIdMap.put(R.id.image_icon, 8);
        viewIdMap.put(R.id.loadingView, 9);
        viewIdMap.put(R.id.empty_text, 10);
        viewIdMap.put(R.id.no_result_layout, 11);
        viewIdMap.put(R.id.no_result_image, 12);
        viewIdMap.put(R.id.emptyView, 13);
        viewIdMap.put(R.id.no_result_text, 14);
        viewIdMap.put(R.id.permission_layout, 15);
        viewIdMap.put(R.id.permission_image, 16);
        viewIdMap.put(R.id.permission_title, 17);
        viewIdMap.put(R.id.permission_message, 18);
        viewIdMap.put(R.id.actionButton, 19);
    }

    public RecyclerScreenImplA(androidx.databinding.DataBindingComponent component, View root) {
        // 20 slots: index 0 for the root and 1 to 19 for the listed ids. Unfound ids leave null
        // slots.
        this(component, root, ViewDataBinding.mapBindings(root, 20, viewIdMap));
    }

    private RecyclerScreenImplA(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        // Slot to field: 19 actionButton, 7 emptyLayout, 15 permissionLayout, 11 noResultLayout, 6
        // progressBar, 5 recyclerView, 13 emptyView, 3 sortBar, 9 loadingView. A wrong view
        // type throws here.
        super(component, root, (Button) bindings[19], (RelativeLayout) bindings[7], (RelativeLayout) bindings[15], (RelativeLayout) bindings[11], (ProgressBar) bindings[6], (RecyclerView) bindings[5], (View) bindings[13], (RelativeLayout) bindings[3], (View) bindings[9]);
        // the remaining bound views are only type-checked
        AppCompatImageView iconAt8 = (AppCompatImageView) bindings[8];
        AppCompatImageView iconAt16 = (AppCompatImageView) bindings[16];
        TextView textAt10 = (TextView) bindings[10];
        RelativeLayout layoutAt1 = (RelativeLayout) bindings[1];
        AppCompatImageView iconAt12 = (AppCompatImageView) bindings[12];
        TextView textAt17 = (TextView) bindings[17];
        TextView textAt14 = (TextView) bindings[14];
        TextView textAt4 = (TextView) bindings[4];
        TextView textAt18 = (TextView) bindings[18];
        TextView textAt2 = (TextView) bindings[2];
        ((RelativeLayout) bindings[0]).setTag(null);
        // Registers this binding on the root view for later lookup from it.
        this.setRootTag(root);
        // Set under the lock hasPendingBindings() and executeBindings() take. 1 replaces the
        // initial -1, and either counts as pending.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Schedules a pending-bindings pass that ends in executeBindings() clearing the flags.
        this.requestRebind();
    }

    // true while bindings are still pending
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Same lock as the writers; -1 or 1 yields true, 0 yields false.
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    // marks all bindings as executed
    @Override
    public final void executeBindings() {
        // With no expressions to evaluate, the pass only clears the dirty state.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
