/*
 * Shows the recent-documents list held in the WordDataBase DAO, through DocumentViewModel and
 * DocumentAdapter, and handles its row actions: opening the viewer, multi-selection, toggling
 * favourites and an option sheet. onCreateView builds the preferences holder, DAO, view model and
 * adapter. It then either observes the document list at once or waits on
 * MainActivity.permissionState until storage access is granted. The static MainActivity.busy flag
 * is shared with the host activity: handlers set it to drop overlapping clicks, and
 * onActivityResult and onResume clear it. A row position is always resolved against
 * adapter.filteredList when that list exists and against adapter.items otherwise, and every DAO
 * change is followed by mViewModel.loadDocuments() on the main thread.
 */
package app.favourites

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.DocumentAdapter
import app.binding.RecyclerScreenAltBindingB
import app.clicks.ActionClickListener
import app.factories.ViewModelFactory
import app.listener.DocumentRowListener
import model.DocumentItem
import app.repository.DocumentRepository
import support.ViewDataBindingHelper
import app.ui.listeners.DelegatingClickListener
import app.ui.listeners.SelectRowClickListener
import app.ui.listeners.MultiActionClickListener
import app.ui.listeners.ShareFileListener
import app.ui.listeners.SheetActionListener
import app.ui.listeners.BottomSheetShowListener
import helpers.AppPreferences
import helpers.ViewerHelper
import app.viewmodel.DocumentViewModel
import app.word.db.WordDao
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zipoapps.premiumhelper.d_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import officedocument.viewer.word.docs.editor.DataBase.WordDataBase
import officedocument.viewer.word.docs.editor.MainActivity
import officedocument.viewer.word.docs.editor.R
import officedocument.viewer.word.docs.editor.WordViewerActivity
import app.observers.ListObserver
import java.io.File
import java.text.SimpleDateFormat

class RecentFragment : Fragment(), PopupMenu.OnMenuItemClickListener {
    /**
     * Non-null only from onCreateView until onDestroyView; the methods that dereference it with !!
     * must run inside that window.
     */
    var binding: RecyclerScreenAltBindingB? = null
    var permissionLayout: RelativeLayout? = null
    var recyclerView: RecyclerView? = null
    var progressBar: ProgressBar? = null
    var noResultLayout: RelativeLayout? = null
    var sortBar: RelativeLayout? = null
    var emptyLayout: RelativeLayout? = null
    var adapter: DocumentAdapter? = null
    var listObserver: ListObserver? = null
    val requestCode: Int = 1
    /**
     * Both lateinit properties are assigned in onCreateView, so any DAO or view model call before
     * the view exists throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: DocumentViewModel
    lateinit var mDao: WordDao
    var allowButton: Button? = null
    /**
     * These three views and the dialog are assigned by showProgressDialog and stay null until it
     * first runs.
     */
    var progressSpinner: ProgressBar? = null
    var progressMessage: TextView? = null
    var progressTitle: TextView? = null
    var dialog: AlertDialog? = null
    var progressCount: Int = 0
    var prefs: AppPreferences? = null
    /**
     * Registered on MainActivity.permissionState only when storage permission was missing at view
     * creation.
     */
    var permissionObserver: RecentPermissionObserver? = null

