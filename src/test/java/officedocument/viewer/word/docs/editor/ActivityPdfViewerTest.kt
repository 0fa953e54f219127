package officedocument.viewer.word.docs.editor

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners.ActionRunnable
import officedocument.viewer.word.docs.editor.PdfListTest.Companion.idle
import officedocument.viewer.word.docs.editor.PdfListTest.Companion.storage
import officedocument.viewer.word.docs.editor.PdfListTest.Companion.writePdf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Job 6: ActivityPdfViewer. Robolectric has no PdfRenderer: opening any PDF fails inside
 * ParcelFileDescriptor.detachFd, so the screen shows its title and the "Something went wrong" toast.
 */
@RunWith(RobolectricTestRunner::class)
class ActivityPdfViewerTest {

    private fun grantStorage(mode: Int) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, mode)
    }

    /** A VIEW intent of [file] through SplashActivity and MainActivity: the viewer MainActivity starts. */
    private fun viewThroughMain(file: File, viewer: Class<*> = ActivityPdfViewer::class.java): Intent {
        val view = Intent(Intent.ACTION_VIEW, Uri.fromFile(file), RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        val main = AppLaunch.startMain(view).windowFocusChanged(true)
        idle()
        val open = shadowOf(main.get()).nextStartedActivity
        assertEquals(viewer.name, open.component!!.className)
        return open
    }

    @Test
    fun viewIntentOfAPdfOpensTheViewerWithItsTitle() {
        val pdf = File(storage(), "Download/manual.pdf")
        writePdf(pdf)
        val open = viewThroughMain(pdf)
        assertEquals(pdf.path, open.getStringExtra("pdf_file_url"))
        val viewer = Robolectric.buildActivity(ActivityPdfViewer::class.java, open).setup().get()
        assertEquals("manual.pdf", viewer.supportActionBar!!.title)
        assertEquals(viewer.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast())
        assertNull(viewer.findViewById<RecyclerView>(R.id.pdf_pages).adapter)
        assertNull(viewer.permissionDialog)

        // A conversion ends in ActionRunnable 1, which opens the new PDF (file_path, file_name). Robolectric's
        // PdfDocument cannot write one ("document is closed!"), so the test runs that last step itself.
        val word = Robolectric.buildActivity(WordViewerActivity::class.java,
            viewThroughMain(File(pdf.parentFile, "notes.txt").apply { writeText("notes") }, WordViewerActivity::class.java)).setup().get()
        word.convertDialog = AlertDialog.Builder(word).create()
        ActionRunnable(1, word, pdf).run()
        val converted = shadowOf(word).nextStartedActivity
        assertEquals(pdf.absolutePath, converted.getStringExtra("file_path"))
        val after = Robolectric.buildActivity(ActivityPdfViewer::class.java, converted).setup().get()
        assertEquals("manual.pdf", after.supportActionBar!!.title)
    }

    @Test
    fun withoutStorageAccessThePermissionDialogOffersSettingsOrLeaves() {
        val pdf = File(storage(), "shared.pdf")
        writePdf(pdf)
        grantStorage(AppOpsManager.MODE_ERRORED)
        val open = viewThroughMain(pdf)

        val leaving = Robolectric.buildActivity(ActivityPdfViewer::class.java, open).setup().get()
        assertTrue(leaving.permissionDialog!!.isShowing)
        leaving.permissionDialog!!.findViewById<View>(R.id.deny)!!.performClick()
        assertTrue(leaving.isFinishing)

        val viewer = Robolectric.buildActivity(ActivityPdfViewer::class.java, open).setup().get()
        viewer.permissionDialog!!.findViewById<View>(R.id.btn_allow)!!.performClick()
        assertFalse(viewer.permissionDialog!!.isShowing)
        val settings = shadowOf(viewer).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        assertEquals(ActivityPdfViewer.SETTINGS_REQUEST, settings.requestCode)

        // Back from the settings with access granted, the viewer opens the file
        ShadowToast.reset()
        grantStorage(AppOpsManager.MODE_ALLOWED)
        shadowOf(viewer).receiveResult(settings.intent, Activity.RESULT_OK, null)
        assertEquals(viewer.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast())
        assertFalse(viewer.permissionDialog!!.isShowing)
    }
}
