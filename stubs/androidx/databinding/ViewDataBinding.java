// Stand-in for androidx.databinding.ViewDataBinding (the data-binding runtime, which no registry
// here serves). Written from what the app's binding classes in app/binding call: the constructor,
// mapBindings, setRootTag, requestRebind, hasPendingBindings, executeBindings and getRoot.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {

    private final Object bindingComponent;
    private final View root;
    private final int localFieldCount;

    /**
     * bindingComponent may be null (the app always passes null); localFieldCount is the number of
     * observable fields the binding tracks (the app's bindings track none).
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.bindingComponent = bindingComponent;
        this.root = root;
        this.localFieldCount = localFieldCount;
    }

    /** The outermost view of the bound layout. */
    public View getRoot() {
        return root;
    }

    /** True while executeBindings() still has work to do. */
    public abstract boolean hasPendingBindings();

    /** Writes the pending values into the views. */
    protected abstract void executeBindings();

    /**
     * Runs the pending bindings. The stand-in runs them at once instead of on the next frame, so
     * a binding is complete when its constructor returns.
     */
    protected void requestRebind() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /**
     * Marks root as the root of this binding. The runtime's own tag id is a resource this build
     * does not have, so the root's plain tag holds the binding (the binding classes clear that tag
     * just before).
     */
    protected void setRootTag(View view) {
        view.setTag(this);
    }

    /**
     * Walks the tree under root and returns an array of numBindings slots: the root at 0, and
     * every view whose id viewsWithIds maps to an index at that index. Slots no view fills stay
     * null. The first view found for an id wins (pre-order).
     */
    protected static Object[] mapBindings(View root, int numBindings, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        if (root instanceof ViewGroup) {
            mapChildren((ViewGroup) root, bindings, viewsWithIds);
        }
        return bindings;
    }

    private static void mapChildren(ViewGroup group, Object[] bindings, SparseIntArray viewsWithIds) {
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            int id = child.getId();
            if (id != View.NO_ID && viewsWithIds != null) {
                int index = viewsWithIds.get(id, -1);
                if (index > 0 && index < bindings.length && bindings[index] == null) {
                    bindings[index] = child;
                }
            }
            if (child instanceof ViewGroup) {
                mapChildren((ViewGroup) child, bindings, viewsWithIds);
            }
        }
    }
}
