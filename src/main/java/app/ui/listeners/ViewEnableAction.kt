package app.ui.listeners

/**
 * Passes true to b on every call, whatever state the view is in.
 */
class ViewEnableAction : c1.g_2.i_2() {
    override fun a(view: c1.g_2) {
        view.b(true)
    }
}
