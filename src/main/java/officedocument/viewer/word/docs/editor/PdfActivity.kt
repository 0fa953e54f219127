/*
 * Lists PDF documents from a database-backed view model and lets the user open, search, sort,
 * select and delete them. onCreate builds the chain from DAO to repository to factory to view
 * model, wires the adapter and the search field, and installs the listener objects, which receive
 * this activity and call back into its public members. Observation of mViewModel.documents starts
 * only in onCreateOptionsMenu, so the menu exists before any list update reaches the show*
 * methods. The isBusy flag is shared by every handler to reject overlapping actions. Whether
 * adapter.filteredList is non-null decides which list every position refers to.
 */
package officedocument.viewer.word.docs.editor

import app.repository.DocumentRepository

import app.ui.listeners.ActivityDismissListener
import app.ui.listeners.BottomSheetShowListener
import app.ui.listeners.DeleteDialogBoxCoroutine
import app.ui.listeners.DeleteSelectedCoroutine
import app.ui.listeners.DeleteSingleProgressCoroutine
import app.ui.listeners.DialogActionListener
import app.ui.listeners.DocumentSheetClickListener
import app.ui.listeners.SortOrBackClickListener
import app.ui.listeners.DeleteRowClickListener
import app.ui.listeners.SelectRowClickListener
import app.ui.listeners.MenuItemClickListener
import app.ui.listeners.MultiActionClickListener
import app.ui.listeners.PopupDismissListener
import app.ui.listeners.PopupItemClickListener
import app.ui.listeners.ShareFileListener
import app.ui.listeners.SortPopupClickListener
import app.ui.listeners.BackPressAction
import app.ui.listeners.SearchClearClickListener

import adapters.DocumentAdapter

import app.factories.ViewModelFactory

import app.ui.listeners.SearchFocusListener

import app.ui.listeners.PopupOutsideClickListener

import model.DocumentItem

import app.viewmodel.DocumentViewModel

import app.observers.ListObserver

import app.listener.DocumentRowListener

import app.word.db.WordDao

import helpers.AppPreferences
import app.ui.listeners.BackPressCallback

import support.ViewDataBindingHelper

import app.binding.ActivityPdfBinding

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog

import java.io.File
import java.text.SimpleDateFormat

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import officedocument.viewer.word.docs.editor.DataBase.WordDataBase

class PdfActivity : BaseActivity(){

    companion object { const val INITIAL_POSITION = 0 }

    /**
     * Assigned in onCreate from WordDataBase; lateinit, so any access before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var wordDao: WordDao

    /**
     * Obtained through ViewModelProvider with a custom factory, so the same instance is returned
     * across configuration changes of this activity.
     */
    lateinit var mViewModel : DocumentViewModel

    /**
     * Null until onCreate builds it; every use goes through ?. or !!, and the !! uses only run
     * from callbacks that exist after onCreate.
     */
    var adapter: DocumentAdapter? = null

    @JvmField
    var isBusy = false

    /**
     * Captured in onCreateOptionsMenu; until then the show* and hide methods do nothing because
     * they operate through menu?.apply.
     */
    var menu: Menu? = null

    var emptyView : RelativeLayout? = null

    var progressBar: ProgressBar? = null

    var toolbar: Toolbar? = null

    var preferences: AppPreferences? = null

    lateinit var binding: ActivityPdfBinding

    /**
     * This field and the three below are filled by showDeletingDialog and kept so code outside it
     * can update or dismiss the progress dialog.
     */
    var progressDialog : AlertDialog? = null

    var dialogTitle: TextView? = null

    var dialogStatus: TextView? = null

    var dialogProgress: ProgressBar? = null

    @JvmField
    var pendingCount : Int = 0

    /**
     * Created in onCreate but registered on the documents LiveData only in onCreateOptionsMenu.
     */
    var itemsObserver: ListObserver? = null

    var recyclerView: RecyclerView? = null

    var selectionLayout: RelativeLayout? = null

    /**
     * Set false in onCreate and true when the search bar opens. onItemLongClick tests it with ==
     * false, so a null value would also block long presses.
     */
    var searchActive: Boolean? = null

    var searchContainer: RelativeLayout? = null

    var searchField: EditText? = null

    var clearButton: AppCompatImageView? = null

    override fun getRootView(): View = binding.root

