/*
 * Runs the main screen end to end from the app's start. It covers the Home, Recent and Favourite
 * fragments held by the pager adapter, the word viewer a Home tap starts, the shared search field,
 * and the all-files and runtime storage-permission paths with the static permissionState. It also
 * covers VIEW intents for a .docx given by file and by content URI. Each test builds its device
 * and files through the Tabs helpers, starts MainActivity with AppLaunch, and reaches the
 * fragments by position, so tabs() assumes the order Home, Recent, Favourite.
 */
package officedocument.viewer.word.docs.editor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.favourites.FavouriteFragment
import app.favourites.HomeFragment
import app.favourites.RecentFragment
import app.favourites.Tabs
import app.favourites.Tabs.names
import com.zipoapps.premiumhelper.ui.settings.PHSettingsActivity
import helpers.AppPreferences
import model.DocumentItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The main screen, its three tabs, search, storage permission and menu, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * Casts by index, so a reordering of the adapter's fragments fails here with
     * ClassCastException.
     */
    private fun tabs(act: MainActivity) = act.pagerAdapter!!.fragments.let { Triple(it[0] as HomeFragment, it[1] as RecentFragment, it[2] as FavouriteFragment) }

    @Test
    fun homeListsStorageRecentListsOpenedAndFavouriteListsStarred() {
        val app = Tabs.device()
        val alpha = Tabs.put("Documents/alpha.docx")
        val beta = Tabs.put("Download/beta.docx")
        Tabs.put("notes.txt")
        // gamma.pdf is left out of the expected Home rows below, while notes.txt is kept, so Home
        // lists three rows.
        Tabs.put("gamma.pdf")
        AppLaunch.startMain().use { main ->
            val act = main.get()
            val (home, recent, fav) = tabs(act)
            val homeList = home.binding!!.recyclerView
            // The rows arrive asynchronously, so the test waits on the count instead of reading it
            // at once.
            Tabs.settle { home.adapter!!.itemCount == 3 }
            assertEquals(setOf("alpha.docx", "beta.docx", "notes.txt"), names(homeList).toSet())

            // A tap opens the word viewer with the row's document; the viewer records it as recent.
            Tabs.row(homeList, names(homeList).indexOf("alpha.docx")).performClick()
            // Started for a result, with the whole DocumentItem passed as a serializable extra.
            val open = shadowOf(act).nextStartedActivityForResult
            assertEquals(WordViewerActivity::class.java.name, open.intent.component!!.className)
            assertEquals(alpha.path, (open.intent.getSerializableExtra("Serializable_Extra") as DocumentItem).filePath)
            // MainActivity is paused and stopped while the viewer runs, as it would be behind it.
            main.pause().stop()
            Robolectric.buildActivity(WordViewerActivity::class.java, open.intent).setup().use { viewer ->
                Tabs.settle { viewer.get().documentLoaded == true && Tabs.dao(app) { findByPath(alpha.path) }?.isRecent == true }
                viewer.get().onBackPressedDispatcher.onBackPressed()
                assertTrue(viewer.get().isFinishing)
            }
            // The result is delivered before restart and resume, matching a return from the
            // viewer.
            shadowOf(act).receiveResult(open.intent, Activity.RESULT_OK, null)
            main.restart().resume()

            val pager = act.viewPager!!
            pager.beginFakeDrag()
            // Dragging left by 60% of the width, more than half a page, moves the pager to the
            // next page, Recent.
            pager.fakeDragBy(-pager.width * 0.6f)
            pager.endFakeDrag()
            // The pager settles on its page as frames draw it (computeScroll).
            Tabs.settle { pager.computeScroll(); recent.adapter!!.itemCount == 1 }
            assertEquals(listOf("alpha.docx"), names(recent.recyclerView!!))
            // Only the selected tab's section is visible, and only that tab carries a background.
            assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), listOf(act.firstSection, act.secondSection, act.thirdSection).map { it!!.visibility })
            assertEquals(listOf(false, true, false), listOf(act.homeTab, act.pageOneTab, act.pageTwoTab).map { it!!.background != null })

            // Starring on Home: the Favourite tab lists the document when it comes into view.
            act.homeTab!!.performClick()
            assertEquals(View.VISIBLE, act.firstSection!!.visibility)
            Tabs.row(homeList, names(homeList).indexOf("beta.docx")).findViewById<View>(R.id.document_star).performClick()
            // The star is written to the database; the test waits for the stored flag before
            // switching tabs.
            Tabs.settle { Tabs.dao(app) { findByPath(beta.path) }?.isFav == true }
            act.pageTwoTab!!.performClick()
            Tabs.settle { fav.adapter!!.itemCount == 1 }
            assertEquals(listOf("beta.docx"), names(fav.recyclerView!!))
            assertEquals(listOf(false, false, true), listOf(act.homeTab, act.pageOneTab, act.pageTwoTab).map { it!!.background != null })

            // The search filters the tab shown; an empty query brings its whole list back.
            act.searchEditText!!.setText("zzz")
            // No match shows Favourite's empty-result view and the clear icon, and hides the
            // results layout.
            assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), listOf(fav.noResultLayout, act.clearIcon, act.resultsLayout).map { it!!.visibility })
            // Matching ignores case: BET finds beta.docx.
            act.searchEditText!!.setText("BET")
            assertEquals(listOf(View.GONE, View.VISIBLE), listOf(fav.noResultLayout, act.clearIcon).map { it!!.visibility })
            act.clearIcon!!.performClick()
            // Clearing resets the adapter's filteredList to null and hides the clear icon again.
            assertNull(fav.adapter!!.filteredList)
            assertEquals(listOf(View.GONE, View.VISIBLE), listOf(act.clearIcon, act.resultsLayout).map { it!!.visibility })

            Tabs.clickMenu(act, R.id.settings)
            // The settings menu item starts the premium helper's settings screen.
            assertEquals(PHSettingsActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun aLoadLandingUnderASearchKeepsTheRowsFiltered() {
        Tabs.device()
        listOf("alpha.docx", "beta.docx", "notes.txt").forEach { Tabs.put(it) }
        AppLaunch.startMain().use { main ->
            val act = main.get()
            val home = tabs(act).first
            Tabs.settle { home.adapter!!.itemCount == 3 }
            // Recent, then Home (its resume starts a load), and "notes" typed before the load lands
            val before = home.adapter!!.items
            act.pageOneTab!!.performClick()
            act.homeTab!!.performClick()
            // The query is typed before that load has landed.
            act.searchEditText!!.setText("notes")
            // Compared by identity, because the load delivers a new list object even when it holds
            // the same rows.
            Tabs.settle { home.adapter!!.items !== before }
            assertTrue(home.adapter!!.items !== before)
            // The rows that land are already filtered by the query typed before them.
            assertEquals(listOf("notes.txt"), names(home.binding!!.recyclerView))
        }
    }

    @Test
    fun storagePermissionDeniedThenGrantedAndTheRuntimeAnswers() {
        // The device starts without all-files access, so the focus check has something to ask for.
        val app = Tabs.device(allFiles = false)
        Tabs.put("Documents/alpha.docx")
        AppLaunch.startMain().use { main ->
            val act = main.get()
            val (home, recent, fav) = tabs(act)
            // The splash screen marks the user as entered, so the focus check asks for all-files access.
            assertTrue(AppPreferences.instance!!.sharedPreferences!!.getBoolean("IS_USER_ENTERED_APP", false))
            main.windowFocusChanged(true)
            val sheet = act.allFilesDialog!!
            assertTrue(sheet.isShowing)
            assertEquals(act.getString(R.string.permission_message), sheet.findViewById<TextView>(R.id.txtMessage)!!.text)
            // permissionState is a static holder shared with the tabs; here it reads perdenied.
            assertEquals("perdenied", MainActivity.permissionState.value)
            // Each of the three fragments shows its own overlay with the same message.
            for (overlay in listOf(home.permissionLayout, recent.permissionLayout, fav.permissionLayout)) {
                assertEquals(View.VISIBLE, overlay!!.visibility)
                assertEquals(act.getString(R.string.perdenied_message_R), overlay.findViewById<TextView>(R.id.permission_message).text)
            }
            // While access is missing, search is disabled and the PDF list menu item only shows a
            // toast.
            assertFalse(act.searchEditText!!.isEnabled)
            Tabs.clickMenu(act, R.id.show_documents)
            assertEquals(act.getString(R.string.storage_permission_denied), ShadowToast.getTextOfLatestToast())

            // Back from the settings screen still without access.
            sheet.findViewById<View>(R.id.btn_container)!!.performClick()
            val settings = shadowOf(act).nextStartedActivityForResult
            assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, settings.intent.action)
            shadowOf(act).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
            assertFalse(sheet.isShowing)
            assertEquals(View.VISIBLE, home.permissionLayout!!.visibility)

            // The overlay's button asks again; access given this time.
            home.binding!!.actionButton.performClick()
            val again = shadowOf(act).nextStartedActivityForResult
            assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, again.intent.action)
            // Access is granted before the result arrives, so the check made on return sees it.
            Tabs.allFiles(app, true)
            shadowOf(act).receiveResult(again.intent, Activity.RESULT_OK, null)
            Tabs.settle { home.adapter!!.itemCount == 1 }
            // With access, the state becomes allowed, every overlay hides, search is enabled again
            // and the menu item opens PdfActivity.
            assertEquals("allowed", MainActivity.permissionState.value)
            assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(home.permissionLayout, recent.permissionLayout, fav.permissionLayout).map { it!!.visibility })
            assertTrue(act.searchEditText!!.isEnabled)
            Tabs.clickMenu(act, R.id.show_documents)
            assertEquals(PdfActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)

            // The runtime request's answers (asked below R): denied, then denied for good.
            val write = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // With a rationale still allowed, a denial counts as denied and the dialog hides its
            // settings row.
            shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(write[0], true)
            act.onRequestPermissionsResult(act.permissionRequestCode, write, intArrayOf(PackageManager.PERMISSION_DENIED))
            assertEquals("denied", MainActivity.permissionState.value)
            assertPermissionDialog(act, R.string.permission_message, View.GONE)
            // No rationale after a denial gives perdenied, a different message, and the settings
            // row shown.
            shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(write[0], false)
            act.onRequestPermissionsResult(act.permissionRequestCode, write, intArrayOf(PackageManager.PERMISSION_DENIED))
            assertEquals("perdenied", MainActivity.permissionState.value)
            assertPermissionDialog(act, R.string.fileupdatelabel2, View.VISIBLE)
        }
    }

    /**
     * Checks that the runtime-permission dialog is showing with the given message and the given
     * visibility of its settings row.
     */
    private fun assertPermissionDialog(act: MainActivity, message: Int, settings: Int) {
        val dialog = act.storagePermissionDialog!!
        assertTrue(dialog.isShowing)
        assertEquals(act.getString(message), dialog.findViewById<TextView>(R.id.txtMessage)!!.text)
        assertEquals(settings, dialog.findViewById<View>(R.id.settings_layout)!!.visibility)
    }

    @Test
    fun aDocxViewedFromOutsideOpensInTheWordViewerForFileAndContentAddresses() {
        val app = Tabs.device()
        val docx = Tabs.put("Download/report.docx")
        // This content URI has no provider behind it; the shadow resolver serves the file's bytes
        // for it.
        val shared = Uri.parse("content://com.example.files/shared/report.docx")
        shadowOf(app.contentResolver).registerInputStream(shared, docx.inputStream())
        for (uri in listOf(Uri.fromFile(docx), shared)) {
            shadowOf(app).clearNextStartedActivities() // the viewer the last pass started stays listed
            val view = Intent(Intent.ACTION_VIEW, uri).setClass(app, SplashActivity::class.java)
            val splash = Robolectric.buildActivity(SplashActivity::class.java, view).setup()
            var toMain: Intent? = null
            // SplashActivity starts MainActivity only after posted work runs, so the test polls
            // for the started intent.
            Tabs.settle { toMain = shadowOf(splash.get()).nextStartedActivity; toMain != null }
            assertEquals(MainActivity::class.java.name, toMain!!.component!!.className)
            Robolectric.buildActivity(MainActivity::class.java, toMain).setup().visible().use { main ->
                main.windowFocusChanged(true)
                // The word viewer start is read after focus is given.
                val open = shadowOf(main.get()).nextStartedActivityForResult
                assertEquals(WordViewerActivity::class.java.name, open.intent.component!!.className)
                // Both URI kinds must reach the viewer as a readable local path with the original
                // bytes, so the content URI arrives as a local copy.
                val file = File(open.intent.getParcelableExtra<Uri>("file_uri")!!.path!!)
                assertEquals(docx.readBytes().toList(), file.readBytes().toList())
                Robolectric.buildActivity(WordViewerActivity::class.java, open.intent).setup().use { viewer ->
                    Tabs.settle { viewer.get().documentLoaded == true }
                    // The viewer reports the same path it was handed.
                    assertEquals(file.path, viewer.get().filePath)
                }
            }
        }
    }
}
