package support

object ViewDataBindingHelper {
    /**
     * Called right after a screen inflates its binding. The data-binding stand-in needs nothing, so
     * this does nothing.
     */
    @JvmStatic
    fun initialize() {
    }
}
