/*
 * Shows the user's favourite documents in a RecyclerView and lets them open, unmark, share, rename
 * or delete them. onCreateView wires the layout, a preferences singleton, the WordDao database and
 * a DocumentViewModel, then builds a DocumentAdapter whose row listener handles taps, long presses
 * and row buttons. When storage access is missing, loading waits on MainActivity.permissionState
 * through permissionObserver; otherwise observeData attaches listObserver to mViewModel.documents.
 * Every handler shares the static MainActivity.busy flag: it sets it while working and clears it
 * afterwards, so a second gesture arriving in between is ignored. Row positions always index
 * adapter.filteredList when it exists, otherwise adapter.items.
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
import app.binding.RecyclerScreenBinding
import app.clicks.ActionClickListener
import app.factories.ViewModelFactory
import support.ViewDataBindingHelper
import app.listener.DocumentRowListener
import model.DocumentItem
import app.observers.ListObserver
import app.repository.DocumentRepository
import app.tasks.UiRunnable
import app.ui.listeners.BottomSheetShowListener
import app.ui.listeners.DelegateRunnable
import app.ui.listeners.DialogActionListener
import app.ui.listeners.DialogDismissListener
import app.ui.listeners.SortOrBackClickListener
import app.ui.listeners.DeleteRowClickListener
import app.ui.listeners.MultiActionClickListener
import app.ui.listeners.OptionClickListener
import app.ui.listeners.ShareFileListener
import helpers.AppPreferences
import helpers.ViewerHelper
import app.viewmodel.DocumentViewModel
import app.word.db.WordDao
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zipoapps.premiumhelper.d_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import officedocument.viewer.word.docs.editor.DataBase.WordDataBase
import officedocument.viewer.word.docs.editor.MainActivity
import officedocument.viewer.word.docs.editor.R
import officedocument.viewer.word.docs.editor.WordViewerActivity
import java.io.File
import java.text.SimpleDateFormat

/**
 * The fragment is also the click listener for a PopupMenu, whose items choose the sort order in
 * onMenuItemClick. Most view fields are nullable because they only exist between onCreateView and
 * onDestroyView.
 */