    /**
     * binding is inflated here rather than in onCreate, so getRootView and onCreate depend on this
     * running first.
     */
    override fun setUpWindow() {
        binding = ActivityPdfBinding.inflate(layoutInflater)

        // System UI flags depend on the platform level and the current status bar appearance
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // From API 27 both light flags are available, giving dark icons on the status and
            // navigation bars alike.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Reads the current status-bar appearance through the compat controller; both
                // branches end with the same light status flag and differ only in the translucent
                // navigation flag.
                if (WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars) {
                    // Translucency is a window flag, not a system UI visibility flag
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }

            } else {
                // Below API 23 no light-bar flag exists, so both bars are made translucent
                // instead.
                window.addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

            }


    }
    }





    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, BackPressAction(this)))

        isBusy = false
        searchActive = false

        ViewDataBindingHelper.initialize()

        val context = binding.root.context
        // Creates the process-wide AppPreferences singleton once, backed by a private
        // SharedPreferences file; later activities reuse the existing instance, so its editor is
        // created only once.
        if (AppPreferences.instance == null) {
            val appPreferences = AppPreferences()
            val sharedPreferences = context.getSharedPreferences("ApplicationPreferences", Context.MODE_PRIVATE)
            appPreferences.sharedPreferences = sharedPreferences
            appPreferences.editor = sharedPreferences?.edit()
            AppPreferences.instance = appPreferences
        }
        // Cannot throw: the branch above guarantees instance is set.
        preferences = AppPreferences.instance!!

        wordDao = WordDataBase.getDatabase(binding.root.context).wordDao()

        // DAO feeds the repository, the repository feeds the factory, and the factory lets
        // ViewModelProvider build a DocumentViewModel that takes constructor arguments.
        val repository = DocumentRepository(wordDao)
        val factory = ViewModelFactory(repository)
        mViewModel = ViewModelProvider(this, factory).get(DocumentViewModel::class.java)

        recyclerView = binding.recyclerView
        progressBar = binding.progressBar
        selectionLayout = binding.selectionLayout
        emptyView = binding.emptyView
        searchContainer = binding.searchContainer
        searchField = binding.searchField
        clearButton = binding.clearButton


        toolbar = binding.toolbar
        setSupportActionBar(toolbar)
        // The navigation icon is handled by SortOrBackClickListener with mode 2, passed through as
        // given.
        toolbar?.setNavigationOnClickListener(SortOrBackClickListener(this,2))

        // The anonymous DocumentRowListener is the adapter's only route back into this activity
        // for row clicks, selection changes and data changes.
        adapter = DocumentAdapter(binding.root.context, object: DocumentRowListener {
            override fun onVertButtonClick(position: Int) {
                if (!isBusy){
                    isBusy = true
                    val bottomSheetDialog = BottomSheetDialog(this@PdfActivity)
                    bottomSheetDialog.setContentView(R.layout.more_bottom_sheet)
                    // While a search filter is active, the adapter's filteredList is non-null and
                    // the position indexes that list; otherwise it indexes items. Every position
                    // lookup in this class follows the same rule.
                    val item: DocumentItem? =
                        if (adapter?.filteredList != null) {
                            adapter?.filteredList?.get(position)
                        } else {
                            adapter?.items?.get(position)
                        }
                    // Views are looked up purely by id and several variable names do not match
                    // their ids (deleteLabel is bottomsheet_date_txt, selectRow is bottom_rename),
                    // so go by the id when changing the layout.
                    val tick = bottomSheetDialog.findViewById<AppCompatImageView>(R.id.bottom_tick)
                    val tick2 = bottomSheetDialog.findViewById<AppCompatImageView>(R.id.bottom_tick2)
                    val renameRow = bottomSheetDialog.findViewById<RelativeLayout>(R.id.bottom_fav)
                    val share = bottomSheetDialog.findViewById<RelativeLayout>(R.id.bottom_share)
                    val deleteRow = bottomSheetDialog.findViewById<RelativeLayout>(R.id.bottom_multi)
                    val selectRow = bottomSheetDialog.findViewById<RelativeLayout>(R.id.bottom_rename)
                    val sharein  = bottomSheetDialog.findViewById<RelativeLayout>(R.id.bottom_share_in)
                    val print = bottomSheetDialog.findViewById<RelativeLayout>(R.id.bottom_print)
                    val bottomMore = bottomSheetDialog.findViewById<RelativeLayout>(R.id.bottom_more)
                    val information = bottomSheetDialog.findViewById<RelativeLayout>(R.id.bottom_information)
                    val bottomDelete  = bottomSheetDialog.findViewById<RelativeLayout>(R.id.bottom_delete)
                    val nameText = bottomSheetDialog.findViewById<TextView>(R.id.bottomsheet_title_doc)
                    val sizeText = bottomSheetDialog.findViewById<TextView>(R.id.bottomsheet_doc_title)
                    val dateText = bottomSheetDialog.findViewById<TextView>(R.id.bottomsheet_size_txt)
                    val deleteLabel = bottomSheetDialog.findViewById<TextView>(R.id.bottomsheet_date_txt)
                    val bottomshareIcon = bottomSheetDialog.findViewById<AppCompatImageView>(R.id.bottom_share_icon)
                    val bottomMultiIcon = bottomSheetDialog.findViewById<AppCompatImageView>(R.id.bottom_multi_icon)
                    val bottomInShareIcon = bottomSheetDialog.findViewById<AppCompatImageView>(R.id.bottom_share_in_icon)
                    val bottomPrintIcon = bottomSheetDialog.findViewById<AppCompatImageView>(R.id.bottom_print_icon)
                    val bottomRenameIcon = bottomSheetDialog.findViewById<AppCompatImageView>(R.id.bottom_rename_icon)
                    val bottomDeletIcon = bottomSheetDialog.findViewById<AppCompatImageView>(R.id.bottom_delet_icon)

                    deleteLabel?.text = getString(R.string.delete)
                    bottomshareIcon?.setImageResource(R.drawable.bottom_share)
                    bottomshareIcon?.setBackgroundResource(R.drawable.bottom_icon_bg)
                    bottomMultiIcon?.setImageResource(R.drawable.bottom_multi)
                    bottomMultiIcon?.setBackgroundResource(R.drawable.bottom_icon_bg)
                    bottomInShareIcon?.setImageResource(R.drawable.bottom_shareoth)
                    bottomInShareIcon?.setBackgroundResource(R.drawable.bottom_icon_bg)
                    bottomPrintIcon?.setImageResource(R.drawable.bottom_print)
                    bottomPrintIcon?.setBackgroundResource(R.drawable.bottom_icon_bg)
                    bottomRenameIcon?.setImageResource(R.drawable.bottom_rename)
                    bottomRenameIcon?.setBackgroundResource(R.drawable.bottom_icon_bg)
                    bottomDeletIcon?.setImageResource(R.drawable.bottom_deletee)
                    bottomDeletIcon?.setBackgroundResource(R.drawable.bottom_icon_bg)


                    // Configures the shared more_bottom_sheet layout for this screen: the second
                    // tick shows, and the share-in, print and more rows are removed from layout.
                    tick?.visibility  = View.INVISIBLE
                    tick2?.visibility  = View.VISIBLE
                    sharein?.visibility = View.GONE
                    print?.visibility = View.GONE
                    bottomMore?.visibility = View.GONE

                    val name = item?.fileName
                    val size = item?.fileSize
                    val date = item?.modifiedTime

                    // The item must be present here: a null item makes name null and this !!
                    // throws. Only a dot after the first character strips the extension, and the
                    // cut is at the first dot, so "a.b.pdf" shows "a" while ".hidden" is shown
                    // unchanged.
                    val extensionIndex = name!!.indexOf(".")
                    val nameWithNoExtension = if (extensionIndex > 0) {
                        name.substringBefore(".")
                    } else {
                        name
                    }
                    nameText!!.text = nameWithNoExtension
                    sizeText!!.text = formatFileSize(size)
                    dateText!!.text = formatDate(date)

                    // Only the information row receives the item itself; the other rows receive
                    // the position, which stays meaningful only while the list it indexed is
                    // unchanged.
                    information!!.setOnClickListener(DocumentSheetClickListener(this@PdfActivity, bottomSheetDialog, item, 0))
                    renameRow!!.setOnClickListener(DialogActionListener(this@PdfActivity, bottomSheetDialog, position))
                    deleteRow!!.setOnClickListener(DeleteRowClickListener(this@PdfActivity, bottomSheetDialog, position))
                    selectRow!!.setOnClickListener(SelectRowClickListener(this@PdfActivity, bottomSheetDialog, position))
                    share!!.setOnClickListener(MultiActionClickListener(this@PdfActivity, bottomSheetDialog, position))
                    bottomDelete!!.setOnClickListener(ShareFileListener(this@PdfActivity, bottomSheetDialog, position))

                    bottomSheetDialog.setOnShowListener(BottomSheetShowListener(bottomSheetDialog, 0))
                    bottomSheetDialog.setOnDismissListener(ActivityDismissListener(this@PdfActivity, 0))
                    bottomSheetDialog.setCanceledOnTouchOutside(true)
                    bottomSheetDialog.show()
                    // show() returns immediately, so the guard covers only building the sheet, not
                    // the time it stays open.
                    isBusy = false
                }
            }

            // Acts only while a filter is applied: an empty filtered result shows the empty view,
            // any other result hides it. With no filter the empty view is left as it is.
            override fun onDataChanged() {
                if (adapter != null && adapter?.filteredList != null) {
                    if (adapter?.filteredList?.size == 0) {
                        emptyView?.visibility = View.VISIBLE
                        return
                    }
                    emptyView?.visibility = View.GONE
                }
            }

            override fun onFavButtonClick(position: Int) {

            }
            // Counts checked rows over 0 until itemCount in whichever list is active. With 5 rows,
            // 0 checked selects the none-selected menu, 5 the all-selected menu, and 2 the partial
            // menu; the toolbar title always shows the count.
            override fun onSelectionChanged() {
                if (!isBusy) {
                    isBusy = true
                    val selectedCount: Int
                    if (adapter?.filteredList != null) {
                        selectedCount = (0 until (adapter!!.itemCount)).count { i ->
                            adapter?.filteredList?.get(i)?.isChecked == true
                        }
                    } else {
                        selectedCount = (0 until (adapter!!.itemCount)).count { i ->
                            adapter?.items?.get(i)?.isChecked == true
                        }
                    }
                    setSelectedCount(selectedCount)
                    if (selectedCount == 0) {
                        showNoneSelectedMenuItems()
                    } else if (selectedCount == adapter!!.itemCount) {
                        showAllSelectedMenuItems()
                    } else {
                        showPartialSelectionMenuItems()
                    }
                    isBusy = false
                }
            }

            // isBusy is set and not cleared here; onResume clears it when the user returns from
            // the viewer, which blocks double taps from starting two viewers.
            override fun onItemClick(position: Int) {
                com.zipoapps.premiumhelper.d_2.a().p("doc_opened")
                if (!isBusy) {
                    isBusy = true
                    val item: DocumentItem? =
                        if (adapter?.filteredList != null) adapter?.filteredList?.get(position)
                        else adapter?.items?.get(position)

                    // The viewer receives the file path and name; the directory is empty and the
                    // download and asset flags are false.
                    val intent = Intent(this@PdfActivity, ActivityPdfViewer::class.java).apply {
                        putExtra("pdf_file_url", item?.filePath)
                        putExtra("pdf_file_title", item?.fileName)
                        putExtra("pdf_file_directory", "")
                        putExtra("enable_download", false)
                        putExtra("from_assests", false)
                    }
                    startActivity(intent)
                }
            }

            // Long press starts selection mode with just this row checked, so the title reads "1
            // Selected" and the partial-selection menu shows; it is ignored while searching.
            override fun onItemLongClick(position: Int) {
                if (!isBusy && searchActive == false) {
                    isBusy = true
                    val item: DocumentItem? =
                        if (adapter?.filteredList != null) adapter?.filteredList?.get(position)
                        else adapter?.items?.get(position)
                    item?.isChecked = true
                    adapter?.setSelectionMode(true)
                    setSelectedCount(1)
                    showPartialSelectionMenuItems()
                    isBusy = false
                }
            }
        },1 )


        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = adapter
        // Mode 2 is passed through as given; the observer is attached to the view model later, in
        // onCreateOptionsMenu.
        itemsObserver = ListObserver(this,2)

        clearButton?.setOnClickListener(SearchClearClickListener(this,2))

        // Each keystroke builds a fresh DocumentAdapter.Filter and runs it with the whole current
        // text.
        searchField?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                adapter?.let {
                    val filterQuery = s.toString()
                    val filter = DocumentAdapter.Filter(it)
                    filter.filter(filterQuery)
                    // For an empty query filteredList is reset to null after the filter call, so
                    // position lookups fall back to items and onDataChanged stops toggling the
                    // empty view.
                    if (s.isEmpty()) {
                        adapter?.filteredList = null
                        clearButton?.visibility = View.GONE
                    } else {
                        clearButton?.visibility = View.VISIBLE
                    }
                }
            }
            override fun afterTextChanged(editable: Editable) {
            }
        })
        searchField?.onFocusChangeListener = SearchFocusListener(this,2)


    }

    /**
     * Starting observation here, after this.menu is set, lets observer callbacks change menu
     * items; the progress bar is shown for the initial load.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        this.menu = menu
        progressBar?.visibility = View.VISIBLE
        itemsObserver?.let { mViewModel.documents.observe(this, it) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId ) {
            R.id.search -> {
                if (!isBusy){
                    // Search opens only when the adapter has rows.
                    if (adapter != null && adapter!!.itemCount > 0) {
                        isBusy = true
                        searchActive = true
                        searchContainer?.visibility = View.VISIBLE
                        searchField?.visibility = View.VISIBLE
                        // Clearing the text fires the TextWatcher with an empty string, which
                        // resets filteredList to null and hides the clear button, so each search
                        // starts from the full list.
                        searchField?.setText("")
                        searchField?.hint = getString(R.string.search)
                        searchField?.requestFocus()
                        hideAllMenuItems()
                        isBusy = false
                    }
                }
            }

            R.id.item_select_all -> {
                if (!isBusy){
                    isBusy = true
                    adapter?.selectAll()
                    showAllSelectedMenuItems()
                    // itemCount is taken after selectAll, so the title shows the number of rows in
                    // the active list.
                    setSelectedCount(adapter!!.itemCount)
                    isBusy = false
                }
            }
            R.id.menu_delete -> {
                if (!isBusy){
                    isBusy = true
                    // The delete runs in a new main-thread coroutine; isBusy stays true here and
                    // is left for that coroutine or onResume to clear.
                    CoroutineScope(Dispatchers.Main).launch(block = DeleteSelectedCoroutine(this@PdfActivity, null))
                }
            }
            R.id. delete_all -> {
                if (!isBusy){
                    isBusy = true
                    // Delete-all goes through a confirmation coroutine; the arguments true, -1 and
                    // null are passed as given.
                    CoroutineScope(Dispatchers.Main).launch(block = DeleteDialogBoxCoroutine(this@PdfActivity, true, -1, null))
                }
            }
            R.id.sort -> {
                if (!isBusy){
                    isBusy = true
                    // Builds the sort popup from its own layout; isBusy stays set until the
                    // popup's listeners or onResume clear it.
                    val view = (binding.root.context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.dialog_sort_options, null)
                    val sortName = view.findViewById<RelativeLayout>(R.id.sort_name)
                    val sortDate = view.findViewById<RelativeLayout>(R.id.sort_date)
                    val sortSize = view.findViewById<RelativeLayout>(R.id.sort_size)
                    val sortNameTick = view.findViewById<AppCompatImageView>(R.id.name_tick)
                    val sortDateTick = view.findViewById<AppCompatImageView>(R.id.date_tick)
                    val sortSizeTick = view.findViewById<AppCompatImageView>(R.id.size_tick)
                    val popupWindow =
                        PopupWindow(view, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true)
                    // A stored order of "default" ticks the date row, the same as "date". Any
                    // other value leaves the ticks as the layout defines them.
                    when (preferences?.sortOrder()) {
                        "date" -> {
                            sortNameTick.setImageResource(R.drawable.unselect)
                            sortDateTick.setImageResource(R.drawable.select)
                            sortSizeTick.setImageResource(R.drawable.unselect)
                        }
                        "name" -> {
                            sortNameTick.setImageResource(R.drawable.select)
                            sortDateTick.setImageResource(R.drawable.unselect)
                            sortSizeTick.setImageResource(R.drawable.unselect)
                        }
                        "size" -> {
                            sortNameTick.setImageResource(R.drawable.unselect)
                            sortDateTick.setImageResource(R.drawable.unselect)
                            sortSizeTick.setImageResource(R.drawable.select)
                        }
                        "default" -> {
                            sortNameTick.setImageResource(R.drawable.unselect)
                            sortDateTick.setImageResource(R.drawable.select)
                            sortSizeTick.setImageResource(R.drawable.unselect)
                        }
                    }
                    // Each sort row uses a different listener class with argument 0, and each
                    // receives the popup so it can close it.
                    sortName.setOnClickListener(
                        SortPopupClickListener(0, this, popupWindow)
                    )
                    sortDate.setOnClickListener(
                        PopupItemClickListener(this, popupWindow, 0)
                    )
                    sortSize.setOnClickListener(
                        MenuItemClickListener(0, this, popupWindow)
                    )
                    // The anchor is the toolbar view carrying the sort menu item's id, which
                    // exists only while that item is shown as an action.
                    val anchorView = findViewById<View>(item.itemId)
                    // The x offset is 7.6 times the _21sdp dimension, negated to shift the popup
                    // left of the anchor; if _21sdp is 50 px, the shift is -380 px. The y offset
                    // is 1 dp converted to pixels.
                    popupWindow.showAsDropDown(
                        anchorView,
                        -(7.6 * resources.getDimensionPixelSize(R.dimen._21sdp)).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics).roundToInt()
                    )
                    popupWindow.contentView.setOnClickListener(PopupOutsideClickListener(popupWindow, 3))
                    popupWindow.setOnDismissListener(PopupDismissListener(this))
                }
            }
            R.id.back -> {
                if (!isBusy){
                    isBusy = true
                    adapter?.clearSelection()
                    showNoneSelectedMenuItems()
                    setSelectedCount(0)
                    isBusy = false
                }
            }
        }
        // Returns the superclass result even for items handled above, rather than true.
        return super.onOptionsItemSelected(item)

    }

    /**
     * A resume from the viewer, a share or a system dialog reloads the list unless a query is
     * active, and always clears isBusy before super.onResume.
     */
    override fun onResume() {
        // Documents are reloaded on every resume unless a search query is active.
        if (adapter != null && !adapter!!.isSearching) {
            mViewModel.loadDocuments(applicationContext)
        }
        isBusy = false
        super.onResume()
    }

    /**
     * The value goes through toString and toLong, so a null date becomes the text "null" and
     * toLong throws NumberFormatException. The pattern has no space after the comma, and month
     * names follow the default locale.
     */
    fun formatDate(date: Long?): String {
        val millis = date.toString().toLong()
        val dateFormat = SimpleDateFormat("MMM dd,yyyy")
        return dateFormat.format(millis)
    }

    /**
     * Uses binary units: 500 gives "500 B", 1536 gives "1.5 KB", and 3,145,728 gives "3.0 MB".
     * Null gives an empty string, and %.1f follows the default locale, so some locales print a
     * decimal comma.
     */
    fun formatFileSize(size: Double?): String {
        var fileSize = ""
        if (size != null) {
            if (size < 1024) {
                fileSize = "${size.toInt()} B"
            } else if (size < 1024 * 1024) {
                val kiloBytes = size / 1024
                fileSize = "%.1f KB".format(kiloBytes)
            } else if (size < 1024 * 1024 * 1024) {
                val megaBytes = size / (1024 * 1024)
                fileSize = "%.1f MB".format(megaBytes)
            } else {
                val gigaBytes = size / (1024 * 1024 * 1024)
                fileSize = "%.1f GB".format(gigaBytes)
            }
        }
        return fileSize
    }


    /**
     * Suspends only when isDeleteAll is true. All exceptions, including an out-of-range position,
     * are caught and printed, so a failed delete never reaches the caller and a batch caller
     * simply moves on.
     */
    suspend fun deleteDocument(doc: File?, position: Int, isDeleteAll: Boolean) {
        try {

            // Remove the MediaStore entry first, then the file on disk
            val contentResolver = binding.root.context.contentResolver
            // The path is bound through the ? placeholder, so no quoting is needed; with a null
            // doc the bound argument is null.
            val selection = "${MediaStore.Files.FileColumns.DATA}=?"
            val selectionArgs = arrayOf(doc?.absolutePath)
            // Uses the "external" volume's files table, which covers files in shared storage
            // whatever their media type.
            contentResolver.delete(MediaStore.Files.getContentUri("external"), selection, selectionArgs)
            if (doc != null) {
                if (doc.exists()) {
                    doc.delete()
                }
            }
            val itemToDelete = if (adapter?.filteredList != null) {
                adapter?.filteredList?.get(position)
            } else {
                adapter?.items?.get(position)
            }

            if (isDeleteAll) {
                // Each completed delete in a delete-all run updates progress on the main thread
                // through DeleteSingleProgressCoroutine.
                withContext(Dispatchers.Main, DeleteSingleProgressCoroutine(this@PdfActivity, null))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The menu has three selection states: none selected shows only select-all, partial shows
     * delete, delete-all and select-all, and all selected shows delete, delete-all and back.
     * Search and sort stay hidden in all three.
     */
    private fun showPartialSelectionMenuItems() {
        menu?.apply {
            findItem(R.id.search)?.isVisible = false
            findItem(R.id. sort)?.isVisible = false
            findItem(R.id.menu_delete)?.isVisible = true
            findItem(R.id.delete_all)?.isVisible = true
            findItem(R.id.item_select_all)?.isVisible = true
            findItem(R.id.back)?.isVisible = false
        }
    }

    /**
     * Used while the search bar is open, so that no menu action can run against the filtered list.
     */
    fun hideAllMenuItems() {
        menu?.apply {
            findItem(R.id.search)?.isVisible = false
            findItem(R.id.sort)?.isVisible = false
            findItem(R.id.menu_delete)?.isVisible = false
            findItem(R.id.delete_all)?.isVisible = false
            findItem(R.id.item_select_all)?.isVisible = false
            findItem(R.id.back)?.isVisible = false
        }
    }

    /**
     * The title is built from a fixed English string rather than a resource.
     */
    fun setSelectedCount(count: Int) {
        toolbar?.title = "$count Selected"
    }

    /**
     * The normal browsing state: only search and sort are visible.
     */
    fun showDefaultMenuItems() {
        menu?.apply {
            findItem(R.id.search)?.isVisible = true
            findItem(R.id.sort)?.isVisible = true
            findItem(R.id.menu_delete)?.isVisible = false
            findItem(R.id.delete_all)?.isVisible = false
            findItem(R.id.item_select_all)?.isVisible = false
            findItem(R.id.back)?.isVisible = false
        }
    }

    fun showNoneSelectedMenuItems() {
        menu?.apply {
            findItem(R.id.search)?.isVisible = false
            findItem(R.id.sort)?.isVisible = false
            findItem(R.id.menu_delete)?.isVisible = false
            findItem(R.id.delete_all)?.isVisible = false
            findItem(R.id.item_select_all)?.isVisible = true
            findItem(R.id.back)?.isVisible = false
        }
    }

    fun showAllSelectedMenuItems() {
        menu?.apply {
            findItem(R.id.search)?.isVisible = false
            findItem(R.id.sort)?.isVisible = false
            findItem(R.id.menu_delete)?.isVisible = true
            findItem(R.id.delete_all)?.isVisible = true
            findItem(R.id.item_select_all)?.isVisible = false
            // Back shows only when everything is selected; its handler clears the selection and
            // returns to the none-selected state.
            findItem(R.id.back)?.isVisible = true
        }
    }

    /**
     * Turns selection mode off before clearing checks, then restores the app-name title and the
     * default menu, and closes the search bar as well.
     */
    fun exitSelectionMode() {
        adapter?.setSelectionMode(false)
        adapter?.clearSelection()
        toolbar?.title = getString(R.string.app_name)
        showDefaultMenuItems()
        searchField?.visibility = View.GONE
        searchContainer?.visibility = View.GONE
    }
    /**
     * The dialog cannot be cancelled by the user, so it stays up until code holding progressDialog
     * dismisses it. The transparent window background lets the layout's own shape show. The title,
     * status and progress views are kept in fields for progress updates, and the dismiss listener
     * is attached after show().
     */
    fun showDeletingDialog(title: String) {
        val builder = AlertDialog.Builder(this)
        val mView = layoutInflater.inflate(R.layout.progress_style_twoline, null)
        builder.setView(mView)
        dialogTitle = mView.findViewById(R.id.txtTitle)
        dialogStatus = mView.findViewById(R.id.txtStatus)
        dialogProgress = mView.findViewById(R.id.progressBar)
        val dialogSubTitle: TextView = mView.findViewById<TextView>(R.id.txtDesc)

        dialogSubTitle.text = "Deleting Files"
        progressDialog = builder.create()
        progressDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        progressDialog?.setCancelable(false)
        progressDialog?.show()
        progressDialog?.setOnDismissListener(ActivityDismissListener(this, 0))
    }

}
