/*
 * Drives the real main screen through its Home, Recent and Favourite fragments, taken from the
 * pager adapter by position. Files and database rows are seeded with the Tabs helper before
 * launch. Each test switches tabs, long-clicks or taps rows and toolbar items, then waits with
 * Tabs.settle for background work. It then checks list names, toolbar title, visible menu items,
 * toasts, files on storage and database rows. The document sheet opens from a row's more button,
 * and its options lead to rename, share and delete dialogs. MainActivity.busy must be false again
 * after every action, refused or failed ones included.
 */
package app.favourites

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.favourites.Tabs.clickMenu
import app.favourites.Tabs.menu
import app.favourites.Tabs.names
import officedocument.viewer.word.docs.editor.AppLaunch
import officedocument.viewer.word.docs.editor.MainActivity
import officedocument.viewer.word.docs.editor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The tab lists' selection mode, menu actions and document sheets, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class TabListsTest {
    /**
     * Fragments by pager position: 0 is Home, 1 is Recent and 2 is Favourite. These casts fail if
     * that order changes.
     */
    private fun MainActivity.home() = pagerAdapter!!.fragments[0] as HomeFragment
    private fun MainActivity.recent() = pagerAdapter!!.fragments[1] as RecentFragment
    private fun MainActivity.favourite() = pagerAdapter!!.fragments[2] as FavouriteFragment

    /** Opens the document sheet of row [i] (its "more" button) and taps its row [option]. */
    private fun sheet(list: androidx.recyclerview.widget.RecyclerView, i: Int, option: Int) {
        Tabs.row(list, i).findViewById<View>(R.id.document_more).performClick()
        // The sheet can appear after a posted step, so the loop waits until the latest dialog
        // holds the option view before clicking it.
        Tabs.settle { ShadowDialog.getLatestDialog()?.findViewById<View>(option) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
        // Runs the main looper so whatever the option opens is in place before the caller inspects
        // it.
        Tabs.idle()
    }

    private fun sharedUris(act: MainActivity): List<Uri> {
        // Waits for the next started activity and checks that it is a chooser wrapping
        // ACTION_SEND_MULTIPLE. It returns the shared URIs in the order the app listed them.
        Tabs.settle { shadowOf(act).peekNextStartedActivity() != null }
        val chooser = shadowOf(act).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        return send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
    }

    @Test
    fun favouriteSelectionShareRenameAndRemove() {
        val app = Tabs.device()
        // The two sorts differ only through these times: by name alpha leads, and by the other
        // menu entry beta, the newer file, leads.
        val alpha = Tabs.put("Documents/alpha.docx").apply { setLastModified(1_000_000) }
        val beta = Tabs.put("Documents/beta.docx").apply { setLastModified(2_000_000) }
        // Both files are favourites but only alpha is recent, which later decides whether its row
        // survives removal.
        Tabs.row(app, alpha, fav = true, recent = true)
        Tabs.row(app, beta, fav = true, recent = false)
        AppLaunch.startMain().use { main ->
            val act = main.get()
            val fav = act.favourite()
            val list = fav.recyclerView!!
            // pageTwoTab shows the Favourite fragment. Its list loads in the background, so the
            // test waits for both rows.
            act.pageTwoTab!!.performClick()
            Tabs.settle { fav.adapter!!.itemCount == 2 }
            // Each pass opens the sort popup, picks one entry and waits until the rows reorder to
            // the expected names.
            for ((sort, order) in listOf(R.id.action_name to listOf("alpha.docx", "beta.docx"), R.id.action_feedback to listOf("beta.docx", "alpha.docx"))) {
                fav.sortBar!!.performClick()
                ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(sort, 0)
                Tabs.settle { names(list) == order }
                assertEquals(order, names(list))
            }

            // A long click enters selection mode with that row checked, so the title counts 1 and
            // the menu switches to selection actions.
            Tabs.row(list, 0).performLongClick()
            assertEquals("1 Selected", act.toolbar!!.title)
            assertEquals(listOf("remove", "share", "select_all", "select_all_list"), menu(act))
            clickMenu(act, R.id.select_all_list)
            assertEquals("2 Selected", act.toolbar!!.title)
            clickMenu(act, R.id.share)
            // Compared as sets, so this checks which files are shared, not their order.
            assertEquals(setOf("alpha.docx", "beta.docx"), sharedUris(act).map { File(it.path!!).name }.toSet())
            // Pausing and resuming brings the screen back from the chooser before the back press.
            main.pause().resume()
            // Back leaves selection mode and restores the normal menu.
            act.onBackPressedDispatcher.onBackPressed()
            assertEquals(listOf("show_documents", "settings"), menu(act))

            // The sheet's rename renames the file and its row.
            val i = names(list).indexOf("beta.docx")
            // rn_id opens the rename dialog, whose field starts with the name minus its extension,
            // here beta.
            sheet(list, i, R.id.rn_id)
            val rename = ShadowDialog.getLatestDialog()
            assertEquals("beta", rename.findViewById<EditText>(R.id.edt_new_name).text.toString())
            rename.findViewById<EditText>(R.id.edt_new_name).setText("gamma")
            // Confirming renames the file on storage to gamma.docx, keeping the extension, and
            // updates its row.
            rename.findViewById<View>(R.id.okButton).performClick()
            Tabs.settle { names(list).contains("gamma.docx") }
            assertEquals(act.getString(R.string.file_renamed), ShadowToast.getTextOfLatestToast())
            assertFalse(beta.exists())
            assertTrue(File(beta.parentFile, "gamma.docx").exists())

            // The sheet's share of a file gone since the list loaded: its message, and taps go on.
            val away = File(alpha.parentFile, "away")
            // Moving alpha aside leaves its row pointing at a missing file, so sharing must end in
            // a toast with busy cleared. The file is moved back afterwards.
            alpha.renameTo(away)
            sheet(list, names(list).indexOf("alpha.docx"), R.id.op_id)
            assertEquals(act.getString(R.string.unable_to_share_file), ShadowToast.getTextOfLatestToast())
            assertFalse(MainActivity.busy)
            away.renameTo(alpha)

            // Menu remove: the progress dialog, then neither is a favourite; a recent one keeps its record.
            Tabs.row(list, 0).performLongClick()
            clickMenu(act, R.id.select_all_list)
            clickMenu(act, R.id.remove)
            // The progress dialog shows at once while removal runs in the background, so the wait
            // ends only when the list is empty and the dialog is hidden.
            assertTrue(fav.dialog!!.isShowing)
            Tabs.settle { fav.adapter!!.itemCount == 0 && !fav.dialog!!.isShowing }
            assertEquals(View.VISIBLE, fav.emptyLayout!!.visibility)
            // alpha was recent, so its row stays with only the favourite flag cleared. The renamed
            // file was not recent, so its row is deleted. Neither file is removed from storage.
            assertFalse(Tabs.dao(app) { findByPath(alpha.path) }!!.isFav)
            assertNull(Tabs.dao(app) { findByPath(File(beta.parentFile, "gamma.docx").path) })
            assertTrue(alpha.exists())
        }
    }

    @Test
    fun renameRefusesABlankOrTakenName() {
        val app = Tabs.device()
        val alpha = Tabs.put("alpha.docx")
        // taken.docx exists on storage but has no row, so only alpha appears in the lists, yet
        // renaming to taken must still clash with it.
        Tabs.put("taken.docx")
        Tabs.row(app, alpha, fav = true, recent = true)
        AppLaunch.startMain().use { main ->
            val act = main.get()
            // Favourite sheet (file_rename_dialog), then Recent sheet (renameflie): the two rename dialogs.
            val cases = listOf(
                Triple(act.pageTwoTab!!, act.favourite().recyclerView!!, listOf(R.id.rn_id, R.id.edt_new_name, R.id.okButton, R.string.Provide_name, R.string.file_exist)),
                Triple(act.pageOneTab!!, act.recent().recyclerView!!, listOf(R.id.fileinfo_delete_layout, R.id.dialog_rename_EditText, R.id.dialog_rename_rename_button, R.string.file_name_cannot_be_empty, R.string.a_file_with_the_same_name_already_exists)))
            // Each case holds the tab to open, its list, and the ids of the sheet option, name
            // field, confirm button, blank-name message and name-exists message. The two tabs use
            // different dialogs and strings.
            for ((tab, list, ids) in cases) {
                tab.performClick()
                Tabs.settle { list.adapter!!.itemCount == 1 }
                sheet(list, 0, ids[0])
                val dialog = ShadowDialog.getLatestDialog()
                val name = dialog.findViewById<EditText>(ids[1])
                // Spaces alone count as blank, and taken clashes with the existing taken.docx.
                // Either way a toast explains, the dialog stays open and nothing is renamed.
                for ((typed, message) in listOf("  " to ids[3], "taken" to ids[4])) {
                    name.setText(typed)
                    dialog.findViewById<View>(ids[2]).performClick()
                    Tabs.idle()
                    assertEquals(act.getString(message), ShadowToast.getTextOfLatestToast())
                    assertTrue(dialog.isShowing)
                    assertFalse(MainActivity.busy)
                }
                assertTrue(alpha.exists())
                // Closing this tab's dialog and idling means the next tab starts with no dialog
                // open.
                dialog.dismiss()
                Tabs.idle()
            }
        }
    }

    @Test
    fun renameKeepsANameWithoutExtensionInADottedFolder() {
        val app = Tabs.device()
        // The folder has a dot and the file has none, so the rename must yield exactly memo2 and
        // then memo3, with nothing taken from the folder's dot added.
        val memo = Tabs.put("Notes.v1/memo")
        Tabs.row(app, memo, fav = true, recent = true)
        AppLaunch.startMain().use { main ->
            val act = main.get()
            // Favourite sheet (file_rename_dialog) to memo2, then Recent sheet (renameflie) to memo3.
            val cases = listOf(
                Triple(act.pageTwoTab!!, act.favourite().recyclerView!!, listOf(R.id.rn_id, R.id.edt_new_name, R.id.okButton)),
                Triple(act.pageOneTab!!, act.recent().recyclerView!!, listOf(R.id.fileinfo_delete_layout, R.id.dialog_rename_EditText, R.id.dialog_rename_rename_button)))
            for ((i, case) in cases.withIndex()) {
                val (tab, list, ids) = case
                // Case i renames the ith name to the next: memo to memo2 in Favourite, then memo2
                // to memo3 in Recent. The second case therefore also checks that the first rename
                // reached the other tab.
                val (old, name) = listOf("memo", "memo2", "memo3").let { it[i] to it[i + 1] }
                tab.performClick()
                Tabs.settle { names(list) == listOf(old) }
                sheet(list, 0, ids[0])
                val dialog = ShadowDialog.getLatestDialog()
                assertEquals(old, dialog.findViewById<EditText>(ids[1]).text.toString())
                dialog.findViewById<EditText>(ids[1]).setText(name)
                dialog.findViewById<View>(ids[2]).performClick()
                // Waits until the background rename has finished and the new file exists.
                Tabs.settle { !MainActivity.busy && File(memo.parentFile, name).exists() }
                assertTrue(File(memo.parentFile, name).exists())
                assertFalse(MainActivity.busy)
            }
        }
    }

    @Test
    fun favouriteStarTappedAsTheScreenClosesEndsItsWork() {
        val app = Tabs.device()
        val alpha = Tabs.put("alpha.docx")
        Tabs.row(app, alpha, fav = true, recent = true)
        val main = AppLaunch.startMain()
        val fav = main.get().favourite()
        main.get().pageTwoTab!!.performClick()
        Tabs.settle { fav.adapter!!.itemCount == 1 }
        // The tap's database work finishes after the screen, and the tab's view, are gone.
        Tabs.row(fav.recyclerView!!, 0).findViewById<View>(R.id.document_star).performClick()
        // Destroying the screen right after the tap leaves the star's work running with no screen.
        // It must still clear isFav in the database and reset busy.
        main.pause().stop().destroy()
        Tabs.settle { !MainActivity.busy }
        assertFalse(MainActivity.busy)
        assertFalse(Tabs.dao(app) { findByPath(alpha.path) }!!.isFav)
    }

    @Test
    fun homeSelectionCountsFollowTheFilterAndTaps() {
        Tabs.device()
        // Three files, two of which contain alp, so the filter leaves two rows.
        for (name in listOf("alpha.docx", "alps.txt", "beta.docx")) Tabs.put(name)
        AppLaunch.startMain().use { main ->
            val act = main.get()
            val home = act.home()
            val list = home.binding!!.recyclerView
            Tabs.settle { home.adapter!!.itemCount == 3 }
            act.searchEditText!!.setText("alp")
            Tabs.row(list, 0).performLongClick()
            // Home's selection menu offers no remove, and entering selection hides the search
            // field.
            assertEquals(listOf("share", "select_all", "select_all_list"), menu(act))
            assertEquals(View.GONE, act.searchEditText!!.visibility)
            clickMenu(act, R.id.select_all_list)
            assertEquals("2 Selected", act.toolbar!!.title)
            // With every filtered row checked, select_all_list gives way to remove_selection.
            assertEquals(listOf("share", "select_all", "remove_selection"), menu(act))
            // Tapping a checked row unchecks it, bringing the count from 2 to 1.
            Tabs.row(list, 1).performClick()
            assertEquals("1 Selected", act.toolbar!!.title)
            assertEquals(listOf("share", "select_all", "select_all_list"), menu(act))
            // remove_selection clears every check but stays in selection mode, showing 0 and only
            // select_all_list.
            clickMenu(act, R.id.remove_selection)
            assertEquals("0 Selected", act.toolbar!!.title)
            assertEquals(listOf("select_all_list"), menu(act))
            assertTrue(home.adapter!!.items.none { it.isChecked })

            // The first back leaves selection mode and shows search again. Only the second back
            // finishes the activity.
            act.onBackPressedDispatcher.onBackPressed()
            assertFalse(home.adapter!!.isSelectionMode)
            assertEquals(View.VISIBLE, act.searchEditText!!.visibility)
            assertFalse(act.isFinishing)
            act.onBackPressedDispatcher.onBackPressed()
            assertTrue(act.isFinishing)
        }
    }

    @Test
    fun recentDeleteRemovesFromRecentOnlyAndItsSheetDeletesTheFile() {
        val app = Tabs.device()
        val alpha = Tabs.put("alpha.docx")
        val beta = Tabs.put("beta.docx")
        val gamma = Tabs.put("gamma.txt")
        // View times 1, 3 and 2 give the recent order beta, gamma, alpha, with the highest view
        // time first.
        Tabs.row(app, alpha, fav = true, recent = true, viewTime = 1)
        Tabs.row(app, beta, fav = false, recent = true, viewTime = 3)
        Tabs.row(app, gamma, fav = false, recent = true, viewTime = 2)
        AppLaunch.startMain().use { main ->
            val act = main.get()
            val recent = act.recent()
            val list = recent.recyclerView!!
            act.pageOneTab!!.performClick()
            Tabs.settle { recent.adapter!!.itemCount == 3 }
            assertEquals(listOf("beta.docx", "gamma.txt", "alpha.docx"), names(list))

            // alpha is selected by long click, then beta is added by tap.
            Tabs.row(list, 2).performLongClick()
            Tabs.row(list, 0).performClick()
            assertEquals(listOf("delete", "share", "select_all", "select_all_list"), menu(act))
            clickMenu(act, R.id.share)
            // The shared order follows the list, beta before alpha, not the order in which the
            // rows were selected.
            assertEquals(listOf("beta.docx", "alpha.docx"), sharedUris(act).map { File(it.path!!).name })
            main.pause().resume()
            // Recent's delete drops only the Recent entries. Both files stay on storage, the
            // favourite alpha keeps its row, and beta's row is deleted.
            clickMenu(act, R.id.delete)
            assertTrue(recent.dialog!!.isShowing)
            // The fragment clears its dialog reference when the work ends, so null marks
            // completion.
            Tabs.settle { recent.adapter!!.itemCount == 1 && recent.dialog == null }
            assertEquals(listOf("gamma.txt"), names(list))
            assertTrue(alpha.exists() && beta.exists())
            assertTrue(Tabs.dao(app) { findByPath(alpha.path) }!!.isFav)
            assertNull(Tabs.dao(app) { findByPath(beta.path) })

            // The sheet's delete asks, then deletes the file; the list shows its empty state.
            sheet(list, 0, R.id.fileinfo_save_layout)
            // The option with id fileinfo_save_layout opens the delete confirmation. Confirming
            // removes gamma from storage and leaves the list empty.
            val confirm = ShadowDialog.getLatestDialog()
            assertEquals(act.getString(R.string.delete_file), confirm.findViewById<TextView>(R.id.dialog_header_main).text)
            confirm.findViewById<View>(R.id.dialog_delete).performClick()
            Tabs.settle { recent.adapter!!.itemCount == 0 }
            assertFalse(gamma.exists())
            assertEquals(View.VISIBLE, recent.emptyLayout!!.visibility)
        }
    }
}
