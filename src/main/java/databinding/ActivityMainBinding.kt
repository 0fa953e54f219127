/*
 * Gives MainActivity its main layout's views as typed fields, each filled by a single findViewById
 * on the inflated root while the binding is built. The constructor is private, so inflate is the
 * only way to get one. It inflates activity_main with no parent, so the root has no layout params
 * until the activity sets it as content.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import officedocument.viewer.word.docs.editor.R
import officedocument.viewer.word.docs.editor.utils.SwipeLockableViewPager

/**
 * MainActivity's views in layout activity_main, looked up once by id.
 */
class ActivityMainBinding private constructor(val root: View) {
    /**
     * The fields are looked up in declaration order at construction. A missing id throws here,
     * because the null result is stored in a non-null type.
     */
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val searchEditText: EditText = root.findViewById(R.id.searchEditText)
    val clearIcon: AppCompatImageView = root.findViewById(R.id.clearIcon)
    val resultsLayout: LinearLayout = root.findViewById(R.id.resultsLayout)
    val homeTab: RelativeLayout = root.findViewById(R.id.homeTab)
    val pageOneTab: RelativeLayout = root.findViewById(R.id.pageOneTab)
    val pageTwoTab: RelativeLayout = root.findViewById(R.id.pageTwoTab)
    val firstSection: TextView = root.findViewById(R.id.firstSection)
    val secondSection: TextView = root.findViewById(R.id.secondSection)
    val thirdSection: TextView = root.findViewById(R.id.thirdSection)
    val tabIconOne: AppCompatImageView = root.findViewById(R.id.tabIconOne)
    val tabIconTwo: AppCompatImageView = root.findViewById(R.id.tabIconTwo)
    val tabIconThree: AppCompatImageView = root.findViewById(R.id.tabIconThree)
    /**
     * The layout must declare this id as SwipeLockableViewPager, or the cast fails at
     * construction.
     */
    val viewPager: SwipeLockableViewPager = root.findViewById(R.id.viewPager)

    companion object {
        // @JvmStatic lets Java callers write ActivityMainBinding.inflate directly.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMainBinding =
            ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false))
    }
}
