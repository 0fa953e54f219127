package app.favourites

import android.content.Intent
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

class FavouriteFragment : Fragment(),
    PopupMenu.OnMenuItemClickListener {
    val requestCode = 1
    var binding: RecyclerScreenBinding? = null
    var progressBar: ProgressBar? = null
    var recyclerView: RecyclerView? = null
    var emptyLayout: RelativeLayout? = null
    var permissionObserver: ListObserver? = null
    var listObserver: ListObserver? = null
    var noResultLayout: RelativeLayout? = null
    var sortBar: RelativeLayout? = null
    var permissionLayout: RelativeLayout? = null
    var adapter: DocumentAdapter? = null
    var allowButton: Button? = null
    lateinit var mViewModel: DocumentViewModel
    lateinit var mDao: WordDao
    var preferences: AppPreferences? = null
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
            if (hasStoragePermission()) {
                MainActivity.permissionState.value = "allowed"
            } else {
                MainActivity.permissionState.value = "perdenied"
            }
        }
        // 153: back from the document viewer
        if (requestCode == 153) {
            // Runs on a new thread, so the UI thread is not held when the viewer returns.
            Thread(TempPicCleaner(this, 0)).start()
            ViewerHelper.onViewerClosed(activity as MainActivity)
        }
        // onItemClick leaves isBusy set while the viewer is open. It is cleared here for every
        // request code, and again in onResume, so taps work after returning.
        MainActivity.busy = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?
    ): View {
        binding =
            DataBindingUtil.inflate<RecyclerScreenBinding>(
                inflater,
                R.layout.fragment_recycler_screen,
                viewGroup,
                false
            )
        ViewDataBindingHelper.initialize()
        MainActivity.busy = false
        val preferencesContext = binding!!.root.context
        // Shared preferences singleton, created on first use
        if (AppPreferences.instance == null) {
            val appPreferences = AppPreferences()
            val sharedPreferences =
                preferencesContext.getSharedPreferences("ApplicationPreferences", 0)
            appPreferences.sharedPreferences = sharedPreferences
            appPreferences.editor = sharedPreferences?.edit()
            AppPreferences.instance = appPreferences
        }
        preferences = AppPreferences.instance!!
        val database = WordDataBase.getDatabase(
            binding!!.root.context
        )
        mDao = database.wordDao()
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
        val context = binding!!.root.context
        adapter = DocumentAdapter(
            context,
            object : DocumentRowListener {
                // Entering selection mode marks the pressed item as the first selection, so the
                // count starts at 1. The position indexes filteredList when present, otherwise
                // items.
                override fun onItemLongClick(position: Int) {
                    if (!MainActivity.busy) {
                        val adapter2 = adapter
                        if (adapter2 != null && !adapter2.isSelectionMode) {
                            MainActivity.busy = true
                            var a: DocumentItem? = null
                            val filtered = adapter2.filteredList
                            if (filtered != null) {
                                a = filtered.get(position)
                            } else {
                                val items = adapter2.items
                                if (items != null) {
                                    a = items.get(position) as DocumentItem?
                                }
                            }
                            if (a != null) {
                                a.isChecked = true
                            }
                            adapter?.setSelectionMode(true)
                            if (activity != null) {
                                (activity as MainActivity?)!!.setNavigationIcon()
                                (activity as MainActivity?)!!.setSelectedCount(1)
                                (activity as MainActivity?)!!.disableSwipe()
                                // A single row is then all of the list
                                if (adapter2.itemCount == 1) (activity as MainActivity?)!!.showFavouriteAllSelectedMenu()
                                else (activity as MainActivity?)!!.showFavouriteSelectionMenu()
                                (activity as MainActivity?)!!.hideResults()
                                (activity as MainActivity?)!!.searchEditText?.visibility =
                                    View.GONE
                            }
                            // Stays disabled during selection; restoreToolbar turns it back on.
                            sortBar?.setEnabled(false)
                            MainActivity.busy = false
                        }
                    }
                }

                override fun onDataChanged() {
                    // Nothing changes until a filtered list exists. Visibility 0 is VISIBLE and 8
                    // is GONE.
                    if (adapter != null && adapter!!.filteredList != null) {
                        if (adapter!!.filteredList != null && adapter!!.filteredList!!.size == 0) {
                            noResultLayout?.visibility = 0
                        } else {
                            noResultLayout?.visibility = 8
                        }
                    }
                }

                // Counts the selected items among the first itemCount entries of filteredList, or
                // of items when there is no filter. With 5 items, 0 selected marks none, 5 marks
                // all, and 2 marks a partial selection.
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
                            val itemCount2 = adapter!!.itemCount
                            while (true) {
                                if (i >= itemCount2) {
                                    break
                                }
                                val items = adapter?.items
                                if (items != null) {
                                    val documentItem: DocumentItem? =
                                        items.get(i) as DocumentItem?
                                    if (documentItem != null && documentItem.isChecked) {
                                        selectedCount++
                                    }
                                }
                                i++
                            }
                        }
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
                        // showBottomSheet suspends, so it runs in a coroutine on Main, and views
                        // stay on the UI thread.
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
                        CoroutineScope(Dispatchers.Main).launch {
                            val adapter2 = adapter
                            val a: DocumentItem? = if (adapter2?.filteredList != null) {
                                adapter2.filteredList?.get(position)
                            } else {
                                adapter2?.items?.get(position) as DocumentItem?
                            }
                            // Database lookups and writes run on IO. The reload below waits until
                            // this block finishes, so it sees the change.
                            withContext(Dispatchers.IO) {
                                if (mDao.findByPath(a?.filePath) != null) {
                                    val findByPath = mDao.findByPath(a?.filePath)
                                    // Records still used elsewhere are only unmarked, others are removed
                                    if (findByPath != null && findByPath.isRecent) {
                                        a?.isFav = false
                                        mDao.setFavorite(a?.filePath, false)
                                        activity?.runOnUiThread(UiRunnable(this@FavouriteFragment, 2))
                                    } else {
                                        a?.isFav = false
                                        mDao.deleteWord(mDao.findByPath(a?.filePath))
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

                override fun onItemClick(position: Int) {
                    // The event is recorded before the isBusy check, so it is logged even when the
                    // tap is then ignored.
                    d_2.a().p("doc_opened")
                    if (!MainActivity.busy) {
                        MainActivity.busy = true
                        var a: DocumentItem? = null
                        if (adapter?.filteredList != null) {
                            a = adapter?.filteredList?.get(position)
                        } else if (adapter != null && adapter!!.items != null) {
                            a = adapter!!.items!!.get(position) as DocumentItem?
                        }
                        val intent = Intent(activity, WordViewerActivity::class.java)
                        intent.putExtra("Serializable_Extra", a)
                        // Request code 153 is handled in onActivityResult when the viewer returns.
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

    /**
     * The binding is released with the view. Methods that use binding!! must not run after this.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The MediaStore row is deleted first, then the file, then the database record. Index i refers
     * to filteredList when it exists, otherwise to items. Any exception is printed and the
     * remaining steps are skipped.
     */
    suspend fun deleteFileFromStorage(file: File?, i: Int, refresh: Boolean) {
        try {
            val contentResolver = binding!!.root.context.getContentResolver()
            contentResolver.delete(
                MediaStore.Files.getContentUri("external"),
                "_data=?",
                arrayOf<String?>(file?.absolutePath)
            )
            if (file != null && file.exists()) {
                file.delete()
            }
            val adapter2 = adapter
            val item: DocumentItem? = if (adapter2?.filteredList != null) {
                adapter2.filteredList?.get(i)
            } else {
                adapter2?.items?.get(i) as DocumentItem?
            }
            // The record is deleted only when one exists for the path.
            if (mDao.findByPath(item?.filePath) != null) {
                mDao.deleteWord(mDao.findByPath(item?.filePath))
            }
            // When refresh is false, the caller is left to refresh the list.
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
    fun showMenuBottomSheet(i: Int, continuation: Continuation<Any?>): Any? {
        val sheet: suspend Int.() -> Unit = { showBottomSheet(this) }
        return sheet.startCoroutineUninterceptedOrReturn(i, continuation)
    }

    suspend fun showBottomSheet(i: Int) {
        val bottomSheetDialog = if (activity != null) BottomSheetDialog(activity!!) else null
        bottomSheetDialog?.setContentView(R.layout.layout_options)
        // The chosen document, shared with the option listeners
        val itemRef = Ref.ObjectRef<DocumentItem?>()
        val adapter2 = adapter
        if (adapter2?.filteredList != null) {
            itemRef.element = adapter2.filteredList?.get(i)
        } else {
            itemRef.element = adapter2?.items?.get(i) as DocumentItem?
        }
        val relativeLayout = bottomSheetDialog?.findViewById<View?>(R.id.rn_id) as RelativeLayout?
        val relativeLayout2 = bottomSheetDialog?.findViewById<View?>(R.id.dl_id) as RelativeLayout?
        val relativeLayout3 = bottomSheetDialog?.findViewById<View?>(R.id.sh_id) as RelativeLayout?
        val relativeLayout4 = bottomSheetDialog?.findViewById<View?>(R.id.cp_id) as RelativeLayout?
        val relativeLayout5 = bottomSheetDialog?.findViewById<View?>(R.id.fvrt_id) as RelativeLayout?
        val relativeLayout6 = bottomSheetDialog?.findViewById<View?>(R.id.mv_id) as RelativeLayout?
        val relativeLayout7 = bottomSheetDialog?.findViewById<View?>(R.id.ir_id) as RelativeLayout?
        val relativeLayout8 = bottomSheetDialog?.findViewById<View?>(R.id.pt_id) as RelativeLayout?
        val relativeLayout9 = bottomSheetDialog?.findViewById<View?>(R.id.op_id) as RelativeLayout?
        val textView = bottomSheetDialog?.findViewById<View?>(R.id.doc_name) as TextView?
        val textView2 = bottomSheetDialog?.findViewById<View?>(R.id.doc_size) as TextView?
        val textView3 = bottomSheetDialog?.findViewById<View?>(R.id.doc_date) as TextView?
        relativeLayout6!!.visibility = 8
        // The move and favourite rows are hidden in this sheet.
        relativeLayout5!!.visibility = 8
        val textView4 = bottomSheetDialog!!.findViewById<View?>(R.id.favoutitestext) as TextView?
        val appCompatImageView =
            bottomSheetDialog.findViewById<View?>(R.id.favourites_icon) as AppCompatImageView?
        var favouriteTitle: String = getString(R.string.add_favourites)
        @Suppress("UNCHECKED_CAST")
        val documentRef = itemRef as Ref.ObjectRef<DocumentItem>
        var favouriteIcon: Int = R.drawable.ic_empty
        favouriteTitle = withContext(Dispatchers.IO) {
            ResolveMenuTitle(this@FavouriteFragment, documentRef, Ref.ObjectRef())()!!
        }
        favouriteIcon = withContext(Dispatchers.IO) {
            ResolveMenuIcon(this@FavouriteFragment, documentRef, Ref.IntRef())()
        }
        val str = itemRef.element?.fileName
        val size: Double? = itemRef.element?.fileSize
        val date: Long? = itemRef.element?.modifiedTime
        var str2 = str
        val dotIndex: Int? = str?.indexOf(".")
        // Only names with a dot after the first character go through U0_2.b. Names with no dot, or
        // starting with a dot, are shown whole.
        if (dotIndex!! > 0) {
            str2 = str!!.substring(0, dotIndex)
        }
        textView4?.text = favouriteTitle
        appCompatImageView?.setImageResource(favouriteIcon)
        textView!!.text = str2
        textView2!!.text = formatFileSize(size)
        textView3!!.text = formatDate(date)
        relativeLayout!!.setOnClickListener(
            DialogActionListener(
                bottomSheetDialog,
                this,
                i,
                1
            )
        )
        relativeLayout3!!.setOnClickListener(
            OptionClickListener(
                bottomSheetDialog,
                this,
                i,
                1
            )
        )
        relativeLayout4!!.setOnClickListener(
            MultiActionClickListener(
                bottomSheetDialog,
                this,
                i,
                1
            )
        )
        relativeLayout9!!.setOnClickListener(
            ShareFileListener(
                bottomSheetDialog,
                this,
                i,
                1
            )
        )
        relativeLayout5.setOnClickListener(ActionClickListener(bottomSheetDialog, 2))
        relativeLayout6.setOnClickListener(NoopClickListener())
        relativeLayout8!!.setOnClickListener(RemoveFavouriteClickListener(this, bottomSheetDialog, itemRef))
        relativeLayout2!!.setOnClickListener(
            DeleteRowClickListener(
                this,
                i,
                bottomSheetDialog
            )
        )
        relativeLayout7!!.setOnClickListener(
            ItemSheetClickListener(this, bottomSheetDialog, itemRef)
        )
        bottomSheetDialog.setOnShowListener(BottomSheetShowListener(bottomSheetDialog, 1))
        bottomSheetDialog.setOnDismissListener(DismissListener(0))
        bottomSheetDialog.setCanceledOnTouchOutside(true)
        bottomSheetDialog.show()
    }

    /**
     * Sizes are in bytes with 1024 steps and one decimal in the default locale. 1023 gives "1023
     * B", 1536 gives "1.5 KB", 3145728 gives "3.0 MB" and null gives "". GB is the top unit, so
     * 2048 GB shows as "2048.0 GB".
     */
    fun formatFileSize(size: Double?): String {
        return if (size != null) {
            if (size >= 1024.0) {
                var value = size / 1024.0
                val str2: String
                if (value >= 1024.0) {
                    value /= 1024.0
                    if (value >= 1024.0) {
                        value /= 1024.0
                        str2 = " GB"
                    } else {
                        str2 = " MB"
                    }
                } else {
                    str2 = " KB"
                }
                val format = String.format("%.1f", *arrayOf<Any>(value))
                format + str2
            } else {
                "${size.toInt()} B"
            }
        } else {
            ""
        }
    }

    /**
     * Takes epoch milliseconds, e.g. Jan 05,2024 with no space after the comma. A null date
     * becomes the text "null", and toLong() then throws NumberFormatException.
     */
    fun formatDate(l: Long?): String {
        val parseLong = l.toString().toLong()
        return SimpleDateFormat("MMM dd,yyyy").format(parseLong)
    }

    /**
     * The sort type is saved before reloading, so the reload uses it. action_feedback selects date
     * order. Other ids return false and are not consumed.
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
     * The dialog cannot be cancelled, so it stays until dismissed in code. The text and progress
     * views are kept in fields for later updates.
     */
    fun showProgressDialog(str: String?) {
        val builder: AlertDialog.Builder? =
            if (activity != null) AlertDialog.Builder(activity!!) else null
        val inflate = layoutInflater.inflate(R.layout.layout_progress_progress_dialog, null)
        builder?.setView(inflate)
        messageText = inflate.findViewById<View?>(R.id.text_1) as TextView?
        titleText = inflate.findViewById<View?>(R.id.text_2) as TextView?
        progressIndicator = inflate.findViewById<View?>(R.id.circular_progress) as ProgressBar?
        (inflate.findViewById<View?>(R.id.dialog_title) as TextView?)!!.setText(str as CharSequence?)
        dialog = builder?.create()
        dialog?.getWindow()?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.setCancelable(false)
        dialog?.show()
        dialog?.setOnDismissListener(DialogDismissListener(this, 1))
    }

    /**
     * Children are deleted first, because File.delete fails on a directory that still has entries.
     */
    fun deleteRecursively(file: File) {
        if (file.isDirectory) {
            for (file2 in file.listFiles()!!) {
                deleteRecursively(file2)
            }
        }
        file.delete()
    }

    /**
     * Removing before observing keeps listObserver registered once when this runs again, for
     * example after permission arrives. LiveData ignores removing an observer that was never
     * added.
     */
    fun observeData() {
        progressBar?.visibility = View.VISIBLE
        val observer = listObserver
        if (observer != null) {
            mViewModel.documents.removeObserver(observer)
        }
        val observer2 = listObserver
        if (observer2 != null) {
            mViewModel.documents.observe(viewLifecycleOwner, observer2)
        }
    }

    /**
     * Same rule as the favourite button. DAO calls run on the caller's dispatcher; only the
     * adapter refresh moves to Main. Nothing happens when no record has this path.
     */
    suspend fun removeFavourite(documentItem: DocumentItem) {
        if (mDao.findByPath(documentItem.filePath) != null) {
            val findByPath = mDao.findByPath(documentItem.filePath)
            if (findByPath != null && findByPath.isRecent) {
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

    /**
     * With permission, a reload is skipped while a search is active so results are not replaced.
     * Without it, a saved permission value is replayed once into permissionState and then cleared.
     */
    override fun onResume() {
        if (hasStoragePermission()) {
            val adapter2 = adapter
            if (adapter2 != null && !adapter2.isSearching) {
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
     * From API 30 all-files access is required. Below that, read and write must both be granted,
     * and 0 is PERMISSION_GRANTED.
     */
    fun hasStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= 30) {
            Environment.isExternalStorageManager()
        } else {
            val readPermission = ContextCompat.checkSelfPermission(
                binding!!.root.context,
                "android.permission.READ_EXTERNAL_STORAGE"
            )
            val writePermission = ContextCompat.checkSelfPermission(
                binding!!.root.context,
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
            readPermission == 0 && writePermission == 0
        }
    }
}
