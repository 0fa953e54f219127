/*
 * Hosts the main document-browsing screen: a three-page pager (home, recent, favourites) with a
 * shared search field, toolbar menus that switch with each page's selection state, the
 * storage-permission flows, and the opening of documents handed in through VIEW or SEND intents.
 * The binding is created only in setUpWindow, so everything that reads it (getRootView, onCreate)
 * needs that call to have happened first. The companion flag busy is shared by all instances and
 * gates menu actions and dialog buttons. It is set before work starts and cleared on page change,
 * resume, dialog dismissal and permission or activity results. The companion LiveData
 * permissionState carries "denied", "perdenied" or "allowed" from the permission code to the
 * dialog button, which decides its action from that value at click time.
 */
package officedocument.viewer.word.docs.editor

import adapters.DocumentAdapter
import adapters.MainPagerAdapter

import app.ui.listeners.TapTargetDismissListener

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.zipoapps.premiumhelper.ui.settings.PHSettingsActivity

import databinding.ActivityMainBinding

import helpers.AppPreferences
import helpers.LayoutWatcher
import helpers.ViewerConstants
import helpers.ViewerHelper

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import observers.KeyboardListener

import app.favourites.FavouriteShareAction
import app.favourites.FavouriteFragment
import app.favourites.FavouriteDeleteAction
import app.favourites.FavouriteUnStarCoroutine
import app.favourites.HomeFragment
import app.favourites.MultipleShareAction
import app.favourites.RecentFragment
import app.favourites.RecentRemoveAction
import app.favourites.RecentDeleteAction
import app.favourites.HomeShareAction
import app.favourites.HomeDeleteAction
import officedocument.viewer.word.docs.editor.utils.SwipeLockableViewPager

import support.ViewDataBindingHelper

import tasks.ClearTempPicturesTask

import workers.ViewerReturnTask

/**
 * Every page-dependent action here maps viewPager.currentItem to a fragment through
 * pagerAdapter.getItem and branches on the fragment type. Any page that is not Recent or Favourite
 * is cast to HomeFragment, so these branches rely on the page order fixed in onCreate.
 */
@Suppress("DEPRECATION")
class MainActivity : BaseActivity() {

