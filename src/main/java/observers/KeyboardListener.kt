package observers

import officedocument.viewer.word.docs.editor.MainActivity

/**
 * MainActivity's soft keyboard listener (registered through helpers.LayoutWatcher): the search
 * field counts as focused while the keyboard is shown.
 */
class KeyboardListener(private val activity: MainActivity) {
    fun onKeyboardToggled(visible: Boolean) {
        activity.searchFocused = visible
    }
}
