package app.favourites

import android.view.View

/**
 * For the sheet rows that stay hidden (Favourite move, Recent open): a tap does nothing.
 */
class NoopClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
