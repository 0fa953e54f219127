/*
 * Launches the app from its launcher intent through AppLaunch and checks MainActivity's starting
 * state: three pager pages with the first selected, all three tabs visible, the first section
 * shown and the second gone. It then walks the decor view for visible, non-blank texts and renders
 * it into a PNG. NATIVE graphics mode is what makes the drawing produce real pixels.
 */
package officedocument.viewer.word.docs.editor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as Android does: the launcher intent, App, SplashActivity and the SDK stand-in's
 * start, then MainActivity. Prints the texts the main screen shows and writes
 * target/main-screen.png (README: "Start the app").
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Test
    fun launcherStartReachesMainActivityWithThreeTabs() {
        val app = AppLaunch.prepareDevice()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launcher entry is SplashActivity, not MainActivity.
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)

        // use closes the controller when the block ends, so the activity is torn down even if an
        // assertion fails.
        AppLaunch.startMain(launch).use { main ->
                val activity = main.get()
            assertEquals(3, activity.pagerAdapter!!.count)
            assertEquals(0, activity.viewPager!!.currentItem)
            // Three tabs; Home is selected, so only its label shows.
            listOf(activity.homeTab, activity.pageOneTab, activity.pageTwoTab).forEach { assertEquals(View.VISIBLE, it!!.visibility) }
            assertEquals(View.VISIBLE, activity.firstSection!!.visibility)
            assertEquals(View.GONE, activity.secondSection!!.visibility)

            val root = activity.window.decorView
            val texts = ArrayList<String>()
            collectTexts(root, texts)
            println("Main screen shows: " + texts.joinToString(" | "))
            writePng(root, File("target/main-screen.png"))
        }
    }

    private fun collectTexts(view: View, out: MutableList<String>) {
        // A hidden view prunes its whole subtree, so texts inside a gone section are not
        // collected.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }

    private fun writePng(view: View, file: File) {
        // coerceAtLeast(1) keeps createBitmap from rejecting a zero size if the view was never
        // laid out.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The folder is created when missing; PNG is lossless, so the quality value 100 has no
        // effect.
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
