package app.observers

import android.os.Build
import android.view.View
import android.widget.TextView
import adapters.DocumentAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.favourites.FavouriteFragment
import app.favourites.HomeFragment
import app.favourites.RecentFragment
import model.DocumentItem
import officedocument.viewer.word.docs.editor.MainActivity
import officedocument.viewer.word.docs.editor.PdfActivity
import officedocument.viewer.word.docs.editor.R

/**
 * host is cast according to kind, so a wrong pairing throws ClassCastException.
 * Kind 1 observes MainActivity.permissionState for the Favourite tab; kinds 2 (PDF list), 3
 * (Recent tab) and 4 (Favourite tab) observe DocumentViewModel.documents: each hides the host's
 * progress, keeps its own rows, hands them to the adapter (filtered by the search text still typed)
 * and shows the empty layout when there are none. Kind 0 (Home tab) keeps the documents the word
 * viewer opens; kind 5 observes permissionState for the Home tab as kind 1 does for the Favourite tab.
 */
class ListObserver(private val host: Any, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val fragment = host as HomeFragment
                val documents = (value as List<*>).filterIsInstance<DocumentItem>()
                    .filter { it.fileName?.endsWith(".pdf", true) != true }
                keepChecks(fragment.adapter, documents)
                fragment.emptyLayout?.visibility = if (documents.isEmpty()) View.VISIBLE else View.GONE
                fragment.noResultLayout?.visibility = View.GONE
                showRows(fragment.adapter, fragment.progressBar, documents, (fragment.activity as MainActivity).searchEditText?.text)
            }
            5 -> {
                val fragment = host as HomeFragment
                showPermission(value as String, fragment, fragment.permissionLayout, fragment::exitSelectionMode) {
                    fragment.observeData()
                    fragment.mViewModel.loadDocuments(fragment.binding!!.root.context)
                }
            }
            1 -> {
                val fragment = host as FavouriteFragment
                showPermission(value as String, fragment, fragment.permissionLayout, fragment::restoreToolbar) {
                    // The list was not observed without permission, so it starts here.
                    fragment.observeData()
                    fragment.mViewModel.loadDocuments(fragment.binding!!.root.context)
                }
            }
            2 -> {
                val activity = host as PdfActivity
                val documents = (value as List<*>).filterIsInstance<DocumentItem>()
                    .filter { it.fileName?.endsWith(".pdf", true) == true }
                activity.emptyView?.visibility = if (documents.isEmpty()) View.VISIBLE else View.GONE
                showRows(activity.adapter, activity.progressBar, documents, activity.searchField?.text)
            }
            3 -> {
                val fragment = host as RecentFragment
                val documents = (value as List<*>).filterIsInstance<DocumentItem>()
                    .filter { it.isRecent }
                    .sortedByDescending { it.viewTime }
                keepChecks(fragment.adapter, documents)
                fragment.emptyLayout?.visibility = if (documents.isEmpty()) View.VISIBLE else View.GONE
                fragment.noResultLayout?.visibility = View.GONE
                showRows(fragment.adapter, fragment.progressBar, documents, (fragment.activity as MainActivity).searchEditText?.text)
            }
            4 -> {
                val fragment = host as FavouriteFragment
                val documents = (value as List<*>).filterIsInstance<DocumentItem>()
                    .filter { it.isFav }
                keepChecks(fragment.adapter, documents)
                fragment.emptyLayout?.visibility = if (documents.isEmpty()) View.VISIBLE else View.GONE
                fragment.noResultLayout?.visibility = View.GONE
                showRows(fragment.adapter, fragment.progressBar, documents, (fragment.activity as MainActivity).searchEditText?.text)
            }
        }
    }

    // "denied" and "perdenied" keep the permission overlay up with its message (API 30 and above
    // ask for all-files access instead); any other status counts as granted: the overlay goes, the
    // observer is removed, the toolbar restored, search enabled and the list loaded
    private fun showPermission(status: String, fragment: Fragment, overlay: View?, restore: () -> Unit, load: () -> Unit) {
        if (status == "denied" || status == "perdenied") {
            overlay?.visibility = View.VISIBLE
            overlay?.findViewById<TextView>(R.id.permission_message)?.text = fragment.getString(
                if (status == "denied") R.string.denied_message
                else if (Build.VERSION.SDK_INT >= 30) R.string.perdenied_message_R
                else R.string.perdenied_message
            )
            (fragment.activity as MainActivity).disableSearch()
        } else {
            overlay?.visibility = View.GONE
            MainActivity.permissionState.removeObserver(this)
            restore()
            (fragment.activity as MainActivity).enableSearch()
            load()
        }
    }

    // Hands the rows to the adapter, filtered again by the text the search field still holds (as
    // its watcher filters, no-result view included), and hides the progress
    private fun showRows(adapter: DocumentAdapter?, progressBar: View?, documents: List<DocumentItem>, search: CharSequence?) {
        progressBar?.visibility = View.GONE
        adapter?.items = ArrayList(documents)
        adapter?.filteredList = null
        adapter?.notifyDataSetChanged()
        if (!search.isNullOrEmpty()) adapter?.let { DocumentAdapter.Filter(it).filter(search.toString()) }
    }

    // A reload in selection mode (back from the share chooser, say) keeps the marks of the rows
    // still listed, so the selection shown and the one the menu acts on stay the same
    private fun keepChecks(adapter: DocumentAdapter?, documents: List<DocumentItem>) {
        if (adapter?.isSelectionMode != true) return
        val checked = adapter.items.filter { it.isChecked }.map { it.filePath }.toSet()
        documents.forEach { it.isChecked = it.filePath in checked }
    }
}
