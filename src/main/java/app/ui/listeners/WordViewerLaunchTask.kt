package app.ui.listeners

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import officedocument.viewer.word.docs.editor.WordViewerActivity

/**
 * Opens the viewer's info bottom sheet again (what action_info launches); showBottomSheet clears
 * isSwitching once the sheet is up. Launched as a suspend CoroutineScope.() -> Unit; completion
 * is unused.
 */
class WordViewerLaunchTask(
    private val activity: WordViewerActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.showBottomSheet()
    }
}
