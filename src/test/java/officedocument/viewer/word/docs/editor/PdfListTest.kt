/*
 * Covers PdfActivity as reached from MainActivity's menu. It tests listing the PDFs on external
 * storage, search, selection, sorting with a remembered choice, the rename checks, deletes with
 * confirmation and progress, and the sheet actions. The companion holds helpers shared with the
 * other tests: storage prepares the device, writePdf writes a minimal valid PDF, settle polls the
 * main looper until a condition holds, and rows and row read the laid-out RecyclerView children.
 * Background work is awaited through settle conditions on the rows, isBusy or progressDialog
 * rather than fixed waits.
 */
package officedocument.viewer.word.docs.editor

import android.app.Dialog
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The PDF list (PdfActivity), opened from MainActivity's show_documents menu item. */
@RunWith(RobolectricTestRunner::class)
class PdfListTest {

    @Test
    fun pdfListFromMainMenuListsSearchesSelectsOpensAndGoesBack() {
        val root = storage()
        writePdf(File(root, "Download/beta.pdf"))
        writePdf(File(root, "alpha.pdf"))
        // notes.txt is never listed, so only .pdf files show.
        File(root, "notes.txt").writeText("not a pdf")
        val list = openPdfList()
        val activity = list.get()
        // Both files keep their write times, so their order is not fixed and the names are sorted
        // before comparing.
        assertEquals(listOf("alpha.pdf", "beta.pdf"), rows(activity).sorted())

        // Search filters by name; no match shows the empty view; system back closes the search
        activity.menu!!.performIdentifierAction(R.id.search, 0)
        // ALP matches alpha.pdf, so the filter ignores case.
        activity.searchField!!.setText("ALP")
        assertEquals(listOf("alpha.pdf"), rows(activity))
        activity.searchField!!.setText("zzz")
        assertEquals(View.VISIBLE, activity.emptyView!!.visibility)
        // Back first closes the search and restores both rows, without leaving the screen.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.GONE, activity.searchContainer!!.visibility)
        assertEquals(2, rows(activity).size)

        // Long press selects, select all, back (clears), system back leaves the selection
        row(activity, 0).performLongClick()
        assertEquals("1 Selected", activity.toolbar!!.title)
        activity.menu!!.performIdentifierAction(R.id.item_select_all, 0)
        assertEquals("2 Selected", activity.toolbar!!.title)
        // The back menu item empties the selection but stays in selection mode, showing 0
        // Selected; system back then leaves selection mode.
        activity.menu!!.performIdentifierAction(R.id.back, 0)
        assertEquals("0 Selected", activity.toolbar!!.title)
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.adapter!!.isSelectionMode)

        // A tap opens the PDF viewer, which shows the file's name and its page
        row(activity, 0).performClick()
        val open = shadowOf(activity).nextStartedActivity
        val path = open.getStringExtra("pdf_file_url")!!
        assertEquals(File(path).name, open.getStringExtra("pdf_file_title"))
        val viewer = Robolectric.buildActivity(ActivityPdfViewer::class.java, open).setup().get()
        assertEquals(File(path).name, viewer.supportActionBar!!.title)
        // The viewer started from the list draws its single page.
        assertEquals(1, ActivityPdfViewerTest.drawnPages(viewer))

