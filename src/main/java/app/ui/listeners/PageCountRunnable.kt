/*
 * Stores a Word view's current page count in a shared Ref.IntRef and compares it with the expected
 * count. A match asks the activity's officeListener to convert; otherwise the activity schedules
 * another view update. Both kind branches do the same.
 */
package app.ui.listeners

import android.view.View
import com.wxiwei.office.wp.control.Word
import kotlin.jvm.internal.Ref
import officedocument.viewer.word.docs.editor.BaseActivity
import officedocument.viewer.word.docs.editor.WordViewerActivity

class PageCountRunnable(
    private val pageCounter: Ref.IntRef,
    private val view: View,
    private val expectedPages: Int,
    private val activity: BaseActivity,
    private val kind: Int
) :
    Runnable {
    override fun run() {
        // Every kind needs a WordViewerActivity host.
        when (kind) {
            0 -> {
                // For example, expectedPages 12 and pageCount 10 stores 10 and calls
                // scheduleViewUpdate; pageCount 12 calls shouldConvert instead, and a null
                // officeListener turns that match into a no-op.
                pageCounter.element = (view as Word).pageCount
                if (expectedPages == pageCounter.element) {
                    (activity as WordViewerActivity).officeListener?.shouldConvert()
                } else {
                    (activity as WordViewerActivity).scheduleViewUpdate()
                }
            }
            else -> {
                pageCounter.element = (view as Word).pageCount
                if (expectedPages == pageCounter.element) {
                    (activity as WordViewerActivity).officeListener?.shouldConvert()
                } else {
                    (activity as WordViewerActivity).scheduleViewUpdate()
                }
            }
        }
    }

}
