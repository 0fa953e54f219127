/*
 * Lists storage documents from DocumentViewModel and keeps MainActivity's selection toolbar and
 * menus in step with the checked rows. The row listener handed to DocumentAdapter reads positions
 * from rows(), the same list the adapter shows. Taps, long presses, star and more buttons are
 * guarded by the shared MainActivity.busy flag, which onResume, onActivityResult and the sheet's
 * DismissListener release. The list starts observing right away when storage access is granted,
 * otherwise only through permissionState. Deletes go through HomeDeleteAction and deleteDocument,
 * sort choices through onMenuItemClick.
 */
package app.favourites

import adapters.DocumentAdapter
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.RecyclerScreenAltBinding
import app.clicks.DialogClickListener
import app.factories.ViewModelFactory
import app.listener.DocumentRowListener
import app.observers.ListObserver
import app.repository.DocumentRepository
import app.ui.listeners.BottomSheetShowListener
import app.ui.listeners.DialogActionListener
import app.ui.listeners.SortOrBackClickListener
import app.ui.listeners.SheetActionListener
import app.viewmodel.DocumentViewModel
import app.word.db.WordDao
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zipoapps.premiumhelper.d_2
import helpers.AppPreferences
import helpers.ViewerHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.DocumentItem
import officedocument.viewer.word.docs.editor.DataBase.WordDataBase
import officedocument.viewer.word.docs.editor.MainActivity
import officedocument.viewer.word.docs.editor.R
import officedocument.viewer.word.docs.editor.WordViewerActivity
import support.ViewDataBindingHelper
import java.io.File

/**
 * The Home tab (recycler_screen_alt_a): every document on storage that the word viewer opens, in
 * the saved sort order. Built like the Favourite and Recent tabs: a tap opens the viewer (which
 * records the document as recent), a long press starts selection, the star toggles the favourite
 * flag and the more button opens the document's sheet.
 */
