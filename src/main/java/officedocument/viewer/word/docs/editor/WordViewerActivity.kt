/*
 * Shows a Word document inside the office library's Word view and surrounds it with toolbar
 * actions, file actions and PDF export. onCreate picks the source (a file_uri path, a serialized
 * DocumentItem, or a repository lookup inside loadDocument) and wires up OfficeCallback. On API 23
 * it runs a storage-permission flow before loading. The library reports back through
 * OfficeCallback: openFileFinish attaches the view and sets documentLoaded, error closes the
 * screen through a blocking dialog, and shouldLoad followed by shouldConvert drives PDF export on
 * an IO coroutine. The flags documentLoaded, isProcessing and isSwitching are shared by menu
 * handlers, dialogs and coroutines, and they gate the menu actions; recent, favourite and rename
 * bookkeeping goes through the WordDao on IO coroutines.
 */
package officedocument.viewer.word.docs.editor

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.wxiwei.office.IOffice
import com.wxiwei.office.wp.control.Word
import app.word.db.WordDao
import app.binding.ToolbarBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.DocumentItem
import officedocument.viewer.word.docs.editor.DataBase.WordDataBase
import utils.Constants
import androidx.databinding.DataBindingUtil
import app.repository.DocumentRepository
import app.ui.listeners.ActionRunnable
import helpers.AppPreferences
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import kotlin.math.sqrt

class WordViewerActivity : BaseActivity() {

    /**
     * Assigned only in setUpWindow. getRootView and onCreate both read it, so reading it before
     * setUpWindow has run throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ToolbarBinding
    private var toolbar: Toolbar? = null
    private var preferenceHelper: AppPreferences? = null
    /**
     * Created in onCreate before any load starts. The menu handlers, loadDocument and
     * onConfigurationChanged dereference it with !! and cast its view to Word, so they rely on it
     * being set by then.
     */
    var officeListener: OfficeCallback? = null
    private var container: RelativeLayout? = null
    private var progressBar: ProgressBar? = null
    private var errorDialog: AlertDialog? = null
    /**
     * Comes from the "Serializable_Extra" extra or from the repository lookup in loadDocument.
     * When it is non-null it takes precedence over filePath for loading. A rename changes its name
     * and path in place, so later sheet actions use the new file.
     */
    var fileInfo: DocumentItem? = null
    lateinit var mDao: WordDao
    /**
     * Has three states. It is null before loadDocument, false while a file is opening, and true
     * once openFileFinish runs. The menu actions and the sensor registration in onResume act only
     * on true.
     */
    var documentLoaded: Boolean? = null
    var dialog: AlertDialog? = null
    private var titleView: TextView? = null
    private var statusView: TextView? = null
    private var pageProgress: ProgressBar? = null
    /**
     * Starts as null and is set to false in onCreate. The menu checks use "== false", so a null
     * value counts as busy. It is set to true while the bottom sheet is built and while a PDF
     * conversion runs, and dismissing convertDialog clears it.
     */
    var isProcessing: Boolean? = null
    var accelerometer: Sensor? = null
    var sensorListener: SensorEventListener? = null
    @JvmField var isSwitching: Boolean = false
    var launchIntent: Intent? = null
    /**
     * Holds the path part of an incoming file_uri, and is used only when fileInfo is null. After a
     * successful PDF export it is overwritten with the output file's path.
     */
    var filePath: String? = null
    /**
     * Built by shouldLoad. shouldConvert starts an export only while this dialog is showing, and
     * its dismiss listener resets isProcessing.
     */
    var convertDialog: AlertDialog? = null
    var progressText: TextView? = null
    /**
     * Lets onRequestPermissionsResult tell this screen's storage request apart from any other
     * request that comes back.
     */
    private val storagePermissionRequestCode = 324
    var permissionDialog: AlertDialog? = null
    var storageDialog: AlertDialog? = null
    private var sensorManager: SensorManager? = null

    /**
     * Returns the inflated binding root, so setUpWindow has to have inflated it first.
     */
    override fun getRootView(): View {
        return binding.root
    }

    /**
     * Inflates the layout without attaching it to a parent, then chooses the system-bar look by
     * API level. API 27 and up get light status-bar and navigation-bar icons. API 23–26 get a
     * light status bar. Below API 23 both bars become translucent.
     */
    override fun setUpWindow() {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_word_viewer, null, false)

