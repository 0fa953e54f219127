/*
 * Drives the word viewer through the app's own launch path and checks what the user would see.
 * Each test writes a document to external storage, then starts MainActivity and taps a Home row or
 * sends a VIEW intent. It then builds the WordViewerActivity from the intent MainActivity started,
 * since Robolectric records started activities without launching them. waitFor polls while pumping
 * the paused main looper, and io runs Room queries on a worker thread. The main controller is
 * shared: only openFromHome sets it, and the PDF test later resumes that same MainActivity.
 */
package officedocument.viewer.word.docs.editor

import android.app.AppOpsManager
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.favourites.HomeFragment
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.wxiwei.office.wp.control.Word
import officedocument.viewer.word.docs.editor.DataBase.WordDataBase
import org.apache.pdfbox.Loader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import utils.Constants
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The word viewer, opened as the app opens it, over the office-engine stand-in. */
@RunWith(RobolectricTestRunner::class)
class WordViewerTest {
    /**
     * Property initializers run in order, so the device is prepared before the database and dao
     * are opened on it.
     */
    private val app = AppLaunch.prepareDevice()
    private val dao = WordDataBase.getDatabase(app).wordDao()
    /**
     * Only openFromHome assigns this, because openFromView keeps its own local. A test that opened
     * from a VIEW intent and then read it would throw UninitializedPropertyAccessException.
     */
    private lateinit var main: ActivityController<MainActivity>

