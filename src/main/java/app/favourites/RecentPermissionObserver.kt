package app.favourites

import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import officedocument.viewer.word.docs.editor.MainActivity
import officedocument.viewer.word.docs.editor.R

/**
 * The Recent tab's permission observer: shows or hides the fragment's permission layout.
 */
class RecentPermissionObserver(private val fragment: RecentFragment):

    Observer<Any?> {

    override fun onChanged(value: Any?) {
        val status = value as String
        println("AQW: obsever called")
        val message = fragment.permissionLayout?.findViewById<TextView>(R.id.permission_message)
        // "denied" and "perdenied" keep the overlay visible with a message. Any other status
        // counts as granted.
        if (status == "denied") {
            fragment.permissionLayout?.visibility = View.VISIBLE
            message?.text = fragment.getString(R.string.denied_message)
            (fragment.activity as MainActivity).disableSearch()
        }
        else if (status == "perdenied") {
            fragment.permissionLayout?.visibility = View.VISIBLE
            // API 30 and above get a different permission message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                message?.text = fragment.getString(R.string.perdenied_message_R)
            } else {
                message?.text = fragment.getString(R.string.perdenied_message)
            }
            (fragment.activity as MainActivity).disableSearch()
        }
        else {
            fragment.permissionLayout?.visibility = View.GONE
            // Runs only when permissionObserver is set; the toolbar is restored either way.
            fragment.permissionObserver?.let {
                MainActivity.permissionState.removeObserver(it)
            }
            fragment.restoreMainToolbar()
            (fragment.activity as MainActivity).enableSearch()
            // The list was not observed without permission, so it starts here.
            fragment.setupDataObserver()
            fragment.mViewModel.loadDocuments()
        }
    }

}
