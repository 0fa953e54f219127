package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import officedocument.viewer.word.docs.editor.R;

public final class SimpleScreenBinding extends SimpleBinding  {

    // view id -> index in the mapped bindings array
    public static final SparseIntArray viewIdMap;
    /**
     * There is no initializer and no constructor assignment, so this starts at 0.
     * hasPendingBindings() reports nothing pending until it becomes nonzero.
     */
    public long mDirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.simple_screen_slot_1, 1);
        viewIdMap.put(R.id.simple_screen_slot_2, 2);
        viewIdMap.put(R.id.simple_screen_slot_3, 3);
        viewIdMap.put(R.id.simple_screen_slot_4, 4);
        viewIdMap.put(R.id.simple_screen_slot_5, 5);
        viewIdMap.put(R.id.simple_screen_slot_6, 6);
        viewIdMap.put(R.id.simple_screen_slot_7, 7);
        viewIdMap.put(R.id.simple_screen_slot_8, 8);
        viewIdMap.put(R.id.simple_screen_slot_9, 9);
        viewIdMap.put(R.id.simple_screen_slot_10, 10);
        viewIdMap.put(R.id.simple_screen_slot_11, 11);
        viewIdMap.put(R.id.simple_screen_slot_12, 12);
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