    /**
     * Removes a document in three steps: the MediaStore row whose DATA column equals the absolute
     * path, then the file on disk, then the DAO record of the adapter row at position. DAO calls
     * run on the caller's dispatcher, and only the reload is switched to Main. Any exception is
     * printed and swallowed, so a failure in a later step leaves the earlier deletions in place.
     */
    suspend fun deleteDocument(doc: File?, position: Int, reload: Boolean) {
        try {
            val contentResolver = binding!!.root.context.contentResolver
            contentResolver.delete(
                MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + "=?",
                arrayOf(doc?.absolutePath)
            )
            if (doc != null && doc.exists()) {
                doc.delete()
            }
           // The position is an index into filteredList whenever that list exists, and into
           // items otherwise, so it must come from the list the adapter is showing.
           var item= if(adapter?.filteredList!=null)
                adapter?.filteredList?.get(position)
            else
                adapter?.items?.get(position)
            // A path with no DAO record skips the delete, so documents never stored in the
            // database are still removed from disk without error.
            if (mDao.findByPath(item?.filePath) != null) {
                mDao.deleteWord(mDao.findByPath(item?.filePath))
            }

            // The list reloads here only when reload is set, and the reload is posted to the main
            // thread.
            if (reload) {
                withContext(Dispatchers.Main) { mViewModel.loadDocuments() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Depth-first: children are deleted before their directory because File.delete does not remove
     * a non-empty directory.
     */
    fun deleteRecursively(file: File) {
        if (file.isDirectory) {
            for (child in file.listFiles()!!) deleteRecursively(child)
        }
        file.delete()
    }

    /**
     * On Android 11 (API 30) and above only all-files access counts. Below that, both runtime
     * permissions must be granted, so read granted with write denied still returns false.
     */
    fun hasStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            val read = ContextCompat.checkSelfPermission(
                binding!!.root.context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            val write = ContextCompat.checkSelfPermission(
                binding!!.root.context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            read && write
        }
    }

    /**
     * Reverses what onItemLongClick sets up: it leaves selection mode, clears every check, and
     * restores the toolbar title, navigation icon, results view, default menu, swipe and search
     * field. The activity part is skipped while the fragment is detached.
     */
    fun restoreMainToolbar() {
        adapter?.setSelectionMode(false)
        adapter?.clearSelection()
        if (activity != null) {
            (activity as MainActivity).toolbar?.setTitle(
                (activity as MainActivity).getString(
                    R.string.favourites
                )
            )
            (activity as MainActivity).toolbar?.setNavigationIcon(null)
            (activity as MainActivity).showResults()
            (activity as MainActivity).showDefaultMenu()
            (activity as MainActivity).enableSwipe()
            (activity as MainActivity).searchEditText?.visibility = View.VISIBLE
        }
    }

    /**
     * A record marked favourite only loses its recent flag, so it stays in the favourites list;
     * any other record is deleted outright. With no DAO record for the path, nothing changes and
     * no reload is posted.
     */
    suspend fun removeFromRecent(word: DocumentItem) {
        if (mDao.findByPath(word.filePath) != null) {
            if (mDao.findByPath(word.filePath)?.isFav == true) {
                word.isRecent = false
                mDao.setRecent(word.filePath, false)
            } else {
                word.isRecent = false
                mDao.deleteWord(mDao.findByPath(word.filePath))
            }
            withContext(Dispatchers.Main) { mViewModel.loadDocuments() }
        }
    }

    /**
     * Formats an epoch-millisecond value as abbreviated month, two-digit day, a comma with no
     * following space, and four-digit year, using the default locale and time zone.
     */
    fun formatDate(timestamp: Long?): String {
        val date = timestamp.toString().toLong()
        val formatter = SimpleDateFormat("MMM dd,yyyy")
        return formatter.format(date)
    }

    /**
     * Steps through binary units of 1024 and returns at the first unit below 1024. For example,
     * 1023 gives "1023 B", 1536 gives "1.5 KB", and 5242880 gives kb 5120, then mb 5.0, so "5.0
     * MB". Null gives an empty string, and the decimal separator follows the default locale.
     */
    fun formatSize(size: Double?): String {
        if (size != null) {
            if (size < 1024) return size.toInt().toString() + " B"
            val kb = size / 1024
            if (kb < 1024) return (String.format("%.1f", kb) + " KB")
            val mb = kb / 1024
            if (mb < 1024) return (String.format("%.1f", mb) + " MB")
            val gb = mb / 1024
            return (String.format("%.1f", gb) + " GB")
        } else {
            return ""
        }
    }

    /**
     * Removing before observing makes repeated calls leave one registration bound to the current
     * view lifecycle. If listObserver is null, only the progress bar is shown.
     */
    fun setupDataObserver() {
        progressBar?.visibility = View.VISIBLE
        if (listObserver != null) mViewModel.documents.removeObserver(listObserver!!)
        if (listObserver != null) mViewModel.documents.observe(getViewLifecycleOwner(), listObserver!!)
    }

   /**
    * Builds and shows the per-document bottom sheet for the row at pos. It must be called on the
    * main thread, as onVertButtonClick does, because it touches views after each withContext
    * returns. The item is wrapped in a Ref.ObjectRef so the row listeners share the same
    * reference. The displayed name drops everything from the first dot: "report.final.docx" has
    * dotIndex 6 and becomes "report", while ".hidden" has dotIndex 0 and is kept whole.
    */
   suspend fun showFileInfoSheet(pos: Int) {
        val fileinfoDialog = activity?.let { BottomSheetDialog(it) }
        fileinfoDialog?.setContentView(R.layout.list_option_layout)
        val itemRef = Ref.ObjectRef<DocumentItem?>()
         itemRef.element= if(adapter?.filteredList!=null)
                adapter?.filteredList?.get(pos)
            else
                adapter?.items?.get(pos)

        val renameRow: RelativeLayout? = fileinfoDialog?.findViewById(R.id.fileinfo_delete_layout)
        val shareRow: RelativeLayout? = fileinfoDialog?.findViewById(R.id.fileinfo_rename_layout)
        val selectRow: RelativeLayout? = fileinfoDialog?.findViewById(R.id.fileinfo_move_layout)
        val deleteRow: RelativeLayout? = fileinfoDialog?.findViewById(R.id.fileinfo_save_layout)
        val favouriteRow: RelativeLayout? = fileinfoDialog?.findViewById(R.id.fileinfo_stop_saving_layout)
        val openLayout: RelativeLayout? = fileinfoDialog?.findViewById(R.id.fileinfo_open_layout)
        val detailsRow: RelativeLayout? = fileinfoDialog?.findViewById(R.id.fileinfo_copy_layout)
        val removeRecentRow: RelativeLayout? = fileinfoDialog?.findViewById(R.id.fileinfo_detail_layout)
        val driveRow: RelativeLayout? = fileinfoDialog?.findViewById(R.id.fileinfo_share_layout)
        val title: TextView? = fileinfoDialog?.findViewById(R.id.fileinfo_name)
        val size: TextView? = fileinfoDialog?.findViewById(R.id.fileinfo_size)
        val date: TextView? = fileinfoDialog?.findViewById(R.id.fileinfo_date)
        // The open row is hidden in this sheet, and a no-op listener is attached to it further
        // down.
        openLayout!!.visibility = View.GONE
        val favouriteText: TextView? = fileinfoDialog!!.findViewById(R.id.fileinfo_stop_saving_str)
        val titleIcon: AppCompatImageView? = fileinfoDialog.findViewById(R.id.fileinfo_icon)

        val titleRef = Ref.ObjectRef<String?>()
        val iconRef: Ref.IntRef = Ref.IntRef()
        // Label and icon of the option row are resolved off the main thread
        titleRef.element = withContext(Dispatchers.IO) {
            RecentMenuTitleCoroutine(this@RecentFragment, itemRef, titleRef)()
        }
        iconRef.element = withContext(Dispatchers.IO) {
            RecentMenuIconCoroutine(this@RecentFragment, itemRef, iconRef)()
        }
        val name = itemRef.element?.fileName
        val sz = itemRef.element?.fileSize
        val dt = itemRef.element?.modifiedTime
        val dotIndex = name!!.indexOf(".")
        var displayName = name
        if (dotIndex > 0) displayName = displayName.substringBefore(".")
        favouriteText?.text = titleRef.element
        titleIcon?.setImageResource(iconRef.element)
        title!!.text = displayName
        size!!.text = formatSize(sz)
        date!!.text = formatDate(dt)

        // Rename and share use the same listener class, and the argument order of the constructor
        // selects which action runs.
        renameRow!!.setOnClickListener(
            RecentSheetClickListener(fileinfoDialog, this, pos))

        selectRow!!.setOnClickListener(
            SelectRowClickListener(fileinfoDialog, this, pos, 2))

        deleteRow!!.setOnClickListener(
            MultiActionClickListener(fileinfoDialog, this, pos, 2))

        driveRow!!.setOnClickListener(
            ShareFileListener(fileinfoDialog, this, pos, 2))

        openLayout.setOnClickListener(NoopClickListener())

        removeRecentRow!!.setOnClickListener(DelegatingClickListener(this@RecentFragment, fileinfoDialog, itemRef, 1))

        // Same class as the rename row, built with the other argument order.
        shareRow!!.setOnClickListener(
            RecentSheetClickListener(this@RecentFragment, pos, fileinfoDialog))

        favouriteRow!!.setOnClickListener(
            SheetActionListener(this@RecentFragment, fileinfoDialog, itemRef, 1))

        detailsRow!!.setOnClickListener(ItemSheetClickListener(this@RecentFragment, fileinfoDialog, itemRef))

        fileinfoDialog.setOnShowListener(BottomSheetShowListener(fileinfoDialog, 1))

        fileinfoDialog.setOnDismissListener(DismissListener(1))

        // Lets a tap outside the sheet dismiss it, in addition to the back button.
        fileinfoDialog.setCanceledOnTouchOutside(true)
        fileinfoDialog.show()
    }

    /**
     * Shows a dialog the user cannot cancel and keeps its title, message and spinner views in
     * fields so other code can update them while it is open. If the fragment is detached, the
     * builder is null and no dialog appears, although the layout is still inflated.
     */
    fun showProgressDialog(message: String?) {
        //To render DialogBox
        val builder = activity?.let { AlertDialog.Builder(it) }
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.progress_dialog, null)
        builder?.setView(dialogView)
        progressTitle = dialogView.findViewById(R.id.dialogTitle)
        progressMessage = dialogView.findViewById(R.id.dialogMessage)
        progressSpinner = dialogView.findViewById(R.id.progressSpinner)
        val msg = dialogView.findViewById<TextView>(R.id.progressMessage)
        msg.text = message
        dialog = builder?.create()
        // A transparent window background lets only the inflated layout's own background show.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.setCancelable(false)
        dialog?.show()
        dialog?.setOnDismissListener(DismissListener(2))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 168: returning from the storage permission request
        if (requestCode == 168) {
            // The string stored here reaches permissionObserver through the LiveData, and that
            // observer decides whether data loading starts.
            if (hasStoragePermission()) MainActivity.permissionState.setValue("allowed")
            else MainActivity.permissionState.setValue("perdenied")
        }
        // 153: returning from the document viewer
        if (requestCode == 153) {
            // Runs TempCleanupRunnable on a new thread so its work stays off the main thread.
            Thread(TempCleanupRunnable(this, 0)).start()
            ViewerHelper.onViewerClosed(activity as MainActivity)
        }
        // Cleared for every request code; this releases the guard that onItemClick set before
        // launching the viewer.
        MainActivity.busy = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.recycler_screen_alt_b, container, false)
        ViewDataBindingHelper.initialize()
        MainActivity.busy = false
        val context = binding!!.root.context
        // Creates the shared preferences holder once
        if (AppPreferences.instance == null) {
            val preferences = AppPreferences()
            // Private preferences file shared by everything that reads AppPreferences.instance
            // once it has been created here.
            val sharedPreferences = context.getSharedPreferences("ApplicationPreferences", Context.MODE_PRIVATE)
            preferences.sharedPreferences = sharedPreferences
            preferences.editor = sharedPreferences?.edit()
            AppPreferences.instance = preferences
        }
        prefs = AppPreferences.instance!!
        mDao = WordDataBase.getDatabase(binding!!.root.context).wordDao()
        // Scoped to the fragment, so the same view model survives view recreation; the factory
        // supplies a DocumentRepository built on the DAO.
        mViewModel = ViewModelProvider(this, ViewModelFactory(DocumentRepository(mDao))).get<DocumentViewModel>(
                DocumentViewModel::class.java
            )
        sortBar = binding!!.sortBar
        progressBar = binding!!.progressBar
        emptyLayout = binding!!.emptyLayout
        allowButton = binding!!.actionButton
        permissionLayout = binding!!.permissionLayout
        noResultLayout = binding!!.noResultLayout
        recyclerView = binding!!.recyclerView
        val listener: DocumentRowListener = object : DocumentRowListener {
            override fun onItemClick(position: Int) {
                d_2.a().p("doc_opened")
                if (!MainActivity.busy) { //To avoid multiple Consecutive Clicks by user
                    // Stays true until onActivityResult or onResume clears it, so further taps
                    // while the viewer launches are ignored.
                    MainActivity.busy = true
                    val item = if(adapter?.filteredList!=null)
                        adapter?.filteredList?.get(position)
                    else
                        adapter?.items?.get(position)
                        val viewerIntent: Intent = Intent(activity, WordViewerActivity::class.java)
                        viewerIntent.putExtra("Serializable_Extra", item)
                        startActivityForResult(viewerIntent, 153)
                }

            }

            // Enters selection mode with the pressed row already checked. A long press while
            // selection mode is on does nothing, and busy is released before returning.
            override fun onItemLongClick(position: Int) {
                if (!MainActivity.busy) { //To avoid multiple Consecutive Clicks by user
                    if (adapter != null && !adapter!!.isSelectionMode) {
                        //If list is already in selection mode so cannot go to
                        //another mode again. Must unselect all, then go for another mode
                        MainActivity.busy = true
                        val item = if(adapter?.filteredList!=null)
                            adapter?.filteredList?.get(position)
                        else
                            adapter?.items?.get(position)

                        //Item at this position will be in Selected State
                        item?.isChecked = true
                        adapter?.setSelectionMode(true)
                        if (activity != null) {
                            (activity as MainActivity).setNavigationIcon()
                            (activity as MainActivity).setSelectedCount(1)
                            (activity as MainActivity).hideResults()
                            // With exactly one row, checking it selects everything, so the
                            // all-selected menu is shown instead of the partial one.
                            if (adapter!!.itemCount == 1) (activity as MainActivity).showRecentAllSelectedMenu()
                            else (activity as MainActivity).showRecentSelectionMenu()
                            (activity as MainActivity).disableSwipe()
                            (activity as MainActivity).searchEditText?.visibility = View.GONE
                        }
                        MainActivity.busy = false
                    }
                }
            }

            override fun onVertButtonClick(position: Int) {
                if (!MainActivity.busy) { //To avoid multiple Consecutive Clicks by user
                    // A Main-scoped coroutine is needed because showFileInfoSheet suspends and
                    // then touches views. busy is cleared once the sheet is shown, not when it is
                    // dismissed.
                    CoroutineScope(Dispatchers.Main).launch {
                        MainActivity.busy = true
                        showFileInfoSheet(position)
                        MainActivity.busy = false
                    }
                }

            }

            // Flips the favourite flag on both the adapter item and its DAO record. The IO block
            // changes only rows that already have a record, and a row without one is left as it
            // is, although the list is still reloaded.
            override fun onFavButtonClick(position: Int) {
                d_2.a().p("doc_saved")
                if (!MainActivity.busy) { //To avoid multiple Consecutive Clicks by user
                    MainActivity.busy = true
                    CoroutineScope(Dispatchers.Main).launch {
                       var item = if(adapter?.filteredList!=null)
                            adapter?.filteredList?.get(position)
                        else
                            adapter?.items?.get(position)

                        withContext(Dispatchers.IO) {
                            if (mDao.findByPath(item?.filePath) != null) {
                                val saved = mDao.findByPath(item?.filePath)
                                if (saved != null && saved.isFav) {
                                    item?.isFav = false
                                    mDao.setFavorite(item?.filePath, false)
                                    // Calls Fragment's base onResume rather than this class's
                                    // override, so no reload or permission replay runs here. The
                                    // reload happens after the IO block returns.
                                    activity?.runOnUiThread { super@RecentFragment.onResume() }
                                } else {
                                    item?.isFav = true
                                    mDao.setFavorite(item?.filePath, true)
                                    activity?.runOnUiThread { super@RecentFragment.onResume() }
                                }
                            }
                        }
                        // Back on Main here, because withContext has returned to the launching
                        // dispatcher, so the reload runs on the main thread.
                        mViewModel.loadDocuments()
                        MainActivity.busy = false
                    }
                }
            }



            // Counts checked rows over adapter.itemCount and picks a menu. For example, with 5
            // rows, 0 checked gives the none-selected menu, 5 gives all-selected, and 2 gives the
            // partial selection menu.
            override fun onSelectionChanged() {
                if (!MainActivity.busy) { //To avoid multiple Consecutive Clicks by user
                    MainActivity.busy = true
                    var selCount = 0

                    for (i in 0 until adapter!!.itemCount) {
                        val item =if(adapter?.filteredList!=null)
                            adapter?.filteredList?.get(i)
                        else
                            adapter?.items?.get(i)
                        if (item != null && item.isChecked) selCount++
                    }
                    if (activity != null) {
                        (activity as MainActivity).setSelectedCount(selCount)

                        if (selCount == 0)
                            (activity as MainActivity).showRecentNoneSelectedMenu()
                        else if (selCount == adapter!!.itemCount)
                            (activity as MainActivity).showRecentAllSelectedMenu()
                        else
                            (activity as MainActivity).showRecentSelectionMenu()
                    }
                    MainActivity.busy = false
                }
            }

            // Acts only while filteredList exists. An empty filter result shows the no-result
            // layout and any other result hides it; when filteredList is null, the layout keeps
            // its last visibility.
            override fun onDataChanged() {
                if (adapter != null && adapter?.filteredList != null) {
                    if (adapter?.filteredList?.size == 0) {
                        noResultLayout?.visibility = View.VISIBLE
                        return
                    }
                    noResultLayout?.visibility = View.GONE
                }
            }
        }
        adapter = DocumentAdapter(binding!!.root.context, listener, 0)
        recyclerView?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView?.adapter = adapter
        listObserver = ListObserver(this, 3)
        permissionObserver = RecentPermissionObserver(this)
        // Without permission, data loading waits on permissionState through permissionObserver. With
        // permission, the list is observed right away.
        if (!hasStoragePermission()) {
            MainActivity.permissionState.observe(
                viewLifecycleOwner,
                permissionObserver!!
            )
        } else {
            setupDataObserver()
        }
        // Sorting is chosen through onMenuItemClick, and this bar stays disabled.
        sortBar?.isEnabled = false
        allowButton?.setOnClickListener(ActionClickListener(this, 6))
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not retained; code that dereferences binding
        // must not run after this point.
        binding = null
    }

    /**
     * Only stores the sort key in preferences and does not reload the list. The three handled
     * items return true to mark the click consumed, and any other item returns false.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.a_to_z_item -> {
                prefs?.saveSortType("name")
                return true
            }

            R.id.date_item -> {
                prefs?.saveSortType("date")
                return true
            }

            R.id.size_item -> {
                prefs?.saveSortType("size")
                return true
            }
        }
        return false
    }

    override fun onResume() {
        // Without permission, a saved state on the activity is replayed into permissionState once
        // and then cleared so it is not replayed on the next resume. With permission, the list
        // reloads unless a search is active, which keeps the current search results in place.
        if (!hasStoragePermission()) {
            if ((activity as MainActivity).savedPermissionState != null) {
                MainActivity.permissionState.setValue((activity as MainActivity).savedPermissionState)
                (activity as MainActivity).savedPermissionState = null
            }
        } else if (adapter!=null && !adapter!!.isSearching) {
            mViewModel.loadDocuments()
        }
        // Clears the click guard on every resume, so a handler that left busy set cannot block
        // input after the user returns.
        MainActivity.busy = false
        super.onResume()
    }
}