class HomeFragment : Fragment(), PopupMenu.OnMenuItemClickListener {
    // The storage permission request code (DialogClickListener 6)
    val requestCode = 1
    /**
     * Cleared in onDestroyView; code using binding!! needs the view to exist.
     */
    var binding: RecyclerScreenAltBinding? = null
    var progressBar: ProgressBar? = null
    var emptyLayout: RelativeLayout? = null
    var noResultLayout: RelativeLayout? = null
    var permissionLayout: RelativeLayout? = null
    var sortBar: RelativeLayout? = null
    /**
     * Built in onCreateView with mode 0, which shows the star.
     */
    var adapter: DocumentAdapter? = null
    /**
     * listObserver follows the document LiveData; permissionObserver follows permissionState while
     * access is missing.
     */
    var listObserver: ListObserver? = null
    var permissionObserver: ListObserver? = null
    /**
     * Set in onCreateView; the delete, sort and resume paths read it, so they need the view
     * created first.
     */
    lateinit var mViewModel: DocumentViewModel
    lateinit var mDao: WordDao

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.recycler_screen_alt_a, viewGroup, false)
        ViewDataBindingHelper.initialize()
        // A fresh view starts with busy released, whatever an earlier screen left set.
        MainActivity.busy = false
        val context = binding!!.root.context
        mDao = WordDataBase.getDatabase(context).wordDao()
        // Scoped to this fragment, so the same model comes back across view re-creation; the
        // factory runs only for the first request.
        mViewModel = ViewModelProvider(this, ViewModelFactory(DocumentRepository(mDao)))
            .get(DocumentViewModel::class.java)
        progressBar = binding!!.progressBar
        emptyLayout = binding!!.emptyLayout
        noResultLayout = binding!!.noResultLayout
        permissionLayout = binding!!.permissionLayout
        sortBar = binding!!.sortBar
        adapter = DocumentAdapter(context, object : DocumentRowListener {
            override fun onItemClick(position: Int) {
                d_2.a().p("doc_opened")
                // busy blocks a second open until onActivityResult or onResume releases it.
                if (!MainActivity.busy) {
                    MainActivity.busy = true
                    val item = rows()[position]
                    val intent = Intent(activity, WordViewerActivity::class.java)
                    intent.putExtra("Serializable_Extra", item)
                    // 153 is the code onActivityResult treats as the viewer closing.
                    startActivityForResult(intent, 153)
                }
            }

            override fun onItemLongClick(position: Int) {
                // Only a long press outside selection acts; the row is checked before
                // setSelectionMode redraws, so it appears checked.
                if (!MainActivity.busy && adapter?.isSelectionMode == false) {
                    rows()[position].isChecked = true
                    adapter?.setSelectionMode(true)
                    (activity as MainActivity?)?.run {
                        setNavigationIcon()
                        setSelectedCount(1)
                        // With one row in total, the single check already selects all.
                        if (adapter!!.itemCount == 1) showHomeAllSelectedMenu() else showHomeSelectionMenu()
                        disableSwipe()
                        hideResults()
                        searchEditText?.visibility = View.GONE
                    }
                    sortBar?.isEnabled = false
                }
            }

            override fun onSelectionChanged() {
                // Counted over rows(), the list on screen, so the count and menu match what is
                // shown.
                val count = rows().count { it.isChecked }
                (activity as MainActivity?)?.run {
                    setSelectedCount(count)
                    // 0 is tested first, so an empty list gets the none-selected menu; e.g. 3 of 3
                    // checked shows all-selected, 2 of 3 the selection menu.
                    when (count) {
                        0 -> showHomeNoneSelectedMenu()
                        adapter!!.itemCount -> showHomeAllSelectedMenu()
                        else -> showHomeSelectionMenu()
                    }
                }
            }

            override fun onFavButtonClick(position: Int) {
                if (!MainActivity.busy) {
                    MainActivity.busy = true
                    // Taken before the coroutine starts, so the toggle acts on the tapped item
                    // even if rows() changes first.
                    val item = rows()[position]
                    CoroutineScope(Dispatchers.Main).launch {
                        // The database write runs on IO while the redraw and busy release come
                        // back to main, so busy stays set until both finish.
                        withContext(Dispatchers.IO) { toggleFavourite(mDao, item) }
                        adapter?.notifyDataSetChanged()
                        MainActivity.busy = false
                    }
                }
            }

            override fun onVertButtonClick(position: Int) {
                if (!MainActivity.busy) {
                    // busy is not set here; the sheet's DismissListener releases it when the sheet
                    // closes.
                    CoroutineScope(Dispatchers.Main).launch { showBottomSheet(position) }
                }
            }

            // The no-result view follows the filter while one is set
            override fun onDataChanged() {
                val filtered = adapter?.filteredList ?: return
                noResultLayout?.visibility = if (filtered.isEmpty()) View.VISIBLE else View.GONE
            }
        }, 0)
        binding!!.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding!!.recyclerView.adapter = adapter
        listObserver = ListObserver(this, 0)
        permissionObserver = ListObserver(this, 5)
        // Without storage access the list waits for permissionState
        if ((activity as MainActivity).hasStoragePermission()) {
            observeData()
        } else {
            MainActivity.permissionState.observe(viewLifecycleOwner, permissionObserver!!)
        }
        sortBar?.setOnClickListener(SortOrBackClickListener(this, 0))
        binding!!.actionButton.setOnClickListener(DialogClickListener(this, 6))
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the fragment does not hold a destroyed view tree.
        binding = null
    }

    // The rows shown: the filter's while one is set
    fun rows(): ArrayList<DocumentItem> = adapter?.filteredList ?: adapter!!.items

    fun observeData() {
        progressBar?.visibility = View.VISIBLE
        // Removing first keeps listObserver attached once even when this runs again.
        mViewModel.documents.removeObserver(listObserver!!)
        mViewModel.documents.observe(viewLifecycleOwner, listObserver!!)
    }

    // The sheet offers the favourite toggle, share to Drive and delete
    suspend fun showBottomSheet(position: Int) {
        val sheet = BottomSheetDialog(requireActivity())
        sheet.setContentView(R.layout.layout_options)
        // A shared holder, so the title and icon coroutines and SheetActionListener all read one
        // item reference.
        val itemRef = Ref.ObjectRef<DocumentItem?>()
        itemRef.element = rows()[position]
        // These six option rows are hidden, leaving fvrt_id, op_id and dl_id in use.
        for (id in intArrayOf(R.id.rn_id, R.id.sh_id, R.id.cp_id, R.id.mv_id, R.id.ir_id, R.id.pt_id)) {
            sheet.findViewById<View>(id)?.visibility = View.GONE
        }
        sheet.findViewById<TextView>(R.id.doc_name)?.text = itemRef.element?.fileName
        // Title and then icon are worked out on IO, one after the other, before any listener is
        // set or the sheet shown.
        val title = withContext(Dispatchers.IO) { MenuTitleCoroutine(this@HomeFragment, itemRef, Ref.ObjectRef())() }
        val icon = withContext(Dispatchers.IO) { MenuIconCoroutine(this@HomeFragment, itemRef, Ref.IntRef())() }
        sheet.findViewById<TextView>(R.id.favoutitestext)?.text = title
        sheet.findViewById<AppCompatImageView>(R.id.favourites_icon)?.setImageResource(icon)
        sheet.findViewById<View>(R.id.fvrt_id)?.setOnClickListener(SheetActionListener(this, sheet, itemRef, 0))
        sheet.findViewById<View>(R.id.op_id)?.setOnClickListener(DialogActionListener(sheet, this, position, 2))
        // Dismissing first fires DismissListener; HomeDeleteAction then runs with select false, so
        // only this position's row is offered for deletion.
        sheet.findViewById<View>(R.id.dl_id)?.setOnClickListener {
            sheet.dismiss()
            CoroutineScope(Dispatchers.Main).launch(block = HomeDeleteAction(this, false, position))
        }
        sheet.setOnShowListener(BottomSheetShowListener(sheet, 1))
        sheet.setOnDismissListener(DismissListener(0))
        sheet.show()
    }

    // The MediaStore row, the file and its database row; runs off the main thread
    fun deleteDocument(item: DocumentItem) {
        // A row with no path is left alone. The three steps below are independent, so a missing
        // MediaStore row or file does not stop the database delete.
        val path = item.filePath ?: return
        // A null binding, e.g. after onDestroyView, skips only the MediaStore step.
        binding?.root?.context?.contentResolver?.delete(
            MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.DATA + "=?", arrayOf(path)
        )
        File(path).delete()
        // Only a database row found by this exact path is deleted.
        mDao.findByPath(path)?.let { mDao.deleteWord(it) }
    }

    // Leaves selection mode and gives the toolbar, swipe, search field and sort bar back
    fun exitSelectionMode() {
        // Selection mode goes off before the checks are cleared, each step with its own redraw.
        adapter?.setSelectionMode(false)
        adapter?.clearSelection()
        (activity as MainActivity?)?.run {
            // Restores the txt_all_files title and removes the navigation icon that
            // onItemLongClick set.
            toolbar?.title = getString(R.string.txt_all_files)
            toolbar?.navigationIcon = null
            showResults()
            showDefaultMenu()
            enableSwipe()
            searchEditText?.visibility = View.VISIBLE
        }
        // Re-enabled because onItemLongClick disabled it.
        sortBar?.isEnabled = true
    }

    // The sort popup: the chosen order is saved, then the list reloads in it
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        // action_feedback maps to date sorting; an id outside these three returns false so the
        // popup passes it on.
        val sortType = when (menuItem.itemId) {
            R.id.action_feedback -> "date"
            R.id.action_name -> "name"
            R.id.action_size -> "size"
            else -> return false
        }
        AppPreferences.instance?.saveSortType(sortType)
        mViewModel.loadDocuments(binding!!.root.context)
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 168: back from the storage permission screen
        if (requestCode == 168) {
            val allowed = (activity as MainActivity).hasStoragePermission()
            // allowed or perdenied goes to permissionState, which permissionObserver watches while
            // access is missing.
            MainActivity.permissionState.value = if (allowed) "allowed" else "perdenied"
        }
        // 153: back from the document viewer
        if (requestCode == 153) {
            ViewerHelper.onViewerClosed(activity as MainActivity)
        }
        // busy is released for any request code, not only these two.
        MainActivity.busy = false
    }

    // Reloads unless a search shows; without permission a saved state is replayed once
    override fun onResume() {
        val mainActivity = activity as MainActivity
        if (mainActivity.hasStoragePermission()) {
            // A null adapter compares unequal to false, so there is no reload; a running search
            // also keeps its filtered rows.
            if (adapter?.isSearching == false) {
                mViewModel.loadDocuments(binding!!.root.context)
            }
        } else if (mainActivity.savedPermissionState != null) {
            MainActivity.permissionState.value = mainActivity.savedPermissionState
            // Clearing it is what limits the replay to once; later resumes skip this branch until
            // a new state is saved.
            mainActivity.savedPermissionState = null
        }
        // Released before super.onResume on every path.
        MainActivity.busy = false
        super.onResume()
    }
}