        // Dark status bar icons where supported
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both branches end with a light status bar. They differ only in that a translucent
            // navigation bar is added when the insets controller already reports light status
            // bars.
            if (!WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars) {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // Translucency is a window flag, not a system UI visibility flag
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        } else {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    /**
     * On API 30 and above this needs all-files access. On lower levels both the read and the write
     * runtime permissions must be granted, and one missing permission gives false.
     */
    private fun hasStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            val readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            val writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Builds a non-cancelable dialog, so the only way out is its button, and that button also
     * finishes the activity. Any error shown here therefore ends the screen. Each call replaces
     * errorDialog, and onDestroy dismisses only the latest one.
     */
    fun showErrorDialog(message: String?) {
        val builder = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.dialog_error, null)
        builder.setView(view)
        val ok = view.findViewById<Button>(R.id.deny)
        view.findViewById<TextView>(R.id.tv_message).text = message
        errorDialog = builder.create()
        errorDialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)
        errorDialog?.show()
        ok.setOnClickListener {
            errorDialog?.dismiss()
            finish()
        }
        errorDialog?.setCancelable(false)
    }

    /**
     * Formats epoch milliseconds with a month-name pattern. Both the locale and the time zone are
     * the device defaults.
     */
    fun formatDate(date: Long?): String {
        val time = date.toString().toLong()
        return SimpleDateFormat("MMM dd,yyyy").format(time)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DocumentRepository.clearCache()
        // Setting this to false is what first allows menu actions, because they require
        // isProcessing == false rather than just "not true".
        isProcessing = false
        isSwitching = false
        // The shared AppPreferences is created on first use, and later screens reuse the same
        // instance and its single editor.
        if (AppPreferences.instance == null) {
            val helper = AppPreferences()
            val sharedPreferences = applicationContext.getSharedPreferences("ApplicationPreferences", MODE_PRIVATE)
            helper.sharedPreferences = sharedPreferences
            // The single editor is stored on the shared instance. Later writes, such as the
            // FIRST_FILE_CONVERTED flag in PdfConvertTask, commit through it.
            helper.editor = sharedPreferences?.edit()
            AppPreferences.instance = helper
        }
        preferenceHelper = AppPreferences.instance!!
        // binding must already be inflated by setUpWindow before onCreate reaches this line.
        mDao = WordDataBase.getDatabase(binding.root.context).wordDao()

        // Inside apply, the names toolbar and progressBar resolve to the binding's views. The
        // this@WordViewerActivity qualifier is therefore needed to assign the activity's own
        // fields that share those names.
        binding.apply {
            this@WordViewerActivity.toolbar = toolbar
            container = rootLayout
            this@WordViewerActivity.progressBar = progressBar
            setSupportActionBar(this@WordViewerActivity.toolbar)
            this@WordViewerActivity.toolbar?.setNavigationOnClickListener {
                // finish the activity
                onBackPressed()
            }
        }

        launchIntent = intent
        // A file_uri extra wins over a serialized item. Its path is kept only for VIEW or SEND
        // intents, so any other action leaves both filePath and fileInfo null, and loadDocument
        // then falls back to the repository lookup.
        if (launchIntent != null) {
            val uri = launchIntent!!.getParcelableExtra<Uri>("file_uri")
            if (uri != null) {
                // If the intent contains a file_uri, take the path from it
                if (Intent.ACTION_VIEW == intent.action || Intent.ACTION_SEND == intent.action) {
                    println("uri is: $uri")
                    // Only the path component of the Uri is kept. loadDocument later tests it as a
                    // plain File before opening it.
                    val tempPath = uri.path
                    if (tempPath != null) {
                        filePath = tempPath
                    }
                }

            } else {
                // If no file_uri is present, handle the case where a serializable extra is passed
                fileInfo =
                    intent.getSerializableExtra("Serializable_Extra") as DocumentItem? // Retrieve the Serializable object
            }
        }


        // Must exist before loadDocument runs, because loadDocument casts officeListener's view to
        // Word and asks it to open the file.
        officeListener = OfficeCallback(this@WordViewerActivity)
        // Get the SensorManager service
        val manager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager = manager
        // getDefaultSensor returns null on a device without an accelerometer. The listener is
        // registered only later, in openFileFinish and in onResume after a load.
        accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

        // Create a custom SensorEventListener to monitor rotation
        sensorListener = RotationSensorListener()

        // For API level 23, prompt the user for storage permission
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            // If permission is already held, the document loads immediately. Otherwise one of
            // three branches asks the system or shows the settings dialog. Each system request is
            // recorded with markPermissionRequested, and the answer arrives in
            // onRequestPermissionsResult.
            if (hasStoragePermission()) {
                loadDocument()
            } else if (ContextCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    // Show rationale
                    if (permissionDialog != null) {
                        permissionDialog!!.dismiss()
                    }
                    ActivityCompat.requestPermissions(
                        this@WordViewerActivity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        storagePermissionRequestCode
                    )
                    preferenceHelper?.markPermissionRequested()
                    println("abz: if executed")
                } else if (preferenceHelper != null && preferenceHelper!!.isPermanentlyDenied()) {
                    println("abz: else if executed")
                    // Permission is permanently denied
                    if (permissionDialog != null) {
                        permissionDialog!!.dismiss()
                    }
                    // The stored flag is read straight from SharedPreferences and defaults to
                    // false. When it is true, the settings dialog replaces another system request.
                    if (preferenceHelper != null && preferenceHelper!!.sharedPreferences!!
                            .getBoolean("IS_USER_RESPONDED_TO_PERMISSION", false)
                    ) {
                        println("abz: else if if executed")
                        showPermissionDialog()
                    } else {
                        println("abz: else if else executed")
                        ActivityCompat.requestPermissions(
                            this@WordViewerActivity,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            storagePermissionRequestCode
                        )
                        preferenceHelper?.markPermissionRequested()
                    }
                } else {
                    println("abz: else else executed")
                    ActivityCompat.requestPermissions(
                        this@WordViewerActivity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        storagePermissionRequestCode
                    )
                    preferenceHelper?.markPermissionRequested()
                }
            }
            // For other API levels, load the document without permission check
        } else {
            loadDocument()
        }
    }


    /**
     * Hides action_info only when no DocumentItem was passed in, and marks every other item
     * visible. With a fileInfo the menu stays exactly as inflated. Returning true lets the menu
     * display.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        if (fileInfo == null) {
            for (i in 0 until menu!!.size()) {
                if (menu.getItem(i).getItemId() == R.id.action_info) {
                    menu.getItem(i).setVisible(false)
                } else {
                    menu.getItem(i).setVisible(true)
                }
            }
        }
        return true
    }

    /**
     * Each handled action is ignored unless no switch is in progress, isProcessing is exactly
     * false and documentLoaded is exactly true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            R.id.action_switchView -> {
                if (!isSwitching) {
                    if (isProcessing == false && documentLoaded == true) {
                        isSwitching = true
                        // Any orientation other than landscape, including undefined, goes to
                        // landscape, and landscape goes to portrait. This pins the orientation
                        // until RotationSensorListener releases it with
                        // SCREEN_ORIENTATION_UNSPECIFIED.
                        requestedOrientation =
                            if (resources.configuration.orientation
                                != Configuration.ORIENTATION_LANDSCAPE
                            ) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        // Cleared within the same synchronous block, so isSwitching only guards
                        // the lines in between.
                        isSwitching = false
                    }
                }
            }

            R.id.action_info -> {
                if (!isSwitching) {
                    if (isProcessing == false && documentLoaded == true) { // Ensure document is loaded before showing bottom sheet
                        // Launched on the main thread because showBottomSheet suspends while it
                        // picks the title and icon. isSwitching stays true until the sheet has
                        // been shown.
                        CoroutineScope(Dispatchers.Main).launch {
                            isSwitching = true
                            showBottomSheet()
                        }

                    }
                }
            }

            R.id.action_mode -> if (!isSwitching) {
                if (isProcessing == false && documentLoaded == true) {
                    isSwitching = true
                    // Capture current page before switching modes
                    val currentPage = (officeListener!!.view as Word).getCurrentPageNumber() - 1
                    // In landscape, horizontal mode fits fitZoomOfPageRootSec and normal mode fits
                    // the whole width. In portrait, horizontal mode uses setFitSize(1) and normal
                    // mode uses fitZoomOfPageRoot.
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // isVertical true means normal mode is active. The tap then switches to
                        // view 2 with the book icon and sets the flag to false, while the other
                        // branch goes back to view 0 with the reader icon.
                        if (officeListener!!.isVertical) {
                            item.setIcon(resources.getDrawable(R.drawable.book_24px))
                            (officeListener!!.view as Word).switchView(2)
                            (officeListener!!.view as Word).setZoom(
                                (officeListener!!.view as Word).fitZoomOfPageRootSec,
                                0,
                                0
                            )
                            officeListener!!.setIsVertical(false)
                            Toast.makeText(applicationContext, (getString(R.string.doc_horiview)), Toast.LENGTH_SHORT).show()
                        } else {
                            item.setIcon(resources.getDrawable(R.drawable.chrome_reader_mode_24px))
                            (officeListener!!.view as Word).switchView(0)
                            (officeListener!!.view as Word).setZoom(
                                (officeListener!!.view as Word).fitZoomOfWholeWidth,
                                0,
                                0
                            )
                            officeListener!!.setIsVertical(true)
                            Toast.makeText(applicationContext, (getString(R.string.doc_normalview)), Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        if (officeListener!!.isVertical) {
                            item.setIcon(resources.getDrawable(R.drawable.book_24px))
                            (officeListener!!.view as Word).switchView(2)
                            (officeListener!!.view as Word).setFitSize(1)
                            officeListener!!.setIsVertical(false)
                            Toast.makeText(applicationContext, (getString(R.string.doc_horiview)), Toast.LENGTH_SHORT).show()
                        } else {
                            item.setIcon(resources.getDrawable(R.drawable.chrome_reader_mode_24px))
                            (officeListener!!.view as Word).switchView(0)
                            (officeListener!!.view as Word).setZoom(
                                (officeListener!!.view as Word).fitZoomOfPageRoot,
                                0,
                                0
                            )
                            officeListener!!.setIsVertical(true)
                            Toast.makeText(applicationContext, (getString(R.string.doc_normalview)), Toast.LENGTH_SHORT).show()
                        }
                    }
                    // Show the captured page after the switch
                    (officeListener!!.view as Word).showPage(currentPage, 0)
                    isSwitching = false
                }
            }


            else -> {}
        }
        // The when produces no value, so every path returns whatever the superclass returns.
        return super.onOptionsItemSelected(item)
    }

    /**
     * After a 1000 ms delay on the current thread's Looper, shows pages 0 to pageCount−1 in turn,
     * so the last page is the one left on screen, then hides the progress bar. For 4 pages that
     * means showPage(0) through showPage(3). pageCount is read at scheduling time, not when the
     * callback runs.
     */
    fun scheduleViewUpdate() {
        // Check if the listener's view is an instance of Word
        if (officeListener?.view is Word) {
            val wordView = officeListener?.view as Word
            val pageCount = wordView.getPageCount()
            var pageIndex = 0 // Keeps track of the current page index

            // Run the update after a short delay
            Handler().postDelayed({
                while (pageIndex < pageCount) {
                    wordView.showPage(pageIndex, 0)
                    pageIndex++
                }
                progressBar?.visibility = View.GONE
            }, 1000)
        }
    }


    override fun onResume() {
        super.onResume()
        if (documentLoaded == true) {
            // This registration is paired with the unregister in onPause. It is skipped until a
            // document has loaded, and openFileFinish registers the listener itself at that point.
            sensorManager?.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)
        }
        isSwitching = false
        // The toolbar's visibility is toggled by onEventMethod. When the toolbar is hidden, the
        // immersive full-screen state is restored after returning to the screen. Otherwise the
        // bars get the same light styling that onEventMethod applies when the toolbar comes back.
        if (toolbar != null && toolbar!!.visibility == View.GONE) {
            getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
            getWindow().decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    getWindow().decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                } else {
                    getWindow().decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            } else {
                getWindow().decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_VISIBLE
            }
        }
    }

    /**
     * Divides by 1024 up to GB and prints one decimal in the default locale; null gives an empty
     * string. For example, 500 gives "500 B", 1536 gives 1536/1024 = "1.5 KB", and 5242880 gives
     * "5.0 MB". GB is the largest unit, so 2×1024⁴ bytes prints as "2048.0 GB".
     */
    fun formatFileSize(size: Double?): String {
        if (size == null) {
            return ""
        }
        if (size < 1024.0) {
            return "${size.toInt()} B"
        }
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
        return String.format("%.1f", value) + unit
    }

    override fun onPause() {
        super.onPause()
        // Unregister the sensor listener when the activity is paused
        sensorManager?.unregisterListener(sensorListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // dismiss the error dialog, if any
        if (null != errorDialog) {
            errorDialog!!.dismiss()
        }
    }

    /**
     * Create an OfficeControl event callback
     *
     */
    class OfficeCallback(private val activity: WordViewerActivity) :
        IOffice() {
        /**
         * Uses the app-specific external files directory. When getExternalFilesDir returns null,
         * as it does when external storage is unavailable, it falls back to internal filesDir,
         * which is non-null, so the !! holds.
         */
        override fun getTemporaryDirectory(): File {
            var dir: File? = activity.getExternalFilesDir(null)
            if (null == dir) {
                dir = activity.filesDir
            }
            return dir!!
        }

        /**
         * Runs once the library has opened the file. It adds the view so it fills the container,
         * applies the page-root fit zoom, hides the progress bar and sets documentLoaded, which
         * unlocks the menu. It then records the file as recent and starts listening to the
         * accelerometer.
         */
        override fun openFileFinish() {
            if (activity.container != null) {
                activity.container!!.addView(
                    view, RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                    )
                )
            }
            // The check guards the cast, so the initial zoom is applied only when the library's
            // view is a Word view.
            if (activity.officeListener?.view is Word) {
                val wordView = activity.officeListener?.view as Word
                wordView.setZoom(wordView.fitZoomOfPageRoot, 0, 0)
            }
            activity.progressBar?.visibility = View.GONE
            activity.documentLoaded = true // Document loaded successfully
            activity.recordRecent()

            // Register listener only after the document is loaded
            activity.sensorManager?.registerListener(activity.sensorListener ,
                activity.accelerometer , SensorManager.SENSOR_DELAY_NORMAL)

        }

        override fun getAppName(): String {
            return activity.getString(R.string.app_name)
        }

        override fun getActivity(): Activity {
            return activity
        }

        /**
         * Reacts only to events whose flag is 7, and returns true for every event. A flag-7 event
         * hides a visible toolbar and enters immersive full-screen. If the toolbar is hidden or
         * missing, the event shows it again and restores the light system bars to match the API
         * level.
         */
        override fun onEventMethod(v: View, e1: MotionEvent?, e2: MotionEvent?, x: Float, y: Float, flag: Byte): Boolean {
            if (flag.toInt() == 7) {
                val toolbar = activity.toolbar
                if (toolbar != null && toolbar.visibility == View.VISIBLE) {
                    toolbar.visibility = View.GONE
                    activity.window.setFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    )
                    activity.window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                                View.SYSTEM_UI_FLAG_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_IMMERSIVE or
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                } else {
                    toolbar?.visibility = View.VISIBLE
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            activity.window.decorView.systemUiVisibility =
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                        } else {
                            activity.window.decorView.systemUiVisibility =
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                    } else {
                        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                    }
                }
            }
            return true
        }

        /**
         * Calls the library's default handling first, then hides the progress bar. Codes 2, 4 and
         * 6 each get their own message and any other code gets the generic one. Because
         * showErrorDialog finishes the activity on confirmation, any reported error closes the
         * viewer.
         */
        override fun error(errorCode: Int) {
            super.error(errorCode)
            activity.progressBar?.visibility = View.GONE
            // show the error message
            when (errorCode) {
                2 -> activity.showErrorDialog(
                    activity.getString(R.string.msg_unsuported_file),
                )

                4 -> activity.showErrorDialog(activity.getString(R.string.msg_loading_error),)
                6 -> activity.showErrorDialog(activity.getString(R.string.msg_file_encrypted))

                else -> activity.showErrorDialog(activity.getString(R.string.err_unexpect))
            }
        }

        /**
         * Only logs the event; nothing else happens here.
         */
        override fun onActionInDisPlay() {
            Log.d("ActionId", "Id: 2222")
        }

        /**
         * Goes ahead only while the dialog from shouldLoad is showing, so shouldLoad must run
         * first. The PDF's base name is the opened file's name cut at its last dot:
         * "report.v2.docx" gives "report.v2". The base name is null when the screen was opened
         * from filePath instead of fileInfo.
         */
        override fun shouldConvert() {
            if(activity.convertDialog != null && activity.convertDialog!!.isShowing){
                activity.progressText?.text = activity.getString(R.string.converting_to_pdf)
                val path = activity.fileInfo?.filePath
                val file = if (path != null)File(path)else null
                var baseName= file?.name
                if(baseName!=null)baseName=baseName.substring(0, baseName.lastIndexOf("."))
                val converter = ConvertCoroutine(activity,baseName)
                converter.start()
            }

        }

        /**
         * Builds the non-cancelable progress dialog for export and stores its text view in
         * progressText, so shouldConvert and later steps can change the message. Its dismiss
         * listener clears isProcessing, which lets the menu work again.
         */
        override fun shouldLoad() {
            val builder = AlertDialog.Builder(activity)
            val inflater = activity.layoutInflater
            val view = inflater.inflate(R.layout.dialog_custom, null)
            builder.setView(view)
            activity.progressText = view.findViewById(R.id.progressText)
            activity.convertDialog = builder.create()
            activity.convertDialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)
            activity.convertDialog?.setCancelable(false)
            activity.convertDialog?.show()
            activity.convertDialog?.setOnDismissListener(DialogInterface.OnDismissListener {
                activity.isProcessing = false
            })

            if(activity.convertDialog != null && activity.convertDialog!!.isShowing){
                activity.progressText?.text = activity.getString(R.string.loading)
            }


        }

        /**
         * Sets isProcessing on the main thread, runs PdfConvertTask on an IO thread, then clears
         * isProcessing back on the main thread. The menu therefore stays locked for the whole
         * conversion.
         */
        inner class ConvertCoroutine(private val activity: WordViewerActivity, private val name: String?) {
            fun start() {
                CoroutineScope(Dispatchers.Main).launch {
                    activity.isProcessing = true
                    withContext(Dispatchers.IO) {
                        val converter = PdfConvertTask(activity, name)
                        converter.run()
                    }
                    activity.isProcessing = false

                }
            }

        }
        /**
         * Writes a PDF next to the other exports in Constants.PDF_FOLDER, creating the folder if
         * needed. The name is appended directly to the folder string with no separator added.
         */
        inner class PdfConvertTask(private val activity: WordViewerActivity, private val name: String?) {
            fun run() {
                val folder = Constants.PDF_FOLDER
                // directory path
                val directory = File(folder)
                // directory exists or not
                if (!directory.exists()) {
                    directory.mkdirs()
                }
                val savePath = File(folder + name + ".pdf")
                //file name
                val fileName = savePath.name
                // file extension
                val ext = savePath.extension
                // file name without extension
                val fileNameWithoutExt: String = savePath.nameWithoutExtension
                // concatenate file path and name
                var path: String = savePath.parent + "/" + fileName
                // Picks the first free name. If report.pdf exists it tries report(1).pdf, then
                // report(2).pdf, and so on, each time splitting the name and extension from the
                // original target.
                var index = 1
                // if the file exists then increment the index
                while (File(path).exists()) {
                    val candidateName = "$fileNameWithoutExt($index).$ext"
                    path = savePath.parent + "/" + candidateName
                    index++
                }
                val file = File(path)
                if (activity.officeListener?.view is Word) {
                    val word = activity.officeListener?.view as Word
                    val pageCount = word.pageCount
                    val pdfDocument = PdfDocument()
                    // Page numbers passed to pageToImage are 1-based. Each PDF page is sized to
                    // its bitmap, so one pixel becomes one PDF point. White is painted first so
                    // that transparent areas print white, and each bitmap is recycled once it has
                    // been drawn. A page that throws is logged and skipped, and later pages still
                    // render.
                    for (i in 0 until pageCount) {
                        try {
                            val bitmap: Bitmap = word.pageToImage(i + 1)
                            val pageInfo = PdfDocument.PageInfo.Builder(
                                bitmap.width,
                                bitmap.height, i + 1
                            ).create()
                            val page = pdfDocument.startPage(pageInfo)
                            val canvas = page.canvas
                            val paint = Paint()
                            paint.color = Color.parseColor("#ffffff") // Set page background color
                            canvas.drawPaint(paint)
                            canvas.drawBitmap(bitmap, 0f, 0f, null)
                            pdfDocument.finishPage(page)
                            bitmap.recycle()
                            activity.runOnUiThread { }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    file.deleteOnExit()
                    var fos: FileOutputStream?
                    try {
                        fos = FileOutputStream(file)
                    } catch (e: FileNotFoundException) {
                        // update the UI
                        activity.runOnUiThread {
                            activity.showErrorDialog(
                                activity.getString(R.string.msg_save_error),
                            )
                        }
                        e.printStackTrace()
                        fos = null
                    }
                    try {
                        pdfDocument.writeTo(fos)
                        file.canonicalPath
                        pdfDocument.close()
                        fos!!.close()

                        // Indexes the new PDF so it shows up in media queries made by other apps.
                        MediaScannerConnection.scanFile(
                            activity, arrayOf(file.absolutePath), null
                        ) { _, _ -> }

                        // Sets FIRST_FILE_CONVERTED to true after the first successful export and
                        // leaves it true afterwards. commit writes synchronously, which is
                        // acceptable here because this code runs on the IO thread.
                        if (activity.preferenceHelper != null) {
                            val preferences = activity.preferenceHelper!!.sharedPreferences
                            if (!preferences!!.getBoolean(
                                    "FIRST_FILE_CONVERTED",
                                    false
                                )
                            ) {
                                if (activity.preferenceHelper != null) {
                                    val editor = activity.preferenceHelper!!.editor
                                    editor!!.putBoolean(
                                        "FIRST_FILE_CONVERTED",
                                        true
                                    )
                                    editor.commit()
                                }

                            }
                        }

                        // Activity state and the hand-off to the PDF viewer have to happen on the
                        // UI thread, since this code runs on an IO thread.
                        activity.runOnUiThread {
                            activity.filePath = file.path
                            // Dismisses convertDialog, finishes and opens the PDF in ActivityPdfViewer
                            ActionRunnable(1, activity, file).run()
                        }

                    } catch (ex: IOException) {
                        pdfDocument.close()
                        runCatching { fos?.close() }
                        activity.runOnUiThread {
                            activity.showErrorDialog(
                                activity.getString(R.string.msg_save_error),
                            )
                        }
                    } catch (ex: Throwable) {
                        pdfDocument.close()
                        activity.runOnUiThread {
                            activity.showErrorDialog(
                                activity.getString(R.string.msg_save_error),
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread. The repository lookup is used only when neither fileInfo nor
     * filePath was supplied. documentLoaded becomes false before opening, and openFileFinish or
     * error resolves the load later.
     */
    fun loadDocument(){
        CoroutineScope(Dispatchers.Main).launch {
            if (fileInfo == null && filePath == null) {
                fileInfo = DocumentRepository.findFileInfoByExtension(getString(R.string.xmldoc))
            }
            delay(50)
            documentLoaded = false
            if (fileInfo != null) {
                // If fileInfo's path is missing or names no existing file, nothing is opened and
                // no dialog appears. The filePath branch below shows the no-file dialog in that
                // case.
                fileInfo!!.filePath?.let {
                    val file = File(it)
                    if (file.exists()) {
                        (officeListener!!.view as Word).openFile(it)
                        progressBar?.visibility = View.VISIBLE
                    }
                }

            } else {
                val file = File(filePath ?: "")
                if (file.exists()) {
                    (officeListener!!.view as Word).openFile(filePath)
                    progressBar?.visibility = View.VISIBLE
                } else {
                    showNoFileAvailableDialog(this@WordViewerActivity)
                }
            }
        }
    }

    /**
     * A grant clears the requested mark, records a response, publishes "allowed" to
     * MainActivity.permissionState and loads the document. An empty grantResults array counts as a
     * denial.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == storagePermissionRequestCode) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (preferenceHelper != null) {
                    preferenceHelper!!.setPermissionRequested(false)
                    preferenceHelper!!.markPermissionResponded()
                }
                if (permissionDialog != null) {
                    permissionDialog!!.dismiss()
                }
                MainActivity.permissionState.value = "allowed"
                loadDocument()
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (permissionDialog != null) {
                        permissionDialog!!.dismiss()
                    }
                    // An interrupted request has no entries: the one this screen asks for stands in
                    val permission = permissions.firstOrNull() ?: Manifest.permission.WRITE_EXTERNAL_STORAGE
                    // If the rationale may be shown, the custom dialog is used. Its deny button
                    // finishes the activity and its allow button asks again. Otherwise the state
                    // becomes "perdenied" or "denied" depending on the stored preference, and the
                    // settings dialog opens.
                    if (shouldShowRequestPermissionRationale(permission)) {
                        val builder = AlertDialog.Builder(this)
                        val inflater = layoutInflater
                        val view = inflater.inflate(R.layout.dialog_storage_permission, null)
                        builder.setView(view)
                        val deny = view.findViewById<Button>(R.id.deny)
                        val allow = view.findViewById<Button>(R.id.btn_allow)
                        permissionDialog = builder.create()
                        permissionDialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                        permissionDialog?.show()
                        deny.setOnClickListener {
                            permissionDialog!!.dismiss()
                            finish()
                        }
                        allow.setOnClickListener {
                            permissionDialog!!.dismiss()
                            ActivityCompat.requestPermissions(
                                this,
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                storagePermissionRequestCode
                            )
                            preferenceHelper?.markPermissionRequested()
                        }
                        MainActivity.permissionState.value = "denied"
                    } else {
                        if (preferenceHelper != null && preferenceHelper!!.isPermanentlyDenied()) {
                            MainActivity.permissionState.value = "perdenied"
                        } else MainActivity.permissionState.value = "denied"
                        showPermissionDialog()
                    }
                    // A response is recorded for every denial path, which feeds the
                    // isPermanentlyDenied checks on later attempts.
                    if (preferenceHelper != null) {
                        preferenceHelper!!.markPermissionResponded()
                    }
                }
            }
        }
    }

    /**
     * The cancel button finishes the activity without dismissing the dialog. The settings button
     * opens this app's details page for result code 168, and onActivityResult checks the
     * permission again when the user comes back.
     */
    fun showPermissionDialog(){
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.dialog_persdenied, null)
        builder.setView(view)
        val cancel = view.findViewById<Button>(R.id.deny)
        val settingsButton = view.findViewById<Button>(R.id.btn_allow)
        storageDialog = builder.create()
        storageDialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)
        storageDialog?.show()

        cancel.setOnClickListener { finish() }
        settingsButton.setOnClickListener {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", packageName, null)
            startActivityForResult(intent, permanentDenyRequestCode)
        }
    }



    /**
     * On return from the settings page, a granted permission dismisses the dialog, publishes
     * "allowed" and loads the document. Anything else publishes "perdenied" and closes the screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == permanentDenyRequestCode) {
            if (hasStoragePermission()) {
                if (storageDialog != null) {
                    storageDialog!!.dismiss()
                }
                preferenceHelper?.setPermissionRequested(false)
                MainActivity.permissionState.value = "allowed"
                loadDocument()
            } else {
                if (storageDialog != null) {
                    storageDialog!!.dismiss()
                }
                MainActivity.permissionState.value = "perdenied"
                finish()
            }
        }
    }


    /**
     * Runs only when the activity handles configuration changes itself; otherwise Android
     * recreates it. It re-applies the zoom for the current mode using the same pairings as
     * action_mode, except that horizontal mode in portrait uses setFitSizeCustomPortrait.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (officeListener!!.view != null && officeListener!!.view is Word) {
                if (officeListener!!.isVertical) {
                    (officeListener!!.view as Word).setZoom(
                        (officeListener!!.view as Word).fitZoomOfWholeWidth,
                        0,
                        0
                    )
                } else {
                    (officeListener!!.view as Word).setZoom(
                        (officeListener!!.view as Word).fitZoomOfPageRootSec,
                        0,
                        0
                    )
                }
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (officeListener!!.view is Word && officeListener!!.view != null) {
                if (officeListener!!.isVertical) {
                    (officeListener!!.view as Word).setZoom(
                        (officeListener!!.view as Word).fitZoomOfPageRoot,
                        0,
                        0
                    )
                } else {
                    (officeListener!!.view as Word).setFitSizeCustomPortrait()
                }
            }
        }
    }

    /**
     * Releases the pinned orientation from action_switchView once the device is shaken hard enough
     * and system auto-rotate is on.
     */
    inner class RotationSensorListener : SensorEventListener {

        override fun onSensorChanged(event: SensorEvent) {
            // Get the x, y, and z values
            val x = event.values[0]
            val y = event.values[1]
            val z = event.values[2]

            // Calculate the magnitude of the device's movement
            val magnitude = sqrt((x * x + y * y + z * z).toDouble())

            // Check if the device has been rotated by the user
            if (magnitude > ROTATION_VALUE) {
                // ACCELEROMETER_ROTATION is 1 when the user has auto-rotate on, and the default of
                // 0 covers a missing setting.
                val autoRotate = Settings.System.getInt(
                    this@WordViewerActivity.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION,
                    0
                )
                if (autoRotate == 1) {
                    this@WordViewerActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                }

            }
        }


        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
            // Do nothing
        }
    }


    /**
     * Builds the file-actions sheet from fileInfo: name, size, modified date, and a title and icon
     * chosen by extension. The sign row is hidden, and the favourites row shows only for documents
     * with more than one page. isProcessing is true only while the sheet is being built.
     */
    suspend fun showBottomSheet() {
        isProcessing = true
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog)
        val rename = bottomSheetDialog.findViewById<RelativeLayout>(R.id.rename)
        val rate = bottomSheetDialog.findViewById<RelativeLayout>(R.id.rate)
        val share = bottomSheetDialog.findViewById<RelativeLayout>(R.id.share)
        val delete = bottomSheetDialog.findViewById<RelativeLayout>(R.id.delete)
        val sign = bottomSheetDialog.findViewById<RelativeLayout>(R.id.sign)
        val addToFavourites = bottomSheetDialog.findViewById<RelativeLayout>(R.id.add_to_favourite)
        val print = bottomSheetDialog.findViewById<RelativeLayout>(R.id.print)
        val convertToPdf = bottomSheetDialog.findViewById<RelativeLayout>(R.id.convert_to_pdf)
        val details = bottomSheetDialog.findViewById<RelativeLayout>(R.id.details)
        val nameText = bottomSheetDialog.findViewById<TextView>(R.id.navigation_text)
        val sizeText = bottomSheetDialog.findViewById<TextView>(R.id.details_text)
        val dateText = bottomSheetDialog.findViewById<TextView>(R.id.file_size)
        sign!!.visibility = View.GONE
        if ((officeListener?.view as Word).pageCount > 1) {
            addToFavourites?.visibility = View.VISIBLE
        } else {
            addToFavourites?.visibility = View.GONE
        }
        val options = bottomSheetDialog.findViewById<TextView>(R.id.option)
        val image = bottomSheetDialog.findViewById<AppCompatImageView>(R.id.contentImg)
        var itemTitle = getString(R.string.edocx)
        var iconResource = R.drawable.docx
        // A name ending in ".doc", in any letter case, gets the Word title and icon. Every other
        // name keeps the docx defaults set just above.
        itemTitle = withContext(Dispatchers.IO) {
            if (fileInfo?.fileName?.endsWith(".doc", true) == true) getString(R.string.word_doc) else itemTitle
        }
        iconResource = withContext(Dispatchers.IO) {
            if (fileInfo?.fileName?.endsWith(".doc", true) == true) R.drawable.word else iconResource
        }
        val filename: String? = (fileInfo?.fileName)
        val sizeBytes = fileInfo?.fileSize?.toDouble()
        val lastModified = fileInfo?.modifiedTime
        val dotIndex =
            filename?.indexOf(".")
        var name: String? = filename
        // dotIndex > 0 needs a dot after the first character, so "a.b.docx" shows "a.b" while
        // ".docx" keeps its full name.
        if (dotIndex!! > 0) {
            name = filename!!.substring(0, filename.lastIndexOf("."))
        }
        options?.text = itemTitle
        image?.setImageResource((iconResource))
        nameText!!.text = name
        sizeText!!.text = formatFileSize(sizeBytes)
        dateText!!.text = formatDate(lastModified)


        // The rename callback runs on an IO coroutine. It updates fileInfo in place, then the
        // database row. Only the name changes when the extension is unchanged; otherwise
        // setRenameResult also hands the item and a type icon back to the caller. Finally it
        // refreshes the view time, the recent rows and the repository entry.
        rename!!.setOnClickListener {
            rename(
                this, bottomSheetDialog, fileInfo?.filePath, object : RenameCallback {
                    override fun onRenameFailed() {
                        Toast.makeText(this@WordViewerActivity, getString(R.string.failed_to_rename), Toast.LENGTH_SHORT).show()
                    }

                    override fun onRenameSuccess(newPath: String, oldExtension: String, newExtension: String) {
                        CoroutineScope(Dispatchers.IO).launch {
                            val file = File(newPath)
                            fileInfo?.fileName = file.name
                            // Share, delete and convert go on with the renamed file
                            fileInfo?.filePath = newPath
                            (if (oldExtension == newExtension) {
                                mDao.updateFileName(fileInfo!!.filePath, fileInfo!!.fileName)
                            } else {
                                // File.extension is compared as written, so only lowercase
                                // extensions match the named cases, and anything else takes the
                                // txtpack icon.
                                when (File(newPath).extension) {
                                    "pdf" ->   setRenameResult(R.drawable.pdfpack, fileInfo!!)
                                    "doc", "docx"  ->  setRenameResult(R.drawable.wordpack, fileInfo!!)
                                    "xls", "xlsx" ->  setRenameResult(R.drawable.excelpack, fileInfo!!)
                                    "ppt", "pptx" ->  setRenameResult(R.drawable.powerpointpack, fileInfo!!)
                                    else ->  setRenameResult(R.drawable.txtpack, fileInfo!!)
                                }

                            }).also {
                                mDao.updateViewTime(
                                    System.currentTimeMillis(),
                                    fileInfo!!.filePath!!
                                )

                            }
                            // filename was captured when the sheet was built, so it still holds
                            // the name before the rename.
                            filename?.let {
                                updateRecentFiles(it, File(newPath).name)
                            }
                            DocumentRepository.updateFileInfo(File(newPath))
                        }
                    }
                })
        }


        // Inserts a row first when the path is not in the database yet, so setFavorite has a row
        // to mark. The toast is switched back to the main thread.
        addToFavourites!!.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                if (mDao.findByPath(fileInfo!!.filePath) == null) mDao.insertWord(fileInfo!!)
                mDao.setFavorite(fileInfo!!.filePath, true)

                withContext(Dispatchers.Main) {
                    val toast = Toast.makeText(this@WordViewerActivity, "Added to Favorites!", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }


        // share button
        share!!.setOnClickListener {
            // shareFile turns this file Uri into a FileProvider content Uri before it leaves the
            // app.
            shareFile(Uri.fromFile(File(fileInfo?.filePath)))
            bottomSheetDialog.dismiss()
        }

        // delete button
        delete!!.setOnClickListener {
            // A failure shows a toast only when the callback passes true. On success, the database
            // row, the recent flag and the matching favourites are cleared, and the screen closes.
            deleteFiles(this,bottomSheetDialog, File(fileInfo?.filePath), object : DeleteCallback {
                override fun onDeleteStarted() {

                }
                override fun onDeleteFailed(status : Boolean) {
                    if (status) {
                        Toast.makeText(this@WordViewerActivity, "Unable to delete", Toast.LENGTH_SHORT).show()
                    }
                }
                override fun onDeleteSuccess() {
                    CoroutineScope(Dispatchers.IO).launch { mDao.deleteWord(fileInfo!!) }
                    deleteRecentList(File(fileInfo?.filePath))
                    deleteFavList(fileInfo?.fileName)
                    finish()
                }
            })

        }


        // rate button
        rate!!.setOnClickListener {
            bottomSheetDialog.dismiss()
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("market://details?id=officedocument.viewer.word.docs.editor")
            }
            startActivity(intent)
        }

        // print button
        print!!.setOnClickListener {
            bottomSheetDialog.dismiss()
            Toast.makeText(this@WordViewerActivity, "Work in progress", Toast.LENGTH_SHORT).show()
        }


//  properties button
        details!!.setOnClickListener {
            bottomSheetDialog.dismiss()
            // uri for the details dialog
            val uri = Uri.fromFile(File(fileInfo!!.filePath))
            showFileDetails(activity = this@WordViewerActivity, uri = uri, positiveButtonClickCallback = null)
        }

        // sign button

        sign.setOnClickListener {
            Toast.makeText(bottomSheetDialog.context, "Work in progress", Toast.LENGTH_SHORT).show()
        }



        // convert to pdf button
        convertToPdf!!.setOnClickListener {
            bottomSheetDialog.dismiss()
            // The sheet is dismissed first, and then the Word view is asked to produce a PDF.
            if (officeListener!!.view != null) {
                (officeListener!!.view as Word).convertToPDF()

            }
        }



        // Set listeners to manage dialog visibility and behavior
        bottomSheetDialog.setOnShowListener(
            DialogInterface.OnShowListener { // Remove default white background
                // Clears the background of the sheet's container and forces it fully expanded each
                // time it is shown.
                val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.layoutDialog)
                bottomSheet!!.setBackgroundResource(android.R.color.transparent)
                val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            })

        bottomSheetDialog.setOnDismissListener {
            // Reset switching and processing flags on dismiss
            isSwitching = false
            isProcessing = false
        }
        bottomSheetDialog.setCanceledOnTouchOutside(true)
        bottomSheetDialog.show() // Show the dialog
        // Both flags are cleared as soon as the sheet is on screen, and the dismiss listener
        // clears them again. The menu is therefore usable while the sheet is open.
        isSwitching = false
        isProcessing = false
    }
    /**
     * Records the open document in the recent list the tabs read: a new row, or its row marked
     * recent and viewed now.
     */
    fun recordRecent() {
        // Uses fileInfo's path first, then filePath, and records nothing when both are null. A new
        // row takes its name, size and modified time from the file on disk.
        val path = fileInfo?.filePath ?: filePath ?: return
        CoroutineScope(Dispatchers.IO).launch {
            val now = System.currentTimeMillis()
            if (mDao.findByPath(path) == null) {
                val file = File(path)
                mDao.insertWord(DocumentItem(0, file.name, path, now, file.lastModified(), file.length().toDouble(), false, true, now, false))
            } else {
                mDao.setRecent(path, true)
                mDao.updateViewTime(now, path)
            }
        }
    }

    // A file:// Uri may not leave the app, so the file goes out through the app's FileProvider
    fun shareFile(uri: Uri) {
        try {
            // The authority string has to match a FileProvider declared for the app. A path
            // outside that provider's roots, or any other failure, ends in the unable-to-share
            // toast.
            val shared = FileProvider.getUriForFile(this, "officedocument.viewer.word.docs.editor.myfileprovider", File(uri.path!!))
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = contentResolver.getType(shared) ?: "*/*"
            intent.putExtra(Intent.EXTRA_STREAM, shared)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(intent, "Share File"))
        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.unable_to_share), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only clears the recent flag; the database row itself stays.
     */
    fun deleteRecentList(file: File) {
        CoroutineScope(Dispatchers.IO).launch { mDao.setRecent(file.path, false) }
    }

    // Favourites named name whose file is gone lose their star
    fun deleteFavList(name: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            // filterIsInstance drops any entry that is not a DocumentItem, including nulls, before
            // names are compared.
            for (row in mDao.getFavorites().filterIsInstance<DocumentItem>()) {
                if (row.fileName == name && !File(row.filePath ?: "").exists()) mDao.setFavorite(row.filePath, false)
            }
        }
    }

    // Recent rows named oldName whose file is gone take the new name beside it
    fun updateRecentFiles(oldName: String, newName: String) {
        CoroutineScope(Dispatchers.IO).launch {
            for (row in mDao.getRecent().filterIsInstance<DocumentItem>()) {
                val old = File(row.filePath ?: continue)
                if (row.fileName == oldName && !old.exists()) {
                    mDao.updateFileName(row.filePath, newName)
                    // Both calls use the row's old path, read before either update. For example, a
                    // row at /docs/a.docx named a.docx renamed to b.docx takes the name b.docx and
                    // the path /docs/b.docx.
                    mDao.updateFilePath(row.filePath, File(old.parentFile, newName).path)
                }
            }
        }
    }

    // After a rename that changed the type: the row takes the new name, and the caller gets the
    // item and its icon back. Off the UI thread (database).
    fun setRenameResult(iconRes: Int, item: DocumentItem) {
        // Only the file name is written to the row. The Intent carries the item and the icon back
        // to whichever screen started this one for a result.
        mDao.updateFileName(item.filePath, item.fileName)
        setResult(RESULT_OK, Intent().putExtra("Serializable_Extra", item).putExtra("icon", iconRes))
    }

    companion object {
        const val DEFAULT_VALUE = 0
        /**
         * Threshold in m/s² for the accelerometer magnitude in RotationSensorListener. It is well
         * above the roughly 9.8 of gravity, so a phone lying still does not trigger it.
         */
        private const val ROTATION_VALUE =  15.0
        /**
         * Request code for the app-settings round trip that showPermissionDialog starts and
         * onActivityResult checks.
         */
        private const val permanentDenyRequestCode = 168
    }
}
