/*
 * Tests ActivityPdfViewer as reached from a VIEW intent routed through SplashActivity and
 * MainActivity. A valid PDF shows its file name as the title and one drawn page. A damaged file
 * shows a toast and leaves the page list without an adapter. Without all-files access, a dialog
 * either finishes the viewer or sends the user to the app's settings and opens the file on return.
 * drawnPages is reused by PdfListTest, whose companion supplies storage, writePdf and idle here.
 */
package officedocument.viewer.word.docs.editor

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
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

/** ActivityPdfViewer, over the PDF shadows in stubs/test (PDFBox draws the pages). */
@RunWith(RobolectricTestRunner::class)
class ActivityPdfViewerTest {

    companion object {
        /** Lays the viewer's page list out; each page it shows must be drawn (not all white). Returns their number. */
        fun drawnPages(viewer: ActivityPdfViewer): Int {
            // Measuring at the screen width with a 100,000-pixel exact height leaves room for
            // every page to be bound, so the child count must equal the adapter count.
            val pages = viewer.findViewById<RecyclerView>(R.id.pdf_pages)
            val width = viewer.resources.displayMetrics.widthPixels
            pages.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY))
            pages.layout(0, 0, width, 100_000)
            assertEquals(pages.adapter!!.itemCount, pages.childCount)
            for (i in 0 until pages.childCount) {
                // Each child is expected to be an ImageView holding a BitmapDrawable; any other
                // view fails the cast.
                val bitmap = ((pages.getChildAt(i) as ImageView).drawable as BitmapDrawable).bitmap
                val pixels = IntArray(bitmap.width * bitmap.height)
                bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
                // A page of only white pixels counts as not drawn; the blue square writePdf puts
                // on the page makes a rendered page pass.
                assertTrue("page $i is blank", pixels.any { it != Color.WHITE })
            }
            return pages.childCount
        }
    }

    private fun grantStorage(mode: Int) {
        val app = RuntimeEnvironment.getApplication()
        // Sets the all-files access app-op for this package's uid: MODE_ERRORED denies access and
        // MODE_ALLOWED grants it.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, mode)
    }

    /** A VIEW intent of [file] through SplashActivity and MainActivity: the viewer MainActivity starts. */
    private fun viewThroughMain(file: File): Intent {
        val view = Intent(Intent.ACTION_VIEW, Uri.fromFile(file), RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        // The viewer start is read only after window focus is given and the looper is idle, which
        // is the point where the test expects MainActivity to have started it.
        val main = AppLaunch.startMain(view).windowFocusChanged(true)
        idle()
        val open = shadowOf(main.get()).nextStartedActivity
        assertEquals(ActivityPdfViewer::class.java.name, open.component!!.className)
        return open
    }

    @Test
    fun viewIntentOfAPdfOpensTheViewerWithItsTitleAndPagesOrAMessage() {
        val pdf = File(storage(), "Download/manual.pdf")
        writePdf(pdf)
        val open = viewThroughMain(pdf)
        // The viewer receives the file as a plain path string extra, not as the URI.
        assertEquals(pdf.path, open.getStringExtra("pdf_file_url"))
        val controller = Robolectric.buildActivity(ActivityPdfViewer::class.java, open).setup()
        val viewer = controller.get()
        assertEquals("manual.pdf", viewer.supportActionBar!!.title)
        assertEquals(1, drawnPages(viewer))
        // No toast and no dialog: storage() granted access, so the file opened on the first try.
        assertNull(ShadowToast.getTextOfLatestToast())
        assertNull(viewer.permissionDialog)

        // System back leaves the viewer; the host then destroys it, closing its file
        viewer.onBackPressedDispatcher.onBackPressed()
        assertTrue(viewer.isFinishing)
        // Back only marks the activity finishing; the controller must run pause, stop and destroy
        // before isDestroyed holds.
        controller.pause().stop().destroy()
        assertTrue(viewer.isDestroyed)

        // A damaged file leaves the screen open with its title and a message, and no pages
        val damaged = File(storage(), "Download/damaged.pdf").apply { writeText("not a pdf") }
        val broken = Robolectric.buildActivity(ActivityPdfViewer::class.java, viewThroughMain(damaged)).setup().get()
        assertEquals("damaged.pdf", broken.supportActionBar!!.title)
        assertEquals(broken.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast())
        // After a failed load no adapter is set at all, rather than an empty one.
        assertNull(broken.findViewById<RecyclerView>(R.id.pdf_pages).adapter)
    }

    @Test
    fun withoutStorageAccessThePermissionDialogOffersSettingsOrLeaves() {
        val pdf = File(storage(), "shared.pdf")
        writePdf(pdf)
        // Access is revoked after storage() prepared the device, so the viewer finds it missing
        // when it starts.
        grantStorage(AppOpsManager.MODE_ERRORED)
        val open = viewThroughMain(pdf)

        // Two viewers are built from the same intent so each dialog button is tried on a fresh
        // one.
        val leaving = Robolectric.buildActivity(ActivityPdfViewer::class.java, open).setup().get()
        assertTrue(leaving.permissionDialog!!.isShowing)
        // Deny finishes the viewer without opening anything.
        leaving.permissionDialog!!.findViewById<View>(R.id.deny)!!.performClick()
        assertTrue(leaving.isFinishing)

        val viewer = Robolectric.buildActivity(ActivityPdfViewer::class.java, open).setup().get()
        viewer.permissionDialog!!.findViewById<View>(R.id.btn_allow)!!.performClick()
        assertFalse(viewer.permissionDialog!!.isShowing)
        // Allow hides the dialog and starts the app-details settings screen for a result with the
        // viewer's own request code.
        val settings = shadowOf(viewer).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        assertEquals(ActivityPdfViewer.SETTINGS_REQUEST, settings.requestCode)

        // Back from the settings with access granted, the viewer opens the file
        grantStorage(AppOpsManager.MODE_ALLOWED)
        shadowOf(viewer).receiveResult(settings.intent, Activity.RESULT_OK, null)
        assertEquals(1, drawnPages(viewer))
        // The dialog stays hidden after the file opens.
        assertFalse(viewer.permissionDialog!!.isShowing)
    }
}
