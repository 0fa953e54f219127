package support

object ViewDataBindingHelper {
    /**
     * Called right after a screen inflates its binding. What the original did here is not known;
     * the data-binding stand-in needs nothing, so this does nothing.
     */
    @JvmStatic
    fun initialize() {
    }
}
