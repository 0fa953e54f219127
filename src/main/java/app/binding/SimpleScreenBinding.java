package app.binding;

import android.util.SparseIntArray;
import android.view.View;

public final class SimpleScreenBinding extends SimpleBinding  {

    // view id -> index in the mapped bindings array
    public static final SparseIntArray viewIdMap;
    /**
     * There is no initializer and no constructor assignment, so this starts at 0. A() reports
     * nothing pending until it becomes nonzero.
     */
    public long mDirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131362189, 1);
        viewIdMap.put(2131362464, 2);
        viewIdMap.put(2131362795, 3);
        viewIdMap.put(2131362796, 4);
        viewIdMap.put(2131362224, 5);
        viewIdMap.put(2131362233, 6);
        viewIdMap.put(2131362234, 7);
        viewIdMap.put(2131362235, 8);
        viewIdMap.put(2131362549, 9);
        viewIdMap.put(2131362167, 10);
        viewIdMap.put(2131362777, 11);
        viewIdMap.put(2131362628, 12);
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

    /**
     * fieldCount is forwarded as given. Unlike the other bindings here, this constructor reads no
     * slots and sets no dirty flag.
     */
    public SimpleScreenBinding(Object component, View root, int fieldCount) {
        super(component, root, fieldCount);
    }
}
