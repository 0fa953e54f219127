package adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The main screen's pages, in the order of [fragments].
 */
@Suppress("DEPRECATION")
class MainPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    var fragments: ArrayList<Fragment> = ArrayList()

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
