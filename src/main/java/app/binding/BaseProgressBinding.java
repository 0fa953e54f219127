package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import officedocument.viewer.word.docs.editor.R;

/**
 * The splash screen's binding (layout activity_splash); ProgressIndicatorBinding binds its views.
 */
public abstract class BaseProgressBinding extends ViewDataBinding  {

    public BaseProgressBinding(androidx.databinding.DataBindingComponent component, View root, int fieldCount) {
        super(component, root, fieldCount);
    }

    /** Inflates activity_splash without a parent. */
    public static BaseProgressBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_splash, null, false);
    }
}
