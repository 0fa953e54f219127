/*
 * Gates both of ViewPager's touch hooks on one flag. When the flag is false, interception and
 * touch handling return false before the superclass sees the event, so the pager neither drags
 * pages nor takes touches from its children.
 */
package officedocument.viewer.word.docs.editor.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping between pages can be turned off; setting currentItem still works.
 */
class SwipeLockableViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var swipePagingEnabled = true

    fun setSwipePagingEnabled(enabled: Boolean) {
        swipePagingEnabled = enabled
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean =
        swipePagingEnabled && super.onInterceptTouchEvent(event)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean =
        swipePagingEnabled && super.onTouchEvent(event)
}