        // System back with nothing open closes the screen
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sortPopupOrdersByNameDateOrSizeAndRemembersTheChoice() {
        val root = storage()
        // Sizes rank a (3000 padding) above c (2000) above b (1000), and dates rank b above c
        // above a, so each criterion yields a distinct order.
        writePdf(File(root, "b.pdf"), padding = 1000, modified = 3_000_000L)
        writePdf(File(root, "a.pdf"), padding = 3000, modified = 1_000_000L)
        writePdf(File(root, "c.pdf"), padding = 2000, modified = 2_000_000L)
        val activity = openPdfList().get()
        assertEquals(listOf("b.pdf", "c.pdf", "a.pdf"), rows(activity)) // newest first by default

        // Each triple holds the popup row to tap, the tick expected afterwards and the resulting
        // order by letter: name gives abc, newest date gives bca, largest size gives acb.
        for ((row, tick, expected) in listOf(Triple(R.id.sort_name, R.id.name_tick, "abc"),
                Triple(R.id.sort_date, R.id.date_tick, "bca"), Triple(R.id.sort_size, R.id.size_tick, "acb"))) {
            activity.menu!!.performIdentifierAction(R.id.sort, 0)
            val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
            assertTrue(popup.isShowing)
            popup.contentView.findViewById<View>(row).performClick()
            // Waits until the re-sort is no longer busy and the rows match.
            settle { !activity.isBusy && rows(activity) == expected.map { "$it.pdf" } }
            // The popup opened again ticks the saved choice
            activity.menu!!.performIdentifierAction(R.id.sort, 0)
            val again = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
            val ticked = listOf(R.id.name_tick, R.id.date_tick, R.id.size_tick).filter {
                // A tick counts as set when its drawable came from R.drawable.select; exactly one
                // must be set.
                shadowOf(again.contentView.findViewById<AppCompatImageView>(it).drawable).createdFromResId == R.drawable.select
            }
            assertEquals(listOf(tick), ticked)
            again.dismiss()
        }

        // The list opened again keeps the order chosen last (largest first)
        writePdf(File(root, "d.pdf"), padding = 2500, modified = 500_000L)
        assertEquals(listOf("a.pdf", "d.pdf", "c.pdf", "b.pdf"), rows(openPdfList().get()))
    }

    @Test
    fun renameRefusesBlankAndTakenNamesAndRenamesTheFile() {
        val root = storage()
        writePdf(File(root, "report.pdf"))
        writePdf(File(root, "taken.pdf"))
        val activity = openPdfList().get()
        // Rename opens a dialog prefilled with the name without .pdf.
        sheet(activity, rows(activity).indexOf("report.pdf")).row("Rename").performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        val name = dialog.findViewById<EditText>(R.id.edt_new_name)
        assertEquals("report", name.text.toString())

        // A spaces-only name and an existing name each give their toast, keep the dialog open and
        // leave the file untouched.
        for ((typed, message) in listOf("  " to R.string.Provide_name, "taken" to R.string.file_exist)) {
            name.setText(typed)
            dialog.findViewById<View>(R.id.okButton).performClick()
            settle { ShadowToast.getTextOfLatestToast() == activity.getString(message) }
            assertTrue(dialog.isShowing)
            assertTrue(File(root, "report.pdf").exists())
        }
        // .pdf is added to the typed name, so final becomes final.pdf.
        name.setText("final")
        dialog.findViewById<View>(R.id.okButton).performClick()
        settle { !dialog.isShowing && rows(activity).contains("final.pdf") }
        assertEquals(activity.getString(R.string.file_renamed), ShadowToast.getTextOfLatestToast())
        assertFalse(File(root, "report.pdf").exists())
        assertTrue(File(root, "final.pdf").exists())
        // The screen is no longer busy once the rename ends.
        assertFalse(activity.isBusy)
    }

    @Test
    fun deleteOfSelectionAsksThenRemovesOnlyTheSelectedFiles() {
        val root = storage()
        // Modified times of 3,000,000, 2,000,000 and 1,000,000 ms list the files as one, two,
        // three under the default newest-first order.
        listOf("one", "two", "three").forEachIndexed { i, n -> writePdf(File(root, "$n.pdf"), modified = 1_000_000L * (3 - i)) }
        val activity = openPdfList().get()
        // A long press on one, then a tap on two, selects both and leaves three out.
        row(activity, 0).performLongClick()
        row(activity, 1).performClick()
        assertEquals("2 Selected", activity.toolbar!!.title)

        // Cancel keeps every file; the confirmation uses the plural texts
        activity.menu!!.performIdentifierAction(R.id.delete_all, 0)
        // The two-file selection gets the plural header text.
        var confirm = settleDialog(R.id.dialog_delete)
        assertEquals(activity.getString(R.string.delete_files), confirm.findViewById<TextView>(R.id.dialog_header_main).text)
        confirm.findViewById<View>(R.id.dialog_cancel).performClick()
        idle()
        // After cancel, all three PDFs are still on disk.
        assertEquals(3, root.listFiles()!!.count { it.name.endsWith(".pdf") })

        activity.menu!!.performIdentifierAction(R.id.delete_all, 0)
        confirm = settleDialog(R.id.dialog_delete)
        confirm.findViewById<View>(R.id.dialog_delete).performClick()
        // The progress dialog is set back to null when the deletion ends.
        settle { activity.progressDialog == null && rows(activity) == listOf("three.pdf") }
        // The progress texts left behind read 2/2 and 100% after both files.
        assertEquals("2/2 100%", "${activity.dialogStatus!!.text} ${activity.dialogTitle!!.text}")
        assertEquals(listOf("three.pdf"), root.list()!!.filter { it.endsWith(".pdf") })
        // Leaving selection mode puts the app name back as the toolbar title.
        assertEquals(activity.getString(R.string.app_name), activity.toolbar!!.title)

        // The menu's delete removes the selection without asking, with its progress dialog
        row(activity, 0).performLongClick()
        // menu_delete skips the confirmation, so the test waits for the progress dialog to appear
        // and then to go.
        activity.menu!!.performIdentifierAction(R.id.menu_delete, 0)
        settle { activity.progressDialog?.isShowing == true }
        settle { activity.progressDialog == null && rows(activity).isEmpty() }
        assertFalse(File(root, "three.pdf").exists())
        // With every file gone, the empty view shows.
        assertEquals(View.VISIBLE, activity.emptyView!!.visibility)
    }