    /**
     * Receives the string restored from the "savedstrval" key in onRestoreInstanceState.
     */
    var savedPermissionState: String? = null
    /**
     * Assigned in setUpWindow; reading it before that call throws
     * UninitializedPropertyAccessException, because it is lateinit.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Returns the inflated binding's root, so it carries the same precondition as binding.
     */
    override fun getRootView(): View = binding.root
    /**
     * These view references are copied from the binding in onCreate and stay null until then,
     * which is why every use goes through a safe call.
     */
    var toolbar: Toolbar? = null
    var searchEditText: EditText? = null
    var clearIcon: AppCompatImageView? = null
    var resultsLayout: LinearLayout? = null
    var homeTab: RelativeLayout? = null
    var pageOneTab: RelativeLayout? = null
    var pageTwoTab: RelativeLayout? = null
    var firstSection: TextView? = null
    var secondSection: TextView? = null
    var thirdSection: TextView? = null
    var tabIconOne: AppCompatImageView? = null
    var tabIconTwo: AppCompatImageView? = null
    var tabIconThree: AppCompatImageView? = null
    /**
     * Swiping between pages is switched off while the search field holds text and back on when it
     * is cleared, through disableSwipe and enableSwipe.
     */
    var viewPager: SwipeLockableViewPager? = null
    /**
     * Holds the three fragments in the fixed order Home (0), Recent (1), Favourite (2); the pager
     * index is turned into a fragment through this adapter everywhere.
     */
    var pagerAdapter: MainPagerAdapter? = null
    /**
     * Captured in onCreateOptionsMenu; until then every show...Menu method does nothing, because
     * each one starts with optionsMenu?.let.
     */
    var optionsMenu: Menu? = null
    /**
     * Permission sheet used below Android R, built by showPermissionDialog; on R and above
     * checkPermissions builds allFilesDialog instead.
     */
    var storagePermissionDialog: BottomSheetDialog? = null
    var allFilesDialog: BottomSheetDialog? = null
    /**
     * Points at the process-wide AppPreferences.instance, which onCreate creates if missing.
     */
    var preferences: AppPreferences? = null
    /**
     * Request code for runtime permission requests and also for launching the app details settings
     * screen from the permission sheet.
     */
    val permissionRequestCode = 1
    /**
     * Read by clearSearch: when false, the field loses focus and gets its search icon back. It
     * starts false, and nothing in this class assigns it.
     */
    var searchFocused: Boolean? = false
    /**
     * Keeps onWindowFocusChanged from opening the launching VIEW or SEND document more than once.
     * onCreate resets it to false; onNewIntent and every handled activity result set it to true.
     */
    var intentHandled: Boolean = false
    /**
     * Inflates the binding and sets up window colours. The branch picks flags by API level: below
     * M, translucent status and navigation bars; from M up to below O_MR1, a translucent
     * navigation bar only when the status bar uses light appearance; from O_MR1 on, a light
     * navigation bar.
     */
    override fun setUpWindow() {
        binding = ActivityMainBinding.inflate(layoutInflater)
        window.statusBarColor = resources.getColor(R.color.grey)

        // O_MR1 is API 27, the level where the light navigation bar flag used in the else branch
        // exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Translucent status and navigation bars: window flags, added to the others
                window.addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            } else {
                // The compat controller is only queried here for the current status-bar
                // appearance; nothing is changed through it.
                val insetsController = WindowInsetsControllerCompat(window, window.decorView)
                if (insetsController.isAppearanceLightStatusBars) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                }
            }
        } else {
            // This is an assignment, not an or, so any system UI visibility flags set earlier on
            // the decor view are replaced by this single flag.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
    }

    /**
     * Request code used when a viewer is started while storage permission is missing. Its result
     * in onActivityResult runs the temp-picture cleanup and then checkPermissions.
     */
    val fileRequestCode = 7675

    /**
     * On R and above only all-files access counts, through isExternalStorageManager. Below R, both
     * READ_ and WRITE_EXTERNAL_STORAGE must be granted, so having WRITE alone still returns false.
     */
    fun hasStoragePermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager()
        } else {
            val readPermission =
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            val writePermission =
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)

            return readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED
        }
    }
    /**
     * Registers back handling, resets busy and intentHandled, creates the shared preferences
     * holder if needed, wires views, the pager, tab clicks, search filtering and focus handling,
     * and attaches a keyboard-visibility watcher to the content root.
     */
    @Suppress("DEPRECATION")
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Handle back
        onBackPressedDispatcher.addCallback(this, backCallback)

        ViewDataBindingHelper.initialize()
        com.zipoapps.premiumhelper.d_2.a().p("main_screen")
        // busy lives in the companion object, so a stale true left by an earlier instance would
        // otherwise block every menu action on this screen.
        busy = false
        // Cleared so the launching intent can still be opened once in onWindowFocusChanged.
        intentHandled = false

        // The binding root's context is this activity, so the preferences file below is the app's
        // private "ApplicationPreferences" file.
        val context = binding.root.context

        // Init preferences once per process
        if (AppPreferences.instance == null) {
            // The holder keeps both the SharedPreferences and one Editor; later code writes
            // through that shared editor, for example the OVERLAY_SHOWN flag in onResume.
            val appPreferences = AppPreferences()
            val sharedPreferences = context.getSharedPreferences("ApplicationPreferences", Context.MODE_PRIVATE)
            appPreferences.sharedPreferences = sharedPreferences
            appPreferences.editor = sharedPreferences?.edit()
            AppPreferences.instance = appPreferences
        }
        // Non-null here, because the block above assigns instance whenever it was missing.
        preferences = AppPreferences.instance!!
        // Init views
        toolbar = binding.toolbar
        searchEditText = binding.searchEditText
        clearIcon = binding.clearIcon
        resultsLayout = binding.resultsLayout
        homeTab = binding.homeTab
        pageOneTab = binding.pageOneTab
        pageTwoTab = binding.pageTwoTab
        firstSection = binding.firstSection
        secondSection = binding.secondSection
        thirdSection = binding.thirdSection
        tabIconOne = binding.tabIconOne
        tabIconTwo = binding.tabIconTwo
        tabIconThree = binding.tabIconThree
        viewPager = binding.viewPager

        // Setup toolbar
        setSupportActionBar(toolbar)

        // Sends the toolbar's navigation tap through the dispatcher, so it takes the same path as
        // the system back button: first leave selection mode, then finish.
        toolbar?.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // The toolbar title stays hidden, although setSelectedCount writes "N Selected" into it.
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Setup view pager with 3 pages: Home Fragment, Recent Fragment, Favourite Fragment
        pagerAdapter = MainPagerAdapter(supportFragmentManager).apply {
            fragments = ArrayList<Fragment>().also {
                it.add(HomeFragment())
                it.add(RecentFragment())
                it.add(FavouriteFragment())
            }
        }
        // Swiping starts enabled; typing a search query turns it off so the filtered page cannot
        // be swiped away.
        viewPager?.setSwipePagingEnabled(true)
        // With three pages, a limit of 2 keeps both neighbours of any page alive, so no page is
        // torn down by the pager while off screen.
        viewPager?.offscreenPageLimit = 2
        viewPager?.adapter = pagerAdapter

        // Select Home Tab First
        selectHomeTab()
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // No implementation needed
            }

            // Repaints the tab strip for the new page: the selected tab gets the highlighted
            // background, the others get none, the icons switch to their selected or plain
            // drawables, and only the matching section label stays visible.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> selectHomeTab()
                    1 -> {
                        homeTab?.background = null
                        pageOneTab?.background = ContextCompat.getDrawable(this@MainActivity, R.drawable.view_background_home)
                        pageTwoTab?.background = null
                        tabIconOne?.setImageResource(R.drawable.ic_home)
                        tabIconTwo?.setImageResource(R.drawable.ic_recent)
                        tabIconThree?.setImageResource(R.drawable.ic_sharp_favorite_border_24)
                        firstSection?.visibility = View.GONE
                        secondSection?.visibility = View.VISIBLE
                        thirdSection?.visibility = View.GONE

                    }
                    2 -> {
                        homeTab?.background = null
                        pageOneTab?.background = null
                        pageTwoTab?.background = ContextCompat.getDrawable(this@MainActivity, R.drawable.view_background_home)
                        tabIconOne?.setImageResource(R.drawable.ic_home)
                        tabIconTwo?.setImageResource(R.drawable.ic_group_22)
                        tabIconThree?.setImageResource(R.drawable.ic_baseline_star_24)
                        firstSection?.visibility = View.GONE
                        secondSection?.visibility = View.GONE
                        thirdSection?.visibility = View.VISIBLE
                    }
                }


                // Any page change clears busy, so a menu action left pending on one page does not
                // lock the menus on another.
                busy = false
            }

            override fun onPageScrollStateChanged(state: Int) {
                // No implementation needed
            }
        })

        // Setting currentItem to the page already shown fires no onPageSelected, so the home tab
        // repaints itself directly to cover that case.
        homeTab?.setOnClickListener {

            viewPager?.currentItem = 0
            selectHomeTab()
        }

        // Pages 1 and 2 rely only on onPageSelected for repainting, so a tap on the tab already
        // selected changes nothing.
        pageOneTab?.setOnClickListener {

            viewPager?.currentItem = 1
        }

        pageTwoTab?.setOnClickListener {

            viewPager?.currentItem = 2

        }

        // Returning false leaves the touch unconsumed, so the EditText still handles it normally
        // (focus, cursor, keyboard).
        searchEditText?.setOnTouchListener { _, _ ->
            false
        }

        // Implement TextWatcher for search functionality
        searchEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
                // No implementation needed
            }

            // Filters the current page's list on each edit. An empty query restores the full list,
            // swiping, the results layout and the sort bar, and hides the clear icon. Any other
            // text locks swiping, hides the results layout, shows the clear icon and disables the
            // sort bar. The Recent branch has no sort bar to toggle.
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {


                // Get current selected tab
                val currentFragment: Fragment? = viewPager?.currentItem?.let { pagerAdapter?.getItem(it) }

                when (currentFragment) {
                    is RecentFragment -> {
                        if (currentFragment.activity != null) {
                            if (currentFragment.adapter != null) {
                                // A new Filter wraps the adapter on every keystroke; the query is
                                // passed as a string, so a null sequence becomes "null".
                                DocumentAdapter.Filter(currentFragment.adapter!!).filter(sequence.toString())

                                if (sequence.toString().isEmpty()) {
                                    // Clearing filteredList after an empty query makes the adapter
                                    // fall back to its unfiltered data.
                                    currentFragment.adapter?.filteredList = null
                                    (currentFragment.activity as MainActivity).enableSwipe()
                                    (currentFragment.activity as MainActivity).showResults()
                                    (currentFragment.activity as MainActivity).clearIcon?.visibility = View.GONE
                                } else {
                                    (currentFragment.activity as MainActivity).disableSwipe()
                                    (currentFragment.activity as MainActivity).hideResults()
                                    (currentFragment.activity as MainActivity).clearIcon?.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                    is FavouriteFragment -> {
                        if (currentFragment.activity != null) {
                            if (currentFragment.adapter != null) {
                                DocumentAdapter.Filter(currentFragment.adapter!!).filter(sequence.toString())

                                if (sequence.toString().isEmpty()) {
                                    currentFragment.adapter?.filteredList = null
                                    (currentFragment.activity as MainActivity).enableSwipe()
                                    (currentFragment.activity as MainActivity).showResults()
                                    (currentFragment.activity as MainActivity).clearIcon?.visibility = View.GONE
                                    // The sort bar is re-enabled only when it exists; the
                                    // favourites page may not have created it yet.
                                    if (currentFragment.sortBar != null) currentFragment.sortBar!!.isEnabled = true
                                } else {
                                    (currentFragment.activity as MainActivity).disableSwipe()
                                    (currentFragment.activity as MainActivity).hideResults()
                                    (currentFragment.activity as MainActivity).clearIcon?.visibility = View.VISIBLE
                                    if (currentFragment.sortBar != null) currentFragment.sortBar!!.isEnabled = false
                                }
                            }
                        }
                    }
                    else -> {
                        // Any page that is neither Recent nor Favourite is treated as Home, which
                        // holds only while the adapter keeps its order.
                        val homeFragment = currentFragment as HomeFragment
                        if (homeFragment.activity != null) {
                            if (homeFragment.adapter != null) {
                                DocumentAdapter.Filter(homeFragment.adapter!!).filter(sequence.toString())
                                if (sequence.toString().isEmpty()) {
                                    homeFragment.adapter?.filteredList = null
                                    (homeFragment.activity as MainActivity).enableSwipe()
                                    (homeFragment.activity as MainActivity).showResults()
                                    (homeFragment.activity as MainActivity).clearIcon?.visibility = View.GONE
                                    if (homeFragment.sortBar != null) homeFragment.sortBar!!.isEnabled = true
                                    // println goes to standard output, which Android routes to
                                    // logcat.
                                    println("BCD: fillist is null")
                                } else {
                                    (homeFragment.activity as MainActivity).disableSwipe()
                                    (homeFragment.activity as MainActivity).hideResults()
                                    (homeFragment.activity as MainActivity).clearIcon?.visibility = View.VISIBLE
                                    if (homeFragment.sortBar != null) homeFragment.sortBar!!.isEnabled = false
                                    println("BCD: fillist is not null")
                                }
                            }
                        }
                    }
                }
            }

            override fun afterTextChanged(editable: Editable?) {
                // No implementation needed
            }
        })


        // Removes the left search icon while the field is focused. On blur, it shows the icon
        // again only if the text is blank after trimming.
        searchEditText?.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                if (hasFocus) {
                    searchEditText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                } else {
                    // Trimming makes a field holding only spaces count as empty, so "   " brings
                    // the icon back.
                    if (searchEditText?.text?.toString()?.trim()?.isEmpty() == true) {
                        // Show the search icon only when the search text field is empty
                        searchEditText?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_black_24dp, 0, 0, 0)
                    } else {
                        // Hide the search icon when the search text field is not empty
                        searchEditText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    }
                }
            }
        }

        // Handle keyboard visibility
        val listener = KeyboardListener(this)

        // Replace a watcher already registered for this listener
        if (LayoutWatcher.listeners.containsKey(listener)) {
            // LayoutWatcher.listeners is a static map keyed by listener, so a lookup matches
            // according to KeyboardListener's equals and hashCode.
            val oldWatcher = LayoutWatcher.listeners[listener]!!
            // The old watcher loses its listener and is removed from the old root's layout
            // callbacks, so only the watcher created below reports for this key.
            oldWatcher.listener = null
            oldWatcher.rootView!!.viewTreeObserver.removeOnGlobalLayoutListener(oldWatcher)
            LayoutWatcher.listeners.remove(listener)
        }

        // Starts with no previous state, so the first layout pass is compared against nothing.
        val layoutWatcher = LayoutWatcher()
        layoutWatcher.previousState = null
        layoutWatcher.listener = listener
        val contentView = findViewById<ViewGroup>(android.R.id.content)
        // The first child of android.R.id.content is the activity's own layout root; if no content
        // view has been set yet this is null and the !! on the next line throws.
        layoutWatcher.rootView = contentView.getChildAt(0)
        layoutWatcher.rootView!!.viewTreeObserver.addOnGlobalLayoutListener(layoutWatcher)
        // Passes the display density to the watcher for its own use.
        layoutWatcher.screenDensity = resources.displayMetrics.density
        // Add the layout watcher to the map
        LayoutWatcher.listeners[listener] = layoutWatcher

        // The clear icon empties the field through clearSearch, which in turn fires the
        // TextWatcher's empty-query branch.
        clearIcon?.setOnClickListener {
            clearSearch()
        }

    }

    /**
     * Stores the menu so the show...Menu methods can switch item visibility later, and starts in
     * the default state where only show_documents and settings are visible.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.home_main_menu, menu)
        optionsMenu = menu
        showDefaultMenu()
        return true
    }


    /**
     * Handles a VIEW or SEND intent delivered to the running activity. super.onNewIntent does not
     * replace getIntent(), so onWindowFocusChanged still sees the launching intent; setting
     * intentHandled stops that from being opened again.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        println("aaa: new Intent called")
        if (Intent.ACTION_VIEW == intent.action || Intent.ACTION_SEND == intent.action) {
            intentHandled = true
            // The document comes from the "file_uri" extra, not from intent.data; when the extra
            // is missing nothing is opened.
            val fileUri = intent.getParcelableExtra<Uri>("file_uri")
            if (fileUri != null) {

                val fileType = ViewerConstants.getMimeType(fileUri, this)

                val docIntent: Intent
                // A MIME type that cannot be determined is treated as PDF, so unknown files go to
                // the PDF viewer.
                if (fileType == null || fileType == "application/pdf") {
                    // Open the document in ActivityPdfViewer
                    docIntent = Intent(this, ActivityPdfViewer::class.java)
                    docIntent.action = intent.action
                    val path = fileUri.path
                    // path!! throws if the URI has no path part. The title is the last path
                    // segment; for a path "/storage/Docs/report.pdf" it is "report.pdf".
                    val fileName = File(path!!).name
                    docIntent.putExtra("pdf_file_url", path)
                    docIntent.putExtra("pdf_file_title", fileName)
                    docIntent.putExtra("pdf_file_directory", "")
                    docIntent.putExtra("enable_download", false)
                    docIntent.putExtra("from_assests", false)

                } else {
                    // Open the document in WordViewerActivity
                    docIntent = Intent(this, WordViewerActivity::class.java)
                    docIntent.action = intent.action
                    // Unlike the PDF branch, the Word viewer gets the URI itself rather than a
                    // path string.
                    docIntent.putExtra("file_uri", fileUri)
                }
                // Lets the started viewer read the URI under this activity's grant.
                docIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)


                // On R and above the permission state does not change the request code, so the
                // result always goes to the 1923 branch of onActivityResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Start WordViewerActivity or ActivityPdfViewer
                    startActivityForResult(docIntent, 1923)
                } else {
                    // Without storage permission the result leads to the permission check
                    if (!hasStoragePermission()) {

                        // Request code fileRequestCode routes the viewer's return to cleanup plus
                        // checkPermissions.
                        startActivityForResult(docIntent, fileRequestCode)
                    } else {
                        // Request code 1923 routes the viewer's return to ViewerReturnTask and
                        // ViewerHelper.onViewerClosed.
                        startActivityForResult(docIntent, 1923)
                    }
                }
            }
        }
    }


    /**
     * Each branch runs only while busy is false and sets busy before starting work. Branches that
     * finish at once reset busy themselves; the async action branches hand it to their actions,
     * and onResume or a page change also clears it. Every branch falls through to the super call.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId

        if (itemId == R.id.show_documents) {


            // Opens the PDF list only with storage permission; without it a toast is shown and
            // busy is released at once.
            if (!busy) {
                busy = true
                if (hasStoragePermission()) {
                    startActivity(Intent(this@MainActivity, PdfActivity::class.java))
                } else {
                    Toast.makeText(applicationContext, getString(R.string.storage_permission_denied), Toast.LENGTH_SHORT).show()
                    busy = false
                }
            }

        } else if (itemId == R.id.settings) {

            if (!busy) {
                busy = true
                // Builds the settings configuration from the two support-email strings, a long run
                // of nulls and one true flag; the resulting extras go into the settings intent
                // below.
                val configuration = com.zipoapps.premiumhelper.ui.settings.a_2(
                    getString(R.string.support_email), getString(R.string.support_email_vip),
                    null, null, null, null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null, null, null, null,
                    true, null
                )
                com.zipoapps.premiumhelper.d_2.b()
                // The settings screen opens with busy still true; onResume clears it when the user
                // comes back.
                val intent = Intent(this, PHSettingsActivity::class.java)
                intent.putExtras(configuration.a())
                startActivity(intent)
            }

        } else if (itemId == R.id.select_all) {

            if (!busy) {
                busy = true
                // The select_all item launches the current page's delete action with the arguments
                // true and -1 on a new main-dispatcher scope.
                when (val currentFragment = viewPager?.currentItem?.let { pagerAdapter?.getItem(it) }) {
                    is RecentFragment -> {
                        // A fresh CoroutineScope is created per action, so the job is not tied to
                        // the activity's lifecycle and is not cancelled when the activity is
                        // destroyed.
                        CoroutineScope(Dispatchers.Main).launch(block = RecentDeleteAction(currentFragment, true, -1))
                    }
                    is FavouriteFragment -> {
                        CoroutineScope(Dispatchers.Main).launch(block = FavouriteDeleteAction(currentFragment, true, -1))
                    }
                    else -> {
                        val homeFragment = currentFragment as HomeFragment
                        CoroutineScope(Dispatchers.Main).launch(block = HomeDeleteAction(homeFragment, true, -1))
                    }
                }
            }

        } else if (itemId == R.id.share) {

            if (!busy) {
                busy = true
                // Shares the selected items of the current page. The Recent branch wraps
                // MultipleShareAction.run in a lambda, while the other two pass their action
                // object as the coroutine block.
                when (val currentFragment = viewPager?.currentItem?.let { pagerAdapter?.getItem(it) }) {
                    is RecentFragment -> {
                        CoroutineScope(Dispatchers.Main).launch { MultipleShareAction(currentFragment).run() }
                    }
                    is FavouriteFragment -> {
                        CoroutineScope(Dispatchers.Main).launch(block = FavouriteShareAction(currentFragment))
                    }
                    else -> {
                        val homeFragment = currentFragment as HomeFragment
                        CoroutineScope(Dispatchers.Main).launch(block = HomeShareAction(homeFragment))
                    }
                }
            }

        } else if (itemId == R.id.delete) {

            // Acts only on the Recent page: it resets the progress counter, shows the "Removing
            // Files" dialog and launches the removal only when that adapter is in selection mode.
            // On other pages busy stays true until a page change or onResume clears it.
            if (!busy) {
                busy = true
                val currentFragment = viewPager?.currentItem?.let { pagerAdapter?.getItem(it) }
                if (currentFragment is RecentFragment) {
                    currentFragment.progressCount = 0
                    currentFragment.showProgressDialog("Removing Files")
                    if (currentFragment.adapter?.isSelectionMode == true) {
                        CoroutineScope(Dispatchers.Main).launch(block = RecentRemoveAction(currentFragment))
                    }
                }
            }


        } else if (itemId == R.id.select_all_list) {

            // Selects every item of the current page synchronously, switches to that page's
            // all-selected menu and writes the count, then releases busy, because no async work
            // follows.
            if (!busy) {
                busy = true
                when (val currentFragment = viewPager?.currentItem?.let { pagerAdapter?.getItem(it) }) {
                    is RecentFragment -> {
                        currentFragment.adapter?.selectAll()
                        if (currentFragment.activity != null) {
                            (currentFragment.activity as MainActivity).showRecentAllSelectedMenu()
                            (currentFragment.activity as MainActivity).setSelectedCount(currentFragment.adapter!!.itemCount)
                        }
                        busy = false
                    }
                    is FavouriteFragment -> {
                        currentFragment.adapter?.selectAll()
                        if (currentFragment.activity != null) {
                            (currentFragment.activity as MainActivity).showFavouriteAllSelectedMenu()
                            (currentFragment.activity as MainActivity).setSelectedCount(currentFragment.adapter!!.itemCount)
                        }
                        busy = false
                    }
                    else -> {
                        val homeFragment = currentFragment as HomeFragment
                        homeFragment.adapter?.selectAll()
                        if (homeFragment.activity != null) {
                            (homeFragment.activity as MainActivity).showHomeAllSelectedMenu()
                            (homeFragment.activity as MainActivity).setSelectedCount(homeFragment.adapter!!.itemCount)
                        }
                        busy = false
                    }
                }
            }

        } else if (itemId == R.id.remove_selection) {

            // Clears the current page's selection, switches to its none-selected menu and writes
            // "0 Selected" before releasing busy.
            if (!busy) {
                busy = true
                when (val currentFragment = viewPager?.currentItem?.let { pagerAdapter?.getItem(it) }) {
                    is RecentFragment -> {
                        currentFragment.adapter?.clearSelection()
                        if (currentFragment.activity != null) {
                            (currentFragment.activity as MainActivity).showRecentNoneSelectedMenu()
                            (currentFragment.activity as MainActivity).setSelectedCount(0)
                        }
                        busy = false
                    }
                    is FavouriteFragment -> {
                        currentFragment.adapter?.clearSelection()
                        if (currentFragment.activity != null) {
                            (currentFragment.activity as MainActivity).showFavouriteNoneSelectedMenu()
                            (currentFragment.activity as MainActivity).setSelectedCount(0)
                        }
                        busy = false
                    }
                    else -> {
                        val homeFragment = currentFragment as HomeFragment
                        homeFragment.adapter?.clearSelection()
                        if (homeFragment.activity != null) {
                            (homeFragment.activity as MainActivity).showHomeNoneSelectedMenu()
                            (homeFragment.activity as MainActivity).setSelectedCount(0)
                        }
                        busy = false
                    }
                }
            }


        } else if (itemId == R.id.remove) {

            // The Favourite-only counterpart of delete: it resets progress, shows the dialog and
            // invokes FavouriteUnStarCoroutine only in selection mode; on other pages busy stays
            // set.
            if (!busy) {
                busy = true
                val currentFragment = viewPager?.currentItem?.let { pagerAdapter?.getItem(it) }
                if (currentFragment is FavouriteFragment) {
                    currentFragment.progressCount = 0
                    currentFragment.showProgressDialog("Removing Files")
                    if (currentFragment.adapter?.isSelectionMode == true) {
                        CoroutineScope(Dispatchers.Main).launch { FavouriteUnStarCoroutine(currentFragment)() }
                    }
                }
            }

        }



        // Returning the super result lets the framework and fragments also see the item, since no
        // branch returns true itself.
        return super.onOptionsItemSelected(item)
    }


    /**
     * setText("") fires the TextWatcher with an empty query, which restores the list, swiping and
     * the results layout and hides the clear icon; focus and the search icon are then handled
     * here.
     */
    fun clearSearch() {
        searchEditText?.setText("")

        // Check if the searchEditText is currently focused
        if (searchFocused == false) {
            // Clear focus
            searchEditText?.clearFocus()
            // Restores the icon directly, because clearFocus alone would only restore it through
            // the focus listener if the field had held focus.
            searchEditText?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_black_24dp, 0, 0, 0)

        }

    }
    /**
     * Writes the selection count into the toolbar title, for example 3 gives "3 Selected".
     */
    fun setSelectedCount(count: Int) {
        toolbar?.title = "$count Selected"
    }
    fun setNavigationIcon() {

        // Sets a back arrow as the toolbar's navigation icon; its tap goes through the back
        // callback wired in onCreate.
        toolbar?.navigationIcon = AppCompatResources.getDrawable(binding.root.context, R.drawable.ic_arrow_back)

    }
    /**
     * Shows the results layout again; the search watcher calls this once the query is empty.
     */
    fun showResults() {
        resultsLayout?.visibility = View.VISIBLE
    }
    fun hideResults() {
        resultsLayout?.visibility = View.GONE
    }


    // Toolbar menu states

    fun showDefaultMenu() {

        optionsMenu?.let {
            it.findItem(R.id.show_documents)?.isVisible = true
            it.findItem(R.id.settings)?.isVisible = true
            it.findItem(R.id.delete)?.isVisible = false
            it.findItem(R.id.remove)?.isVisible = false
            it.findItem(R.id.share)?.isVisible = false
            it.findItem(R.id.select_all)?.isVisible = false
            it.findItem(R.id.select_all_list)?.isVisible = false
            it.findItem(R.id.remove_selection)?.isVisible = false
        }


    }
    /**
     * Favourites while selecting: remove, share, select_all and select_all_list are visible;
     * delete, which only the Recent page handles, stays hidden.
     */
    fun showFavouriteSelectionMenu() {

        optionsMenu?.let {
            it.findItem(R.id.show_documents)?.isVisible = false
            it.findItem(R.id.settings)?.isVisible = false
            it.findItem(R.id.delete)?.isVisible = false
            it.findItem(R.id.remove)?.isVisible = true
            it.findItem(R.id.share)?.isVisible = true
            it.findItem(R.id.select_all)?.isVisible = true
            it.findItem(R.id.select_all_list)?.isVisible = true
            it.findItem(R.id.remove_selection)?.isVisible = false
        }


    }
    /**
     * Favourites with nothing selected: only select_all_list remains, so the user can select
     * everything or leave with back.
     */
    fun showFavouriteNoneSelectedMenu() {

        optionsMenu?.let {
            it.findItem(R.id.show_documents)?.isVisible = false
            it.findItem(R.id.settings)?.isVisible = false
            it.findItem(R.id.delete)?.isVisible = false
            it.findItem(R.id.remove)?.isVisible = false
            it.findItem(R.id.share)?.isVisible = false
            it.findItem(R.id.select_all)?.isVisible = false
            it.findItem(R.id.select_all_list)?.isVisible = true
            it.findItem(R.id.remove_selection)?.isVisible = false
        }


    }
    /**
     * Favourites with everything selected: select_all_list is swapped for remove_selection, and
     * remove, share and select_all stay visible.
     */
    fun showFavouriteAllSelectedMenu() {
        optionsMenu?.let {
            it.findItem(R.id.show_documents)?.isVisible = false
            it.findItem(R.id.settings)?.isVisible = false
            it.findItem(R.id.delete)?.isVisible = false
            it.findItem(R.id.remove)?.isVisible = true
            it.findItem(R.id.share)?.isVisible = true
            it.findItem(R.id.select_all)?.isVisible = true
            it.findItem(R.id.select_all_list)?.isVisible = false
            it.findItem(R.id.remove_selection)?.isVisible = true
        }


    }
    /**
     * Home while selecting offers share, select_all and select_all_list; neither delete nor remove
     * is shown for this page.
     */
    fun showHomeSelectionMenu() {
        optionsMenu?.let {
            it.findItem(R.id.show_documents)?.isVisible = false
            it.findItem(R.id.settings)?.isVisible = false
            it.findItem(R.id.delete)?.isVisible = false
            it.findItem(R.id.remove)?.isVisible = false
            it.findItem(R.id.share)?.isVisible = true
            it.findItem(R.id.select_all)?.isVisible = true
            it.findItem(R.id.select_all_list)?.isVisible = true
            it.findItem(R.id.remove_selection)?.isVisible = false
        }


    }
    /**
     * Home with nothing selected: only select_all_list is visible.
     */
    fun showHomeNoneSelectedMenu() {

        optionsMenu?.let {
            it.findItem(R.id.show_documents)?.isVisible = false
            it.findItem(R.id.settings)?.isVisible = false
            it.findItem(R.id.delete)?.isVisible = false
            it.findItem(R.id.remove)?.isVisible = false
            it.findItem(R.id.share)?.isVisible = false
            it.findItem(R.id.select_all)?.isVisible = false
            it.findItem(R.id.select_all_list)?.isVisible = true
            it.findItem(R.id.remove_selection)?.isVisible = false
        }


    }
    /**
     * Home with everything selected: share, select_all and remove_selection are visible.
     */
    fun showHomeAllSelectedMenu() {
        optionsMenu?.let {
            it.findItem(R.id.show_documents)?.isVisible = false
            it.findItem(R.id.settings)?.isVisible = false
            it.findItem(R.id.delete)?.isVisible = false
            it.findItem(R.id.remove)?.isVisible = false
            it.findItem(R.id.share)?.isVisible = true
            it.findItem(R.id.select_all)?.isVisible = true
            it.findItem(R.id.select_all_list)?.isVisible = false
            it.findItem(R.id.remove_selection)?.isVisible = true
        }


    }
    /**
     * Recent while selecting: delete, share, select_all and select_all_list are visible; remove,
     * which only the Favourite page handles, stays hidden.
     */
    fun showRecentSelectionMenu() {
        optionsMenu?.let {
            it.findItem(R.id.show_documents)?.isVisible = false
            it.findItem(R.id.settings)?.isVisible = false
            it.findItem(R.id.delete)?.isVisible = true
            it.findItem(R.id.remove)?.isVisible = false
            it.findItem(R.id.share)?.isVisible = true
            it.findItem(R.id.select_all)?.isVisible = true
            it.findItem(R.id.select_all_list)?.isVisible = true
            it.findItem(R.id.remove_selection)?.isVisible = false
        }


    }

    /**
     * Recent with nothing selected: only select_all_list is visible.
     */
    fun showRecentNoneSelectedMenu() {

        optionsMenu?.let {
            it.findItem(R.id.show_documents)?.isVisible = false
            it.findItem(R.id.settings)?.isVisible = false
            it.findItem(R.id.delete)?.isVisible = false
            it.findItem(R.id.remove)?.isVisible = false
            it.findItem(R.id.share)?.isVisible = false
            it.findItem(R.id.select_all)?.isVisible = false
            it.findItem(R.id.select_all_list)?.isVisible = true
            it.findItem(R.id.remove_selection)?.isVisible = false
        }


    }

    /**
     * Recent with everything selected: delete, share, select_all and remove_selection are visible.
     */
    fun showRecentAllSelectedMenu() {

        optionsMenu?.let {
            it.findItem(R.id.show_documents)?.isVisible = false
            it.findItem(R.id.settings)?.isVisible = false
            it.findItem(R.id.delete)?.isVisible = true
            it.findItem(R.id.remove)?.isVisible = false
            it.findItem(R.id.share)?.isVisible = true
            it.findItem(R.id.select_all)?.isVisible = true
            it.findItem(R.id.select_all_list)?.isVisible = false
            it.findItem(R.id.remove_selection)?.isVisible = true
        }


    }
    fun disableSearch() {

        // The permission flows call this while storage access is missing, so no filtering can
        // start without it.
        searchEditText?.isEnabled = false
    }
    fun enableSearch() {


        // Called once permission is granted, from onRequestPermissionsResult and onActivityResult.
        searchEditText?.isEnabled = true
    }

    // Tabs: selected and unselected states
    @Suppress("DEPRECATION")
    fun selectHomeTab() {
        // Highlights the home tab, shows its selected icon, puts the other two tabs in their plain
        // state and leaves only firstSection visible; used at start-up and when the home tab is
        // tapped.
        homeTab?.background=ContextCompat.getDrawable(this@MainActivity, R.drawable.view_background_home)
        pageOneTab?.background=null
        pageTwoTab?.background=null
        tabIconOne?.setImageResource(R.drawable.ic_group_21)
        tabIconTwo?.setImageResource(R.drawable.ic_group_22)
        tabIconThree?.setImageResource(R.drawable.ic_sharp_favorite_border_24)
        firstSection?.visibility = View.VISIBLE
        secondSection?.visibility = View.GONE
        thirdSection?.visibility = View.GONE
    }


    /**
     * Always enabled, so it handles every back press. If the current page's adapter is in
     * selection mode, that page leaves selection mode and the press ends there; otherwise the
     * activity finishes.
     */
    val backCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Get current fragment
            val currentFragment: Fragment? =viewPager?.currentItem?.let { pagerAdapter?.getItem(it) }

            // Leave selection mode first, otherwise close the screen
            when (currentFragment) {
                is RecentFragment -> {
                    if (currentFragment.adapter != null && currentFragment.adapter!!.isSelectionMode){
                        currentFragment.restoreMainToolbar()
                        return
                    }
                }
                is FavouriteFragment -> {
                    if (currentFragment.adapter != null && currentFragment.adapter!!.isSelectionMode){
                        currentFragment.restoreToolbar()
                        return
                    }
                }
                else -> {
                    // The same page-order rule applies: anything that is not Recent or Favourite
                    // is cast to HomeFragment.
                    val homeFragment = currentFragment as HomeFragment
                    if (homeFragment.adapter != null && homeFragment.adapter!!.isSelectionMode){
                        homeFragment.exitSelectionMode()
                        return
                    }
                }
            }

            // Because this callback is always enabled, finishing here replaces the default back
            // behaviour.
            finish()
        }
    }


    /**
     * Makes the pager ignore swipes; the search watcher calls this while a query is active.
     */
    fun disableSwipe() {
        viewPager?.setSwipePagingEnabled(false)
    }

    /**
     * Lets the pager respond to swipes again; the search watcher calls this once the query is
     * empty.
     */
    fun enableSwipe() {
        viewPager?.setSwipePagingEnabled(true)
    }

    /**
     * Does nothing when permission is held. Otherwise it disables search, and then on R and above
     * it shows the all-files sheet, but only after the user has entered the app. Below R it picks
     * between the rationale sheet (mode 0), the settings sheet (mode 1) and a direct runtime
     * request, based on rationale and the stored denial and response flags.
     */
    fun checkPermissions() {
        if (!hasStoragePermission()) {
            disableSearch()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Check if the user entered the app
                if (preferences?.let { it.sharedPreferences!!.getBoolean("IS_USER_ENTERED_APP", false) } == true) {
                    preferences?.setPermissionDialogShown(false)

                    // A new dialog is built only when none is showing; the close icon dismisses
                    // the old one.
                    if (allFilesDialog == null || allFilesDialog?.isShowing != true) {
                        // "perdenied" here marks that access can only be granted from the system
                        // settings screen.
                        permissionState.value = "perdenied"

                        allFilesDialog = BottomSheetDialog(this)
                        allFilesDialog?.setContentView(R.layout.layout_permission_bottomsheet_dialog)

                        val autoAddSwitch = allFilesDialog?.findViewById<SwitchCompat>(R.id.autoAddSwitch)
                        val btnContainer = allFilesDialog?.findViewById<RelativeLayout>(R.id.btn_container)
                        val closeIcon = allFilesDialog?.findViewById<AppCompatImageView>(R.id.closeIcon)
                        val txtMessage = allFilesDialog?.findViewById<TextView>(R.id.txtMessage)

                        // The switch is for display only; taps on it do nothing, and the button
                        // container starts the settings flow.
                        autoAddSwitch?.isClickable = false
                        txtMessage?.text = getString(R.string.permission_message)

                        // Opens the all-files access screen for this package with request code
                        // 2296; busy stays true until that result arrives in onActivityResult.
                        btnContainer?.setOnClickListener {
                            // Start the settings screen with the all files access permission
                            val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                            intent.data = Uri.parse("package:$packageName")
                            startActivityForResult(intent, 2296) // Request code for all files access settings
                            busy = true
                        }

                        // Dismissing also fires the dismiss listener below, which clears busy
                        // again.
                        closeIcon?.setOnClickListener {
                            allFilesDialog?.dismiss()
                            busy = false
                        }

                        // Covers every dismissal, including the one onActivityResult performs
                        // after the settings screen returns.
                        allFilesDialog?.setOnDismissListener {
                            busy = false
                        }

                        allFilesDialog?.setOnShowListener {
                        }

                        // Consume the system back button
                        allFilesDialog?.setOnKeyListener { _, keyCode, _ ->
                            keyCode == KeyEvent.KEYCODE_BACK
                        }

                        // Prevent cancel when touching outside the dialog
                        allFilesDialog?.setCanceledOnTouchOutside(false)

                        // Show the dialog
                        allFilesDialog?.show()
                    }
                }
            } else {
                // Device is below Android R

                if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // True when the user denied the permission before without choosing not to be
                    // asked again; then the rationale sheet is shown.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        // Check if the user entered the app
                        if (preferences?.let { it.sharedPreferences!!.getBoolean("IS_USER_ENTERED_APP", false) } == true) {
                            showPermissionDialog(0)
                        }
                    } else {
                        // User clicked the "Don't ask me again" checkbox or permanently denied permission
                        if (preferences?.isPermanentlyDenied() == true) {
                            if (preferences?.let { it.sharedPreferences!!.getBoolean("IS_USER_ENTERED_APP", false) } == true) {
                                // "IS_USER_RESPONDED_TO_PERMISSION" is read straight from
                                // SharedPreferences; a missing key counts as false and leads to
                                // the request branch.
                                if (preferences?.let { it.sharedPreferences!!.getBoolean("IS_USER_RESPONDED_TO_PERMISSION", false) } == true) {
                                    showPermissionDialog(1)
                                } else {
                                    // Only WRITE_EXTERNAL_STORAGE is requested here, while the
                                    // mode-0 sheet's button asks for READ and WRITE together.
                                    ActivityCompat.requestPermissions(
                                        this,
                                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                        permissionRequestCode
                                    )
                                }
                            }
                        } else {
                            // Request permission
                            ActivityCompat.requestPermissions(
                                this,
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                permissionRequestCode
                            )
                            // Set the flag indicating that the permission request was made
                            preferences?.markPermissionRequested()
                        }
                    }
                } else {
                    // Handle the case where the permission is already granted
                    storagePermissionDialog?.dismiss()
                }
            }
        }
    }

    /**
     * Handles results only for permissionRequestCode. A grant marks the response, closes the
     * sheet, sets "allowed" and enables search. A denial on M and above records the response and
     * shows the rationale sheet or the settings sheet. busy is always released.
     */
    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == permissionRequestCode) {
            // Only the first result is checked; the mode-0 sheet requests READ first, and
            // checkPermissions requests WRITE alone. An empty array, as from a cancelled request,
            // counts as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                preferences!!.markPermissionResponded()

                storagePermissionDialog?.dismiss()
                permissionState.value = "allowed"
                enableSearch()
                busy = false
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Mark that the user has responded to the permission request
                    preferences!!.markPermissionResponded()

                    // Falls back to WRITE_EXTERNAL_STORAGE when the permissions array is empty, so
                    // the rationale check still has a permission to test.
                    if (shouldShowRequestPermissionRationale(permissions.firstOrNull() ?: Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        storagePermissionDialog?.dismiss()
                        if (preferences?.let { it.sharedPreferences!!.getBoolean("IS_USER_ENTERED_APP", false) } == true) {
                            // The rationale sheet appears only after the user has entered the app;
                            // permissionState is then set to "denied" after the sheet's own
                            // assignment.
                            showPermissionDialog(0)
                        }
                        permissionState.value = "denied"

                    } else {
                        // User clicked the "Don't ask me again" checkbox or permanently denied permission
                        storagePermissionDialog?.dismiss()
                        // Without a rationale, the stored permanent-denial flag chooses between
                        // "perdenied" and "denied" before the settings sheet is built.
                        if (preferences?.isPermanentlyDenied() == true) {
                            permissionState.value = "perdenied"
                        } else {
                            permissionState.value = "denied"
                        }

                        // The sheet was dismissed just above, so showPermissionDialog builds a new
                        // one and sets permissionState to "perdenied", whichever value was chosen
                        // before; the sheet's button therefore opens the app details screen.
                        showPermissionDialog(1)
                    }
                    // Search stays off after any denial on M and above.
                    disableSearch()
                }
                busy = false
            }
        }
    }

    /**
     * Handles three request codes: 2296 from the all-files settings screen, fileRequestCode for a
     * viewer opened without permission, and 1923 for a viewer opened with permission. A result for
     * permissionRequestCode, from the app details screen, matches none of these branches.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 2296) {
            // Check if the all files access permission is granted
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    // Permission is granted
                    allFilesDialog?.dismiss()
                    // Observers of permissionState are told that access is now granted.
                    permissionState.value = "allowed"
                } else {
                    // Permission is not granted
                    allFilesDialog?.dismiss()
                    permissionState.value = "perdenied"
                }

                // Reset the busy flag and set the intentHandled flag
                busy = false
                // Marks the launching intent as handled, so a later focus change does not open a
                // document again.
                intentHandled = true
            } else {
                // Device is below Android R

                if (hasStoragePermission()) {
                    // Permission is granted
                    enableSearch()

                    storagePermissionDialog?.dismiss()

                    permissionState.value = "allowed"
                } else {

                    disableSearch()

                    storagePermissionDialog?.dismiss()

                    // Without permission the state becomes "perdenied", so a later sheet button
                    // would open the app details screen.
                    permissionState.value = "perdenied"
                }

                // Reset the busy flag and set the intentHandled flag
                busy = false
                intentHandled = true
            }
        }

        // A viewer opened without storage permission lands here. ClearTempPicturesTask runs on its own thread
        // so the main thread is not blocked, and checkPermissions then offers the permission flow.
        if (requestCode == fileRequestCode) {
            intentHandled = true
            Thread(ClearTempPicturesTask(this)).start()
            checkPermissions()
        }


        // A viewer opened with permission has closed: ViewerReturnTask runs on a new thread while
        // ViewerHelper.onViewerClosed runs here on the main thread.
        if (requestCode == 1923) {
            intentHandled = true
            Thread(ViewerReturnTask(this)).start()
            ViewerHelper.onViewerClosed(this)
        }
    }


    /**
     * Empties the "tempPic" folder under the app's external files directory, falling back to
     * internal files when external storage is unavailable. Only the folder's contents are deleted;
     * the folder itself stays.
     */
    @Suppress("DEPRECATION")
    fun clearTempPictures() {

            // Get the external files directory
            val appDataDir: File? = getExternalFilesDir(null)

            // If external files directory is null, fallback to internal files directory
            val baseDir: File? = appDataDir ?: filesDir

            if (baseDir != null) {
                // For a base directory "/data/app/files" the folder is "/data/app/files/tempPic".
                val tempPicFolder = File(baseDir.absolutePath + File.separator + "tempPic")

                if (tempPicFolder.exists() && tempPicFolder.isDirectory) {
                    // listFiles returns null on an I/O error, which is why the loop is guarded.
                    val files = tempPicFolder.listFiles()
                    if (files != null) {
                        for (file in files) {
                            // Delete each file or folder inside the temp folder
                            deleteRecursively(file)
                        }
                    }
                }
            }

    }




    /**
     * Mode 0 shows the rationale text with both extra layouts hidden; mode 1 shows the settings
     * layout and its message. The mode also sets permissionState, but only when a new sheet is
     * built. The button's action follows permissionState at tap time, not the mode: "denied"
     * requests READ and WRITE, "perdenied" opens the app details screen, and any other value does
     * nothing.
     */
    @Suppress("DEPRECATION")
    fun showPermissionDialog(mode: Int) {
        // The dialog-shown preference is reset on every call, even when a sheet is already showing
        // and nothing new is built.
        preferences?.setPermissionDialogShown(false)
        // If a sheet is already on screen, the call changes neither the state nor the dialog.
        if (storagePermissionDialog == null || storagePermissionDialog?.isShowing != true) {

            when (mode) {
                0 -> permissionState.value = "denied"
                1 -> permissionState.value = "perdenied"
            }

            storagePermissionDialog = BottomSheetDialog(this)
            storagePermissionDialog?.setContentView(R.layout.layout_permission_bottomsheet_dialog)

            val btnContainer = storagePermissionDialog?.findViewById<RelativeLayout>(R.id.btn_container)
            val closeIcon = storagePermissionDialog?.findViewById<AppCompatImageView>(R.id.closeIcon)
            val txtMessage = storagePermissionDialog?.findViewById<TextView>(R.id.txtMessage)
            val grantLayout = storagePermissionDialog?.findViewById<RelativeLayout>(R.id.btn_main_container)
            val settingsLayout = storagePermissionDialog?.findViewById<RelativeLayout>(R.id.settings_layout)

            when (mode) {
                0 -> {
                    txtMessage?.text = getString(R.string.permission_message)
                    // GONE removes both layouts from the layout entirely, while mode 1 below uses
                    // INVISIBLE for grantLayout, which keeps its space.
                    grantLayout?.visibility = View.GONE
                    settingsLayout?.visibility = View.GONE
                }
                1 -> {
                    grantLayout?.visibility = View.INVISIBLE
                    settingsLayout?.visibility = View.VISIBLE
                    txtMessage?.text = getString(R.string.fileupdatelabel2)
                }
            }

            btnContainer?.setOnClickListener {
                when (permissionState.value) {
                    "denied" -> {
                        ActivityCompat.requestPermissions(
                                      this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                      permissionRequestCode
                                  )

                        // busy stays true until onRequestPermissionsResult releases it.
                        busy = true
                        // Records that a runtime request was made, in the same way
                        // checkPermissions does after its own request.
                        preferences?.markPermissionRequested()
                    }

                    "perdenied" -> {
                        // Open the app details screen so the user can grant the permission there
                        val appSetting = Intent()
                        appSetting.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        appSetting.data = Uri.parse("package:$packageName")
                        // The app details screen is started with permissionRequestCode, a code
                        // that no branch of onActivityResult handles.
                        startActivityForResult(appSetting, permissionRequestCode)
                        busy = true
                    }
                }
            }

            closeIcon?.setOnClickListener {
                // hide keeps the dialog object but makes isShowing false, so the next
                // showPermissionDialog builds a fresh sheet. Hiding does not fire the dismiss
                // listener, so busy is cleared here.
                storagePermissionDialog?.hide()
                busy = false
            }

            // Clears busy whenever the sheet is dismissed, including the dismiss calls in the
            // permission result handlers.
            storagePermissionDialog?.setOnDismissListener {
                busy = false
            }

            storagePermissionDialog?.setOnShowListener {
            }

            // Consume the system back button
            storagePermissionDialog?.setOnKeyListener { _, keyCode, _ ->
                keyCode == KeyEvent.KEYCODE_BACK
            }

            // Prevent cancel when touching outside the dialog
            storagePermissionDialog?.setCanceledOnTouchOutside(false)

            // Show the dialog
            storagePermissionDialog?.show()
        }
    }





    /**
     * Clears busy, because actions that leave the screen (settings, PDF list) return with it set.
     * Shows the one-time tip overlay on the documents menu item once the preferences say a first
     * file was converted and the tip was not shown before.
     */
    override fun onResume() {
        super.onResume()
        busy = false
        // A missing key reads as false, so the tip is still due; a null preferences holder skips
        // the whole block.
        if (preferences?.let { !it.sharedPreferences!!.getBoolean("OVERLAY_SHOWN", false) } == true) {
            if (preferences?.let { it.sharedPreferences!!.getBoolean("FIRST_FILE_CONVERTED", false) } == true) {
                // Tip overlay pointing at the documents menu item
                val tapTarget = TapTarget.forView(
                    toolbar!!.findViewById<View>(R.id.show_documents),
                    getString(R.string.tip3_title),
                    getString(R.string.tip3_message)
                )
                // The colour arguments are resource ids rather than colour values.
                tapTarget.outerCircleColor(R.color.grey)
                tapTarget.outerCircleAlpha(1.0f)
                tapTarget.targetCircleColor(R.color.white)
                tapTarget.titleTextSize(14)
                tapTarget.titleTextColor(R.color.white)
                tapTarget.descriptionTextColor(R.color.white)
                val typeface = Typeface.SANS_SERIF ?: throw IllegalArgumentException("Cannot use a null typeface")
                tapTarget.titleTypeface(typeface)
                tapTarget.descriptionTypeface(typeface)
                tapTarget.dimColor(R.color.text_action_color)
                tapTarget.drawShadow(true)
                val drawable = ContextCompat.getDrawable(applicationContext, R.drawable.ic_add_white_24dp)
                    ?: throw IllegalArgumentException("Cannot use null drawable")
                tapTarget.icon(drawable)
                // Bounds must be set before the drawable is drawn; using its intrinsic size keeps
                // the icon at its natural dimensions.
                drawable.setBounds(Rect(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight))
                tapTarget.targetRadius(27)
                tapTarget.descriptionTextAlpha(0.9f)
                val overlayListener = TapTargetDismissListener()
                val overlayDecorView = window.decorView as ViewGroup

                val contentView = overlayDecorView.findViewById<ViewGroup>(android.R.id.content)
                // The overlay covers the whole decor view on top of the content.
                overlayDecorView.addView(TapTargetView(this, overlayDecorView, contentView, tapTarget, overlayListener),
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

                preferences?.let {
                    val editor = it.editor!!
                    editor.putBoolean("OVERLAY_SHOWN", true)
                    // commit writes synchronously, so the flag is stored before the next onResume
                    // can show the tip again.
                    editor.commit()
                }
            }
        }
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only permissionState is saved, under the key "savedstrval".
        outState.putString("savedstrval", permissionState.value)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The restored value goes into savedPermissionState and is not written back into permissionState.
        savedPermissionState = savedInstanceState.getString("savedstrval")
    }

    /**
     * Runs on every gain of window focus. If the activity was launched by VIEW or SEND and that
     * intent is not yet handled, the document is opened once; otherwise checkPermissions runs.
     * That means the permission flow repeats each time focus returns, for example after a sheet or
     * the settings screen closes.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        println("aaa: onWindowFocusChanged called")

        if (hasFocus) {
            // intent is still the launching intent even after onNewIntent, so a VIEW or SEND
            // launch never reaches checkPermissions here; that happens through the fileRequestCode
            // result.
            if (Intent.ACTION_VIEW == intent.action || Intent.ACTION_SEND == intent.action) {


                if (!intentHandled) {

                    // Set before the document is opened, so further focus changes while the viewer
                    // starts do not open it again.
                    intentHandled = true
                    val fileUri = intent.getParcelableExtra<Uri>("file_uri")
                    if (fileUri != null) {


                        val fileType = ViewerConstants.getMimeType(fileUri, this)

                        val docIntent: Intent
                        // The same choice as in onNewIntent: an unknown MIME type or PDF goes to
                        // the PDF viewer, anything else to the Word viewer.
                        if (fileType == null || fileType == "application/pdf") {
                            // Open the document in ActivityPdfViewer
                            docIntent = Intent(this, ActivityPdfViewer::class.java)
                            docIntent.action = intent.action
                            val path = fileUri.path
                            // path!! throws for a URI without a path; otherwise the title is the
                            // last path segment.
                            val fileName = File(path!!).name
                            docIntent.putExtra("pdf_file_url", path)
                            docIntent.putExtra("pdf_file_title", fileName)
                            docIntent.putExtra("pdf_file_directory", "")
                            docIntent.putExtra("enable_download", false)
                            docIntent.putExtra("from_assests", false)

                        } else {
                            // Open the document in WordViewerActivity
                            docIntent = Intent(this, WordViewerActivity::class.java)
                            docIntent.action = intent.action
                            docIntent.putExtra("file_uri", fileUri)
                        }
                        docIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                        // Unlike onNewIntent, this has no separate R-and-above case; there
                        // hasStoragePermission means all-files access, so a missing grant sends
                        // the result to the fileRequestCode branch.
                        if (!hasStoragePermission()) {
                            // Without storage permission the result leads to the permission check
                            startActivityForResult(docIntent, fileRequestCode)
                        } else {
                            startActivityForResult(docIntent, 1923)
                        }
                    }
                }

            } else {
                checkPermissions()
            }
        }
    }

    /**
     * Both members are static JVM fields, so Java callers and every instance of this activity
     * share one busy flag and one permission state.
     */
    companion object {
        @JvmField
        var busy: Boolean = false
        @JvmField
        val permissionState = MutableLiveData<String>()
        @JvmStatic
        fun deleteRecursively(file: File) {
            if (file.isDirectory) {
                val files = file.listFiles()
                for (childFile in files) deleteRecursively(childFile)
            }
            file.delete()
        }
    }


}
