/*
 * Shows or hides the soft keyboard on focus changes, with the type of target fixed by mode. Mode 0
 * treats target as an AlertDialog and, when the view gains focus, sets its window to keep the
 * keyboard visible. Every other mode treats target as an EditText array and, once none of those
 * fields has focus, hides the keyboard through a window insets controller or, failing that,
 * through the input method manager.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Manages the soft keyboard on focus changes.
 *
 * Mode 0: when the view gains focus, the dialog's window is set to show the soft keyboard.
 * Other modes: when none of the given edit texts has focus, the soft keyboard is hidden.
 *
 */
public final class SoftKeyboardFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    /**
     * An AlertDialog for mode 0 and an EditText array otherwise; a mismatch throws
     * ClassCastException in onFocusChange.
     */
    public final Object target;

    /**
     * Constructs a listener to manage the soft keyboard's visibility based on focus changes.
     */
    public SoftKeyboardFocusListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (this.mode) {
            case 0: {
                if (hasFocus) {
                    Window window = ((AlertDialog) target).getWindow();
                    if (window != null) {
                        // The keyboard shows with the dialog. Losing focus leaves the mode
                        // unchanged.
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                // Returns early if any listed field has focus, so the keyboard is hidden only when
                // focus has left all of them. An empty array always hides it.
                for (EditText editText: (EditText[]) target) {
                    if (editText.hasFocus()) {
                        return;
                    }

                }
                WindowInsetsControllerCompat insetsController;
                // From API 30 the controller comes straight from the view. A null result falls
                // back to InputMethodManager below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    insetsController = ViewCompat.getWindowInsetsController(v);
                } else {
                    Context context = v.getContext();
                    // Unwraps ContextWrapper layers until an Activity is found. Reaching a context
                    // that is not a wrapper ends the search with no controller.
                    while (true) {
                        if (context instanceof ContextWrapper) {
                            if (context instanceof Activity) {
                                Window window = ((Activity) context).getWindow();
                                insetsController = window != null ? new WindowInsetsControllerCompat(window, v) : null;
                                break;
                            } else {
                                context = ((ContextWrapper) context).getBaseContext();
                            }
                        } else {
                            insetsController = null;
                            break;
                        }
                    }

                }
                if (insetsController != null) {
                    insetsController.hide(WindowInsetsCompat.Type.ime());
                } else {
                    // Fallback when no controller was found. Flags 0 hides the keyboard without
                    // conditions, and nothing happens if the service is unavailable.
                    InputMethodManager inputMethodManager = ContextCompat.getSystemService(v.getContext(), InputMethodManager.class);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                return;
            }

        }
    }
}