    @Test
    fun sheetRowsShowDetailsShareSelectAndDelete() {
        val root = storage()
        writePdf(File(root, "doc.pdf"))
        val list = openPdfList()
        val activity = list.get()
        val doc = File(root, "doc.pdf")

        sheet(activity, 0).row("Details").performClick()
        val details = settleDialog(R.id.txt_details_path)
        // The details dialog shows the file's full path.
        assertEquals(doc.path, details.findViewById<TextView>(R.id.txt_details_path).text)
        details.findViewById<View>(R.id.btn_details_ok).performClick()
        idle()

        // Share: every app (SEND_MULTIPLE) and Drive (SEND to its package), each in a chooser
        sheet(activity, 0).row("Share").performClick()
        assertEquals(Intent.ACTION_SEND_MULTIPLE, chosen(activity).action)
        list.pause().resume()
        sheet(activity, 0).row(activity.getString(R.string.delete)).performClick()
        val drive = chosen(activity)
        // The Drive share is a single SEND aimed at that package with type application/pdf.
        assertEquals("com.google.android.apps.docs", drive.`package`)
        assertEquals("application/pdf", drive.type)
        // The current value is kept to compare by identity after the resume.
        val loaded = activity.mViewModel.documents.value
        list.pause().resume()
        settle { activity.mViewModel.documents.value !== loaded } // the reload resume starts
        // Drive share of a file gone since the list loaded: its message, and taps go on
        val away = File(root, "away")
        // The file is moved away after the list loaded, so the row still holds the old path.
        doc.renameTo(away)
        sheet(activity, 0).row(activity.getString(R.string.delete)).performClick()
        assertEquals(activity.getString(R.string.unable_to_share_file), ShadowToast.getTextOfLatestToast())
        // The failed share leaves the screen not busy, so later taps still work.
        assertFalse(activity.isBusy)
        // The file is moved back so the later Select and Delete find it.
        away.renameTo(doc)

        sheet(activity, 0).row("Select").performClick()
        idle()
        assertEquals("1 Selected", activity.toolbar!!.title)
        // Back leaves selection mode before the next sheet is opened.
        activity.onBackPressedDispatcher.onBackPressed()

        // The row's delete asks (singular texts) and deletes that file with a progress dialog
        sheet(activity, 0).row("Delete…").performClick()
        val confirm = settleDialog(R.id.dialog_delete)
        // A single file gets the singular header text.
        assertEquals(activity.getString(R.string.delete_file), confirm.findViewById<TextView>(R.id.dialog_header_main).text)
        confirm.findViewById<View>(R.id.dialog_delete).performClick()
        settle { activity.progressDialog == null && rows(activity).isEmpty() }
        assertFalse(doc.exists())
    }

