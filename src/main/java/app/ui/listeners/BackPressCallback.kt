package app.ui.listeners

import androidx.activity.OnBackPressedCallback
import officedocument.viewer.word.docs.editor.PdfActivity

/**
 * PdfActivity's system back: action closes the search, leaves selection mode or finishes the
 * activity. The callback stays enabled, so every back press reaches action.
 */
class BackPressCallback(val activity: PdfActivity, val action: () -> Boolean) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        action()
    }
}