    /**
     * Sets the all-files-access app-op to allowed for the app's uid through the AppOpsManager
     * shadow. openFromView skips it, so the VIEW-intent tests run without that access.
     */
    private fun grantStorage() = shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
        AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)

    /**
     * Every fixture lives under the external storage root, and the path built here is the same
     * string the tests pass to dao.findByPath.
     */
    private fun file(name: String) = File(Environment.getExternalStorageDirectory(), name)

    private fun docx(name: String, paragraphs: Int) = file(name).also { f ->
        ZipOutputStream(f.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("word/document.xml"))
            // Joined with no separator, so the paragraphs sit back to back inside w:body.
            val body = (1..paragraphs).joinToString("") { "<w:p><w:r><w:t>Line $it</w:t></w:r></w:p>" }
            zip.write("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>$body</w:body></w:document>".toByteArray())
        }
    }

    /**
     * Polls done until it is true. Each turn sleeps 10 ms of real time so worker threads progress,
     * then advances the main looper by 100 ms so posted and delayed messages run. The 5 s deadline
     * is wall time, not looper time.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            // Checked only after done() returned false, so a condition that comes true at the last
            // moment still passes; check throws IllegalStateException naming the wait.
            check(System.currentTimeMillis() < end) { "timed out: $what" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** Room refuses the main thread. */
    private fun <T> io(call: () -> T): T = Executors.newSingleThreadExecutor().let { e -> try { e.submit(call).get() } finally { e.shutdown() } }

    /**
     * setup() moves the activity through create, start, post-create, resume and visible before
     * get() returns it.
     */
    private fun start(intent: Intent) = Robolectric.buildActivity(WordViewerActivity::class.java, intent).setup().visible().get()

    /** The app's start, then a tap on the Home row named [name]: the viewer as the tab starts it, opened. */
    private fun openFromHome(name: String): WordViewerActivity {
        grantStorage()
        main = AppLaunch.startMain()
        // single() fails unless exactly one HomeFragment is attached.
        val home = main.get().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // Rows arrive asynchronously, so the tap waits until the named file is listed.
        waitFor("Home rows") { home.rows().any { it.fileName == name } }
        val recycler = home.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The recycler has no window here; measuring and laying it out at a fixed 1080x1920 is
        // what makes it bind view holders, otherwise findViewHolderForAdapterPosition returns
        // null.
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        recycler.findViewHolderForAdapterPosition(home.rows().indexOfFirst { it.fileName == name })!!.itemView.performClick()
        // The row click only records the intent; start builds the viewer from it.
        val viewer = start(shadowOf(main.get()).nextStartedActivity)
        // Compared with true so that a null flag still counts as not loaded.
        waitFor("document open") { viewer.documentLoaded == true }
        return viewer
    }

    /** The app's start with a VIEW intent for [f]: Splash, MainActivity, then the viewer it starts. */
    private fun openFromView(f: File): WordViewerActivity {
        // A local, so the class-level main is left unset on this path.
        val main = AppLaunch.startMain(Intent(Intent.ACTION_VIEW, Uri.fromFile(f)))
        main.windowFocusChanged(true)
        // The started intent is read only after the window-focus change has been dispatched.
        return start(shadowOf(main.get()).nextStartedActivity)
    }

    /**
     * Throws if no office listener exists yet; the view is cast to the engine's Word view.
     */
    private fun word(v: WordViewerActivity) = v.officeListener!!.view as Word
    private fun dialog() = ShadowDialog.getLatestDialog()
    private fun text(d: Dialog, id: Int) = d.findViewById<TextView>(id).text.toString()
    /**
     * Idling after the click lets handlers the click posted run before the caller asserts.
     */
    private fun click(d: Dialog, id: Int) { d.findViewById<View>(id).performClick(); shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Calls onOptionsItemSelected directly with the toolbar item and returns the item, so callers
     * can check its icon afterwards.
     */
    private fun menu(v: WordViewerActivity, id: Int) = v.binding.toolbar.menu.findItem(id).also {
        v.onOptionsItemSelected(it); shadowOf(Looper.getMainLooper()).idle()
    }

    /** The info sheet, built off the UI thread, once it shows. */
    private fun sheet(v: WordViewerActivity): BottomSheetDialog {
        // Remembering the previous dialog makes the wait demand a new instance, so repeated
        // sheet() calls never return an older sheet.
        val before = dialog()
        menu(v, R.id.action_info)
        waitFor("info sheet") { dialog() !== before && dialog() is BottomSheetDialog && dialog().isShowing }
        return dialog() as BottomSheetDialog
    }

    @Test
    fun opensFromHomeTabRow() {
        docx("report.docx", 100)
        val viewer = openFromHome("report.docx")
        assertEquals(3, word(viewer).pageCount) // 100 lines, 46 a page
        assertEquals(View.GONE, viewer.binding.progressBar.visibility)
        assertTrue(viewer.binding.rootLayout.indexOfChild(word(viewer)) >= 0)
        // findByPath may return null until the row is written, and ?. keeps that as "not yet".
        waitFor("recent row") { io { dao.findByPath(file("report.docx").path) }?.isRecent == true }
    }

    @Test
    fun opensFromViewIntentWithoutPermissionRequestOnSdk35() {
        val txt = file("notes.txt").apply { writeText((1..50).joinToString("\n") { "line $it" }) }
        val viewer = openFromView(txt) // no all-files access; the API-23 request path does not run on 35
        waitFor("document open") { viewer.documentLoaded == true }
        // 50 lines at the 46-a-page rate noted above: 46 on the first page, 4 on the second.
        assertEquals(2, word(viewer).pageCount)
        assertEquals(View.GONE, viewer.binding.progressBar.visibility)
        // No runtime permission request was made at all.
        assertNull(shadowOf(viewer).lastRequestedPermission)
    }

    @Test
    fun missingFileShowsNoFileDialogWhoseButtonCloses() {
        // The file is never created.
        val viewer = openFromView(file("gone.docx"))
        waitFor("dialog") { dialog()?.isShowing == true }
        assertEquals(app.getString(R.string.error_opening_file), text(dialog(), R.id.tv_message))
        click(dialog(), R.id.deny)
        assertTrue(viewer.isFinishing)
        // Started with no document at all, and none on storage: the same dialog
        val bare = start(Intent(app, WordViewerActivity::class.java))
        waitFor("second dialog") { dialog()?.isShowing == true }
        assertEquals(app.getString(R.string.error_opening_file), text(dialog(), R.id.tv_message))
        click(dialog(), R.id.deny)
        assertTrue(bare.isFinishing)
    }

    @Test
    fun errorCodesShowTheirMessageAndTheButtonCloses() {
        val viewer = openFromView(file("broken.docx").apply { writeText("not a zip") })
        waitFor("error dialog") { dialog()?.isShowing == true }
        assertEquals(app.getString(R.string.msg_loading_error), text(dialog(), R.id.tv_message)) // engine error 4
        assertEquals(View.GONE, viewer.binding.progressBar.visibility)
        // Each code is fed straight to the listener and the latest dialog must show its message.
        // None of them finishes the viewer; only the deny button does.
        for ((code, msg) in listOf(2 to R.string.msg_unsuported_file, 6 to R.string.msg_file_encrypted, 0 to R.string.err_unexpect)) {
            viewer.officeListener!!.error(code)
            assertEquals(app.getString(msg), text(dialog(), R.id.tv_message))
        }
        assertFalse(viewer.isFinishing)
        click(dialog(), R.id.deny)
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun menuSwitchesPageModeAndOrientation() {
        docx("report.docx", 100)
        val viewer = openFromHome("report.docx")
        // Page index 1 is the second page, which is why currentPageNumber reads 2 after the mode
        // switch: the switch keeps the current page.
        word(viewer).showPage(1, 0)
        // createdFromResId on the drawable's shadow names the resource the icon came from.
        assertEquals(R.drawable.chrome_reader_mode_24px, shadowOf(viewer.binding.toolbar.menu.findItem(R.id.action_mode).icon).createdFromResId)
        val mode = menu(viewer, R.id.action_mode)
        assertEquals(app.getString(R.string.doc_horiview), ShadowToast.getTextOfLatestToast())
        assertEquals(R.drawable.book_24px, shadowOf(mode.icon).createdFromResId)
        assertFalse(viewer.officeListener!!.isVertical)
        assertEquals(2, word(viewer).currentPageNumber)
        menu(viewer, R.id.action_mode)
        assertEquals(app.getString(R.string.doc_normalview), ShadowToast.getTextOfLatestToast())
        assertEquals(R.drawable.chrome_reader_mode_24px, shadowOf(mode.icon).createdFromResId)
        assertTrue(viewer.officeListener!!.isVertical)
        menu(viewer, R.id.action_switchView)
        // Switching view from portrait requests landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, viewer.requestedOrientation)
    }

    @Test
    fun infoSheetShowsTheDocumentAndItsRows() {
        val f = docx("report.docx", 100)
        val viewer = openFromHome("report.docx")
        val s = sheet(viewer)
        // The title drops the extension.
        assertEquals("report", text(s, R.id.navigation_text))
        assertEquals(app.getString(R.string.edocx), text(s, R.id.option))
        assertEquals(viewer.formatFileSize(f.length().toDouble()), text(s, R.id.details_text))
        assertEquals(viewer.formatDate(f.lastModified()), text(s, R.id.file_size))
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.add_to_favourite)!!.visibility)
        assertEquals(View.GONE, s.findViewById<View>(R.id.sign)!!.visibility)
        click(s, R.id.print)
        assertEquals("Work in progress", ShadowToast.getTextOfLatestToast())
        // A fresh sheet is opened for every row that is clicked.
        click(sheet(viewer), R.id.details)
        assertEquals("report.docx", text(dialog(), R.id.txt_details_name))
        click(sheet(viewer), R.id.share)
        // Share starts a chooser; the SEND intent is nested in its EXTRA_INTENT.
        val send = shadowOf(viewer).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The stream is a FileProvider content URI under the app's authority, with the file under
        // the "external" path.
        assertEquals("content://officedocument.viewer.word.docs.editor.myfileprovider/external/report.docx",
            send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
    }

    @Test
    fun favouriteRowStarsTheDocumentForTheTabs() {
        docx("report.docx", 100)
        val viewer = openFromHome("report.docx")
        click(sheet(viewer), R.id.add_to_favourite)
        // The toast text is what signals that the background write finished.
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == "Added to Favorites!" }
        assertTrue(io { dao.favorites }.any { (it as model.DocumentItem).filePath == file("report.docx").path }) // is_fav
    }

    @Test
    fun deleteRemovesFileAndRowAndClosesTheViewer() {
        val f = docx("report.docx", 100)
        val viewer = openFromHome("report.docx")
        // Waiting for the row first means the later "row gone" check proves the delete removed it.
        waitFor("row") { io { dao.findByPath(f.path) } != null }
        click(sheet(viewer), R.id.delete)
        click(dialog(), R.id.dialog_delete)
        waitFor("closed") { viewer.isFinishing }
        assertFalse(f.exists())
        waitFor("row gone") { io { dao.findByPath(f.path) } == null }
    }

    @Test
    fun renameMovesFileAndRowAndReportsTheTypeIcon() {
        docx("report.docx", 100)
        val viewer = openFromHome("report.docx")
        waitFor("row") { io { dao.findByPath(file("report.docx").path) } != null }
        var old = file("report.docx")
        // Each pair is the typed name and the icon expected in the result. For null, no extension
        // was typed, so "notes" becomes notes.docx.
        for ((name, icon) in listOf("notes" to null, "notes.pdf" to R.drawable.pdfpack, "a.xlsx" to R.drawable.excelpack,
                "b.ppt" to R.drawable.powerpointpack, "c.doc" to R.drawable.wordpack, "d.txt" to R.drawable.txtpack)) {
            click(sheet(viewer), R.id.rename)
            dialog().findViewById<EditText>(R.id.edt_filename).setText(name)
            click(dialog(), R.id.btn_rename)
            val now = file(if (icon == null) "$name.docx" else name)
            // fileInfo is updated asynchronously after the rename.
            waitFor("renamed to $now") { viewer.fileInfo!!.filePath == now.path }
            assertTrue(now.exists() && !old.exists())
            waitFor("row of $now") { io { dao.findByPath(now.path) }?.fileName == now.name }
            // The "icon" extra is checked only when the typed name had an extension.
            if (icon != null) waitFor("icon of $name") { shadowOf(viewer).resultIntent?.getIntExtra("icon", 0) == icon }
            // The next round renames the file this round produced.
            old = now
        }
    }

    @Test
    fun convertToPdfWritesEachPageOpensTheResultAndTheMainScreenShowsItsTipOnce() {
        docx("report.docx", 100)
        File(Constants.PDF_FOLDER).mkdirs()
        // With report.pdf and report(1).pdf already taken, the output must land on report(2).pdf.
        for (taken in listOf("report.pdf", "report(1).pdf")) File(Constants.PDF_FOLDER, taken).writeText("taken")
        val viewer = openFromHome("report.docx")
        sheet(viewer).findViewById<View>(R.id.convert_to_pdf)!!.performClick()
        // The loading dialog exists as soon as the click returns.
        val loading = viewer.convertDialog!!
        assertTrue(loading.isShowing)
        assertEquals(app.getString(R.string.loading), text(loading, R.id.progressText))
        // The viewer finishes itself once conversion ends and the PDF viewer is started.
        waitFor("converted") { viewer.isFinishing }
        assertFalse(loading.isShowing)

        // Named after the document, the next free "(n)"; one page per document page; opened in the PDF viewer
        val pdf = File(Constants.PDF_FOLDER, "report(2).pdf")
        // use closes the loaded PDDocument; 3 pages match the document's 3.
        Loader.loadPDF(pdf).use { assertEquals(3, it.numberOfPages) }
        // The new file is handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(pdf.absolutePath))
        val open = shadowOf(viewer).nextStartedActivity
        assertEquals(ActivityPdfViewer::class.java.name, open.component!!.className)
        assertEquals(pdf.absolutePath, open.getStringExtra("file_path"))
        val pdfViewer = Robolectric.buildActivity(ActivityPdfViewer::class.java, open).setup().get()
        assertEquals("report(2).pdf", pdfViewer.supportActionBar!!.title)
        assertEquals(3, ActivityPdfViewerTest.drawnPages(pdfViewer))

        // Back on the main screen the tip overlay shows, once
        fun tips() = main.pause().resume().get().window.decorView.let { d ->
            (0 until (d as ViewGroup).childCount).count { d.getChildAt(it) is TapTargetView } }
        assertEquals(1, tips())
        assertEquals(1, tips())
    }

    @Test
    fun singleTapTogglesFullScreen() {
        docx("report.docx", 10)
        val viewer = openFromHome("report.docx")
        // A down and an up at one point 50 ms apart, then 500 ms of looper time, so a single-tap
        // callback delayed past the double-tap window gets to run.
        fun tap() {
            val t = SystemClock.uptimeMillis()
            word(viewer).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, 50f, 0))
            word(viewer).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50f, 50f, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        tap()
        assertEquals(View.GONE, viewer.binding.toolbar.visibility)
        // Full screen shows as SYSTEM_UI_FLAG_FULLSCREEN in the decor view's system UI flags,
        // alongside the hidden toolbar.
        assertTrue(viewer.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN != 0)
        tap()
        assertEquals(View.VISIBLE, viewer.binding.toolbar.visibility)
        assertTrue(viewer.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0)
    }
}