    companion object {
        /** External storage with all-files access (the package owns its uid) and a media provider. */
        fun storage(): File {
            AppLaunch.prepareDevice()
            AppLaunch.registerMediaProvider()
            // Fails early if the device setup does not yield all-files access, since every list
            // test depends on it.
            assertTrue(Environment.isExternalStorageManager())
            return Environment.getExternalStorageDirectory()
        }

        /** A one-page PDF written by hand, padded after its end to [padding] extra bytes. */
        fun writePdf(file: File, padding: Int = 0, modified: Long = 0L) {
            val square = "0 0 1 rg 40 40 120 120 re f" // one blue square, so a drawn page is not blank
            // Four objects: the catalog, the page tree, one 200 by 200 page and its content
            // stream, whose Length is the exact length of the operator string.
            val objects = listOf("<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]/Contents 4 0 R>>",
                "<</Length ${square.length}>>stream\n$square\nendstream")
            val pdf = StringBuilder("%PDF-1.4\n")
            // Each object's offset is recorded before it is appended; the text is ASCII, so
            // character counts equal the byte offsets the xref table needs.
            val offsets = objects.mapIndexed { i, o -> pdf.length.also { pdf.append("${i + 1} 0 obj$o endobj\n") } }
            val xref = pdf.length
            // The xref table has 5 entries: the free object 0, then objects 1 to 4, each offset
            // padded to 10 digits.
            pdf.append("xref\n0 5\n0000000000 65535 f \n")
            offsets.forEach { pdf.append(String.format("%010d 00000 n \n", it)) }
            // The padding goes after %%EOF as % characters, changing only the file size.
            pdf.append("trailer<</Size 5/Root 1 0 R>>\nstartxref\n$xref\n%%EOF\n").append("%".repeat(padding))
            file.parentFile!!.mkdirs()
            file.writeText(pdf.toString())
            // A modified value of 0 keeps the write time.
            if (modified > 0) file.setLastModified(modified)
        }

        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        /** Runs the main looper (its clock too) until [done], while background work finishes. */
        fun settle(done: () -> Boolean) {
            // Gives up after 10 seconds of wall time; check throws IllegalStateException.
            val end = System.currentTimeMillis() + 10_000
            while (true) {
                // Each round advances the main looper's clock by 100 ms, so delayed posts run as
                // well.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                if (done()) return
                check(System.currentTimeMillis() < end) { "timed out" }
                // The short sleep lets background threads make progress between rounds.
                Thread.sleep(10)
            }
        }

        /** Launcher -> MainActivity -> show_documents -> the PdfActivity it starts, loaded. */
        fun openPdfList(): ActivityController<PdfActivity> {
            val main = AppLaunch.startMain().get()
            // The menu item starts PdfActivity; the test then builds that activity from the
            // started intent itself.
            main.optionsMenu!!.performIdentifierAction(R.id.show_documents, 0)
            val started = shadowOf(main).nextStartedActivity
            val list = Robolectric.buildActivity(PdfActivity::class.java, started).setup().visible()
            // The list counts as loaded once its progress bar hides.
            settle { list.get().progressBar!!.visibility == View.GONE }
            return list
        }

        /** Row [i] as laid out after the last change (a frame passes first). */
        fun row(activity: PdfActivity, i: Int): View = rows(activity).let { activity.recyclerView!!.getChildAt(i) }

        /**
         * Idling 20 ms of looper time lets a pending layout pass place the rows, so only bound,
         * laid-out rows are read.
         */
        fun rows(activity: PdfActivity): List<String> = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)).let {
            (0 until activity.recyclerView!!.childCount).map {
                activity.recyclerView!!.getChildAt(it).findViewById<TextView>(R.id.document_name).text.toString()
            }
        }

        fun sheet(activity: PdfActivity, i: Int): Dialog {
            // The row's more button opens the sheet as a dialog, and idle lets it show.
            row(activity, i).findViewById<View>(R.id.document_more).performClick()
            idle()
            return ShadowDialog.getLatestDialog()
        }

        /** The shown row of a sheet whose label reads [label], as a user finds it. */
        fun Dialog.row(label: String): View = ArrayList<View>().also { window!!.decorView.findViewsWithText(it, label, View.FIND_VIEWS_WITH_TEXT) }
            .single { (it as TextView).text.toString() == label }.parent as View

        fun settleDialog(viewId: Int): Dialog {
            // Waits until the latest dialog is showing and contains the given view, which tells
            // apart the screen's different dialogs.
            settle { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(viewId) != null } == true }
            return ShadowDialog.getLatestDialog()
        }

        fun chosen(activity: PdfActivity): Intent {
            // Each share is expected to go through a chooser, and the wrapped intent is returned.
            val chooser = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
        }
    }
}