class FavouriteFragment : Fragment(),
    PopupMenu.OnMenuItemClickListener {
    val requestCode = 1
    /**
     * Set in onCreateView and nulled in onDestroyView. Members that dereference it with !! must
     * only run while the view exists, or they throw NullPointerException.
     */
    var binding: RecyclerScreenBinding? = null
    var progressBar: ProgressBar? = null
    var recyclerView: RecyclerView? = null
    var emptyLayout: RelativeLayout? = null
    /**
     * Registered on MainActivity.permissionState, and only when storage access is missing at view
     * creation.
     */
    var permissionObserver: ListObserver? = null
    /**
     * Attached to mViewModel.documents by observeData.
     */
    var listObserver: ListObserver? = null
    var noResultLayout: RelativeLayout? = null
    var sortBar: RelativeLayout? = null
    var permissionLayout: RelativeLayout? = null
    var adapter: DocumentAdapter? = null
    var allowButton: Button? = null
    /**
     * Both lateinit properties are assigned in onCreateView. Reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: DocumentViewModel
    lateinit var mDao: WordDao
    var preferences: AppPreferences? = null
    /**
     * dialog and the three views below are replaced each time showProgressDialog builds a new
     * dialog.
     */
    var dialog: AlertDialog? = null
    var messageText: TextView? = null
    var titleText: TextView? = null
    var progressIndicator: ProgressBar? = null
    var progressCount = 0

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 168: back from the storage permission screen
        if (requestCode == 168) {
            // The outcome is re-read from hasStoragePermission instead of being taken from
            // resultCode.
            if (hasStoragePermission()) {
                // These strings are published to whatever observes MainActivity.permissionState,
                // including permissionObserver.
                MainActivity.permissionState.value = "allowed"
            } else {
                MainActivity.permissionState.value = "perdenied"
            }
        }
        // 153: back from the document viewer
        if (requestCode == 153) {
            // Started on a plain Thread so this work does not run on the main thread.
            Thread(TempPicCleaner(this, 0)).start()
            // Casting with as requires the fragment to be attached to a MainActivity. A null or
            // different host throws here.
            ViewerHelper.onViewerClosed(activity as MainActivity)
        }
        // onItemClick leaves busy set while the viewer is open. It is cleared here for every
        // request code, and again in onResume, so taps work after returning.
        MainActivity.busy = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?
    ): View {
        // attachToParent is false because the fragment system attaches the returned root view
        // itself.
        binding =
            DataBindingUtil.inflate<RecyclerScreenBinding>(
                inflater,
                R.layout.fragment_recycler_screen,
                viewGroup,
                false
            )
        ViewDataBindingHelper.initialize()
        // Cleared on every view creation, so a flag left set by an earlier view cannot block taps
        // in this one.
        MainActivity.busy = false
        val context = binding!!.root.context
        // Shared preferences singleton, created on first use
        if (AppPreferences.instance == null) {
            val appPreferences = AppPreferences()
            // Whichever code creates AppPreferences.instance first fixes the backing file. Here
            // that file is "ApplicationPreferences" in private mode.
            val sharedPreferences =
                context.getSharedPreferences("ApplicationPreferences", Context.MODE_PRIVATE)
            appPreferences.sharedPreferences = sharedPreferences
            appPreferences.editor = sharedPreferences?.edit()
            AppPreferences.instance = appPreferences
        }
        preferences = AppPreferences.instance!!
        val database = WordDataBase.getDatabase(
            binding!!.root.context
        )
        mDao = database.wordDao()
        // The provider is scoped to this fragment. The factory, and with it a new
        // DocumentRepository, is only used when no DocumentViewModel exists yet for this fragment.
        mViewModel = ViewModelProvider(
            this,
            ViewModelFactory(DocumentRepository(mDao))
        ).get(DocumentViewModel::class.java)
        sortBar = binding!!.sortBar
        recyclerView = binding!!.recyclerView
        progressBar = binding!!.progressBar
        emptyLayout = binding!!.emptyLayout
        allowButton = binding!!.actionButton
        permissionLayout = binding!!.permissionLayout
        noResultLayout = binding!!.noResultLayout
        adapter = DocumentAdapter(
            context,
            object : DocumentRowListener {
                // Enters selection mode with the pressed row already checked. It does nothing if
                // busy is set or selection mode is already on.
                override fun onItemLongClick(position: Int) {
                    if (!MainActivity.busy) {
                        val currentAdapter = adapter
                        if (currentAdapter != null && !currentAdapter.isSelectionMode) {
                            MainActivity.busy = true
                            var item: DocumentItem? = null
                            val filtered = currentAdapter.filteredList
                            if (filtered != null) {
                                item = filtered.get(position)
                            } else {
                                val items = currentAdapter.items
                                if (items != null) {
                                    item = items.get(position)
                                }
                            }
                            if (item != null) {
                                item.isChecked = true
                            }
                            // Selection mode is switched on before the toolbar is changed, so the
                            // menus shown below match the adapter state.
                            adapter?.setSelectionMode(true)
                            if (activity != null) {
                                (activity as MainActivity?)!!.setNavigationIcon()
                                (activity as MainActivity?)!!.setSelectedCount(1)
                                (activity as MainActivity?)!!.disableSwipe()
                                // A single row is then all of the list
                                if (currentAdapter.itemCount == 1) (activity as MainActivity?)!!.showFavouriteAllSelectedMenu()
                                else (activity as MainActivity?)!!.showFavouriteSelectionMenu()
                                (activity as MainActivity?)!!.hideResults()
                                (activity as MainActivity?)!!.searchEditText?.visibility =
                                    View.GONE
                            }
                            // Sorting is blocked while rows are selected. restoreToolbar enables
                            // it again.
                            sortBar?.setEnabled(false)
                            MainActivity.busy = false
                        }
                    }
                }

                // While no search is active filteredList is null, and noResultLayout keeps
                // whatever visibility it had.
                override fun onDataChanged() {
                    // Nothing changes until a filtered list exists.
                    if (adapter != null && adapter!!.filteredList != null) {
                        if (adapter!!.filteredList != null && adapter!!.filteredList!!.size == 0) {
                            noResultLayout?.visibility = View.VISIBLE
                        } else {
                            noResultLayout?.visibility = View.GONE
                        }
                    }
                }

                // Counts checked rows by walking indexes 0 until itemCount in the active list,
                // then picks the menu. Example: with 5 rows, 2 checked gives setSelectedCount(2)
                // and the partial-selection menu, 5 checked gives the all-selected menu, and 0
                // gives the none-selected menu. itemCount is assumed to match the active list's
                // length.
                override fun onSelectionChanged() {
                    if (!MainActivity.busy) {
                        MainActivity.busy = true
                        var selectedCount = 0
                        if (adapter?.filteredList != null) {
                            var i = 0
                            val itemCount = adapter!!.itemCount
                            while (true) {
                                if (i >= itemCount) {
                                    break
                                }
                                val filtered = adapter?.filteredList
                                if (filtered != null) {
                                    val documentItem: DocumentItem? = filtered.get(i)
                                    if (documentItem != null && documentItem.isChecked) {
                                        selectedCount++
                                    }
                                }
                                i++
                            }
                        } else {
                            var i = 0
                            val itemCount = adapter!!.itemCount
                            while (true) {
                                if (i >= itemCount) {
                                    break
                                }
                                val items = adapter?.items
                                if (items != null) {
                                    val documentItem: DocumentItem? =
                                        items.get(i)
                                    if (documentItem != null && documentItem.isChecked) {
                                        selectedCount++
                                    }
                                }
                                i++
                            }
                        }
                        // The count is computed even when detached, but the toolbar is only
                        // updated while an activity exists.
                        if (activity != null) {
                            (activity as MainActivity?)!!.setSelectedCount(selectedCount)
                            if (selectedCount == 0) {
                                (activity as MainActivity?)!!.showFavouriteNoneSelectedMenu()
                            } else if (selectedCount == adapter!!.itemCount) {
                                (activity as MainActivity?)!!.showFavouriteAllSelectedMenu()
                            } else {
                                (activity as MainActivity?)!!.showFavouriteSelectionMenu()
                            }
                        }
                        MainActivity.busy = false
                    }
                }

                override fun onVertButtonClick(position: Int) {
                    if (!MainActivity.busy) {
                        // busy is cleared once showBottomSheet returns, which happens after show()
                        // and not on dismissal, so other taps work while the sheet is open.
                        CoroutineScope(Dispatchers.Main).launch {
                            MainActivity.busy = true
                            showBottomSheet(position)
                            MainActivity.busy = false
                        }
                    }
                }

                override fun onFavButtonClick(position: Int) {
                    if (!MainActivity.busy) {
                        // Set before the launch, so a second tap before the coroutine runs is ignored
                        MainActivity.busy = true
                        // The CoroutineScope is created on the spot and is not tied to the
                        // fragment lifecycle, so the coroutine can outlive the view.
                        CoroutineScope(Dispatchers.Main).launch {
                            val currentAdapter = adapter
                            // The item is resolved on the main thread before switching to IO, so
                            // the lookup sees the list as it was when tapped.
                            val item: DocumentItem? = if (currentAdapter?.filteredList != null) {
                                currentAdapter.filteredList?.get(position)
                            } else {
                                currentAdapter?.items?.get(position)
                            }
                            // All DAO calls run on Dispatchers.IO. If no record exists for the
                            // path, nothing changes but the reload below still runs.
                            withContext(Dispatchers.IO) {
                                if (mDao.findByPath(item?.filePath) != null) {
                                    val record = mDao.findByPath(item?.filePath)
                                    // Records still used elsewhere are only unmarked, others are removed
                                    if (record != null && record.isRecent) {
                                        item?.isFav = false
                                        mDao.setFavorite(item?.filePath, false)
                                        activity?.runOnUiThread(UiRunnable(this@FavouriteFragment, 2))
                                    } else {
                                        item?.isFav = false
                                        mDao.deleteWord(mDao.findByPath(item?.filePath))
                                        activity?.runOnUiThread(
                                            DelegateRunnable(this@FavouriteFragment, 2)
                                        )
                                    }
                                }
                            }
                            // Reloads after the database change so the removed favourite leaves
                            // the list; skipped when the view went away meanwhile.
                            binding?.root?.context?.let { mViewModel.loadDocuments(it) }
                            MainActivity.busy = false
                        }
                    }
                }

                // Opens the tapped document in WordViewerActivity. busy stays set until the
                // activity result arrives or the fragment resumes.
                override fun onItemClick(position: Int) {
                    // The event is recorded before the busy check, so it is logged even when the
                    // tap is then ignored.
                    d_2.a().p("doc_opened")
                    if (!MainActivity.busy) {
                        MainActivity.busy = true
                        var item: DocumentItem? = null
                        if (adapter?.filteredList != null) {
                            item = adapter?.filteredList?.get(position)
                        } else if (adapter != null && adapter!!.items != null) {
                            item = adapter!!.items!!.get(position)
                        }
                        // If neither list exists, item stays null and the viewer receives a null
                        // extra.
                        val intent = Intent(activity, WordViewerActivity::class.java)
                        intent.putExtra("Serializable_Extra", item)
                        // 153 is the code onActivityResult matches to run the viewer cleanup.
                        startActivityForResult(intent, 153)
                    }
                }
            },
            0
        )
        recyclerView?.setLayoutManager(LinearLayoutManager(activity))
        recyclerView?.setAdapter(adapter)
        listObserver = ListObserver(this, 4)
        permissionObserver = ListObserver(this, 1)
        // Without storage access, loading waits for permissionState through permissionObserver instead
        // of starting now.
        if (!hasStoragePermission()) {
            MainActivity.permissionState.observe(
                viewLifecycleOwner,
                permissionObserver!!
            )
        } else {
            observeData()
        }
        sortBar?.setOnClickListener(SortOrBackClickListener(this, 4))
        allowButton?.setOnClickListener(ActionClickListener(this, 4))
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding drops the view references. Later binding!! uses throw until the
        // next onCreateView.
        binding = null
    }

    /**
     * The MediaStore row is deleted first, then the file, then the database record. position refers
     * to filteredList when it exists, otherwise to items. Any exception is printed and the
     * remaining steps are skipped.
     */
    suspend fun deleteFileFromStorage(file: File?, position: Int, refresh: Boolean) {
        try {
            val contentResolver = binding!!.root.context.getContentResolver()
            // Removes MediaStore rows whose DATA column equals the absolute path. A null file
            // passes a null selection argument.
            contentResolver.delete(
                MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + "=?",
                arrayOf<String?>(file?.absolutePath)
            )
            if (file != null && file.exists()) {
                file.delete()
            }
            // The position is resolved after the file is gone but before its record is removed, so
            // the list must not have been reloaded in between.
            val currentAdapter = adapter
            val item: DocumentItem? = if (currentAdapter?.filteredList != null) {
                currentAdapter.filteredList?.get(position)
            } else {
                currentAdapter?.items?.get(position)
            }
            // Only an existing record is deleted. A file with no record still loses its MediaStore
            // row and disk copy.
            if (mDao.findByPath(item?.filePath) != null) {
                mDao.deleteWord(mDao.findByPath(item?.filePath))
            }
            // refresh only redraws the rows. It does not remove the item from the adapter's lists.
            if (refresh) {
                withContext(Dispatchers.Main) {
                    adapter?.notifyDataSetChanged()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // The entry its state object (ShowMenuBottomSheetContinuation) resumes: showBottomSheet with
    // an explicit continuation
    fun showMenuBottomSheet(position: Int, continuation: Continuation<Any?>): Any? {
        // The lambda takes the position as its receiver so that it can be started with an explicit
        // continuation.
        val sheet: suspend Int.() -> Unit = { showBottomSheet(this) }
        // Returns COROUTINE_SUSPENDED if showBottomSheet suspends; otherwise it returns the result
        // directly.
        return sheet.startCoroutineUninterceptedOrReturn(position, continuation)
    }

    /**
     * Builds the option sheet for one row: it resolves the item, hides the move and favourite
     * rows, fills name, size and date, gives each remaining row a listener carrying the position
     * or itemRef, and shows the sheet. It needs an attached activity, because with none the sheet
     * and its views are null and the !! accesses throw.
     */
    suspend fun showBottomSheet(position: Int) {
        val bottomSheetDialog = if (activity != null) BottomSheetDialog(activity!!) else null
        bottomSheetDialog?.setContentView(R.layout.layout_options)
        // The chosen document, shared with the option listeners
        val itemRef = Ref.ObjectRef<DocumentItem?>()
        val currentAdapter = adapter
        if (currentAdapter?.filteredList != null) {
            itemRef.element = currentAdapter.filteredList?.get(position)
        } else {
            itemRef.element = currentAdapter?.items?.get(position)
        }
        val renameRow = bottomSheetDialog?.findViewById<RelativeLayout>(R.id.rn_id)
        val deleteRow = bottomSheetDialog?.findViewById<RelativeLayout>(R.id.dl_id)
        val shareRow = bottomSheetDialog?.findViewById<RelativeLayout>(R.id.sh_id)
        val confirmDeleteRow = bottomSheetDialog?.findViewById<RelativeLayout>(R.id.cp_id)
        val favouriteRow = bottomSheetDialog?.findViewById<RelativeLayout>(R.id.fvrt_id)
        val moveRow = bottomSheetDialog?.findViewById<RelativeLayout>(R.id.mv_id)
        val detailsRow = bottomSheetDialog?.findViewById<RelativeLayout>(R.id.ir_id)
        val removeFavouriteRow = bottomSheetDialog?.findViewById<RelativeLayout>(R.id.pt_id)
        val driveRow = bottomSheetDialog?.findViewById<RelativeLayout>(R.id.op_id)
        val nameText = bottomSheetDialog?.findViewById<TextView>(R.id.doc_name)
        val sizeText = bottomSheetDialog?.findViewById<TextView>(R.id.doc_size)
        val dateText = bottomSheetDialog?.findViewById<TextView>(R.id.doc_date)
        moveRow!!.visibility = View.GONE
        favouriteRow!!.visibility = View.GONE
        val favouriteText = bottomSheetDialog!!.findViewById<TextView>(R.id.favoutitestext)
        val favouriteIconView =
            bottomSheetDialog.findViewById<AppCompatImageView>(R.id.favourites_icon)
        // Title and icon are computed on Dispatchers.IO. Each resolver gets its own fresh Ref to
        // fill, and the title must come back non-null.
        val favouriteTitle: String = withContext(Dispatchers.IO) {
            ResolveMenuTitle(this@FavouriteFragment, itemRef, Ref.ObjectRef())()!!
        }
        val favouriteIcon: Int = withContext(Dispatchers.IO) {
            ResolveMenuIcon(this@FavouriteFragment, itemRef, Ref.IntRef())()
        }
        val fileName = itemRef.element?.fileName
        val size: Double? = itemRef.element?.fileSize
        val date: Long? = itemRef.element?.modifiedTime
        var displayName = fileName
        // Example: "report.v2.docx" has its first dot at index 6 and shows as "report", while
        // ".hidden" has its dot at 0 and is shown whole.
        val dotIndex: Int? = fileName?.indexOf(".")
        // Only names with a dot after the first character are cut at the first dot. Names with no
        // dot, or starting with a dot, are shown whole.
        if (dotIndex!! > 0) {
            displayName = fileName!!.substring(0, dotIndex)
        }
        favouriteText?.text = favouriteTitle
        favouriteIconView?.setImageResource(favouriteIcon)
        nameText!!.text = displayName
        // Size and date use the formatters below, so a null size shows as an empty string.
        sizeText!!.text = formatFileSize(size)
        dateText!!.text = formatDate(date)
        renameRow!!.setOnClickListener(
            DialogActionListener(
                bottomSheetDialog,
                this,
                position,
                1
            )
        )
        shareRow!!.setOnClickListener(
            OptionClickListener(
                bottomSheetDialog,
                this,
                position,
                1
            )
        )
        confirmDeleteRow!!.setOnClickListener(
            MultiActionClickListener(
                bottomSheetDialog,
                this,
                position,
                1
            )
        )
        driveRow!!.setOnClickListener(
            ShareFileListener(
                bottomSheetDialog,
                this,
                position,
                1
            )
        )
        // favouriteRow was hidden above, but it still receives a listener.
        favouriteRow.setOnClickListener(ActionClickListener(bottomSheetDialog, 2))
        moveRow.setOnClickListener(NoopClickListener())
        // This listener gets itemRef rather than the position, so it acts on the item resolved
        // when the sheet opened, even if the list changes meanwhile.
        removeFavouriteRow!!.setOnClickListener(RemoveFavouriteClickListener(this, bottomSheetDialog, itemRef))
        deleteRow!!.setOnClickListener(
            DeleteRowClickListener(
                this,
                position,
                bottomSheetDialog
            )
        )
        detailsRow!!.setOnClickListener(
            ItemSheetClickListener(this, bottomSheetDialog, itemRef)
        )
        bottomSheetDialog.setOnShowListener(BottomSheetShowListener(bottomSheetDialog, 1))
        // setCanceledOnTouchOutside(true) lets a tap outside the sheet dismiss it, which runs the
        // dismiss listener.
        bottomSheetDialog.setOnDismissListener(DismissListener(0))
        bottomSheetDialog.setCanceledOnTouchOutside(true)
        bottomSheetDialog.show()
    }

    /**
     * Divides by 1024 up to three times and stops at GB. Examples: 512.0 gives "512 B", 1536.0
     * gives "1.5 KB", 3221225472.0 gives "3.0 GB", and 2048 GiB gives "2048.0 GB". A null size
     * gives "".
     */
    fun formatFileSize(size: Double?): String {
        return if (size != null) {
            if (size >= 1024.0) {
                var value = size / 1024.0
                val unit: String
                if (value >= 1024.0) {
                    value /= 1024.0
                    if (value >= 1024.0) {
                        value /= 1024.0
                        unit = " GB"
                    } else {
                        unit = " MB"
                    }
                } else {
                    unit = " KB"
                }
                // String.format uses the default locale, so the decimal separator can be a comma.
                val format = String.format("%.1f", value)
                format + unit
            } else {
                "${size.toInt()} B"
            }
        } else {
            ""
        }
    }

    /**
     * The timestamp is read as milliseconds since the epoch and formatted in the default locale,
     * with no space after the comma. A null timestamp becomes the text "null", and toLong then
     * throws NumberFormatException.
     */
    fun formatDate(timestamp: Long?): String {
        val date = timestamp.toString().toLong()
        return SimpleDateFormat("MMM dd,yyyy").format(date)
    }

    /**
     * Saves the chosen sort key and reloads through the view model. action_feedback maps to
     * "date". For any other id it returns false, so the menu item counts as unhandled.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        var handled = true
        when (menuItem.getItemId()) {
            R.id.action_feedback -> {
                preferences?.saveSortType("date")
                mViewModel.loadDocuments(binding!!.root.context)
            }
            R.id.action_name -> {
                preferences?.saveSortType("name")
                mViewModel.loadDocuments(binding!!.root.context)
            }
            R.id.action_size -> {
                preferences?.saveSortType("size")
                mViewModel.loadDocuments(binding!!.root.context)
            }
            else -> handled = false
        }
        return handled
    }

    /**
     * Builds a new non-cancelable dialog on each call and puts message in its dialog_title view.
     * It keeps text_1, text_2 and circular_progress in fields so they can be updated while the
     * dialog is shown.
     */
    fun showProgressDialog(message: String?) {
        val builder: AlertDialog.Builder? =
            if (activity != null) AlertDialog.Builder(activity!!) else null
        val dialogView = layoutInflater.inflate(R.layout.layout_progress_progress_dialog, null)
        builder?.setView(dialogView)
        messageText = dialogView.findViewById(R.id.text_1)
        titleText = dialogView.findViewById(R.id.text_2)
        progressIndicator = dialogView.findViewById(R.id.circular_progress)
        dialogView.findViewById<TextView>(R.id.dialog_title)!!.setText(message)
        dialog = builder?.create()
        dialog?.getWindow()?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.setCancelable(false)
        dialog?.show()
        // The dismiss listener is attached after show(). With no activity, builder and dialog stay
        // null and nothing is shown.
        dialog?.setOnDismissListener(DialogDismissListener(this, 1))
    }

    /**
     * Deletes depth-first: all children before their directory, because File.delete only removes
     * empty directories. Failed deletes are not reported. listFiles!! throws if a directory's
     * contents cannot be listed.
     */
    fun deleteRecursively(file: File) {
        if (file.isDirectory) {
            for (child in file.listFiles()!!) {
                deleteRecursively(child)
            }
        }
        file.delete()
    }

    /**
     * Shows the progress bar, then registers listObserver on documents.
     */
    fun observeData() {
        progressBar?.visibility = View.VISIBLE
        val observer = listObserver
        if (observer != null) {
            // Removing first means the observer ends up registered once, under the current
            // viewLifecycleOwner, even when this runs a second time after permission is granted.
            mViewModel.documents.removeObserver(observer)
        }
        if (observer != null) {
            mViewModel.documents.observe(viewLifecycleOwner, observer)
        }
    }

    /**
     * Applies the same keep-or-delete rule as the favourite button, but it only redraws the rows
     * and does not reload the list. The DAO calls run on the caller's dispatcher.
     */
    suspend fun removeFavourite(documentItem: DocumentItem) {
        if (mDao.findByPath(documentItem.filePath) != null) {
            val record = mDao.findByPath(documentItem.filePath)
            if (record != null && record.isRecent) {
                documentItem.isFav = false
                mDao.setFavorite(documentItem.filePath, false)
            } else {
                documentItem.isFav = false
                mDao.deleteWord(mDao.findByPath(documentItem.filePath))
            }
            withContext(Dispatchers.Main) {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Undoes what onItemLongClick changed: it leaves selection mode, clears the marks, and
     * restores the toolbar, swipe, search field and sortBar.
     */
    fun restoreToolbar() {
        adapter?.setSelectionMode(false)
        adapter?.clearSelection()
        if (activity != null) {
            val mainActivity = activity as MainActivity?
            mainActivity!!.toolbar?.setTitle(mainActivity.getString(R.string.txt_all_files))
            (activity as MainActivity?)!!.toolbar?.setNavigationIcon(null)
            (activity as MainActivity?)!!.showResults()
            (activity as MainActivity?)!!.showDefaultMenu()
            (activity as MainActivity?)!!.enableSwipe()
            (activity as MainActivity?)!!.searchEditText?.visibility = View.VISIBLE
        }
        sortBar?.setEnabled(true)
    }

    override fun onResume() {
        if (hasStoragePermission()) {
            val currentAdapter = adapter
            // The reload is skipped while a search is active, so filtered results are not
            // replaced.
            if (currentAdapter != null && !currentAdapter.isSearching) {
                mViewModel.loadDocuments(binding!!.root.context)
            }
        } else if ((activity as MainActivity?)!!.savedPermissionState != null) {
            MainActivity.permissionState.value = (activity as MainActivity?)!!.savedPermissionState
            (activity as MainActivity?)!!.savedPermissionState = null
        }
        MainActivity.busy = false
        super.onResume()
    }

    /**
     * From API 30 all-files access is required. Below that, read and write must both be granted.
     */
    fun hasStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            // Both checks need the view's context, so below API 30 this must run while the binding
            // exists.
            val readPermission = ContextCompat.checkSelfPermission(
                binding!!.root.context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            val writePermission = ContextCompat.checkSelfPermission(
                binding!!.root.context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED
        }
    }
}
