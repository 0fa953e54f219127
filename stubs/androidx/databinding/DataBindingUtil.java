// Stand-in for androidx.databinding.DataBindingUtil (the data-binding runtime, which no registry
// here serves). Only inflate(LayoutInflater, int, ViewGroup, boolean), the one call the app makes.
// No generated mapper exists in this build, so the table below names each layout's binding class.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public final class DataBindingUtil {

    /**
     * Layout resource entry name -> binding class (in app/binding). Each class has a public
     * (DataBindingComponent, View) constructor. A layout that gains a binding is added here.
     */
    private static final Map<String, String> BINDINGS = new HashMap<>();

    static {
        // Favourite tab
        BINDINGS.put("fragment_recycler_screen", "app.binding.RecyclerScreenImplA");
        // Recent tab
        BINDINGS.put("recycler_screen_alt_b", "app.binding.RecyclerScreenAltImplB");
        // Home tab (RecyclerScreenAltBinding)
        BINDINGS.put("recycler_screen_alt_a", "app.binding.RecyclerScreenAltImplA");
        // Splash screen (BaseProgressBinding)
        BINDINGS.put("activity_splash", "app.binding.ProgressIndicatorBinding");
        // Word viewer (ToolbarBinding)
        BINDINGS.put("activity_word_viewer", "app.binding.ShimmerBannerBinding");
    }

    private DataBindingUtil() {
    }

    /**
     * Inflates layoutId into parent (added to it when attachToParent) and returns the layout's
     * binding. Throws IllegalArgumentException for a layout the table does not name.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        String layoutName = inflater.getContext().getResources().getResourceEntryName(layoutId);
        String className = BINDINGS.get(layoutName);
        if (className == null) {
            throw new IllegalArgumentException("No binding class for layout " + layoutName);
        }
        View inflated = inflater.inflate(layoutId, parent, attachToParent);
        // With attachToParent the inflater returns the parent; the layout's root is its last child.
        View root = attachToParent && parent != null
                ? parent.getChildAt(parent.getChildCount() - 1)
                : inflated;
        try {
            Class<?> bindingClass = Class.forName(className, true, DataBindingUtil.class.getClassLoader());
            Constructor<?> constructor = bindingClass.getConstructor(DataBindingComponent.class, View.class);
            return (T) constructor.newInstance(null, root);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException("Binding " + className + " failed", cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Binding class " + className + " unusable", e);
        }
    }
}
