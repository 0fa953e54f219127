package app.favourites

import android.app.AppOpsManager
import android.app.Application
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.word.db.WordDao
import helpers.AppPreferences
import model.DocumentItem
import officedocument.viewer.word.docs.editor.AppLaunch
import officedocument.viewer.word.docs.editor.DataBase.WordDataBase
import officedocument.viewer.word.docs.editor.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Test helper for the main screen: a device with documents on storage, and waiting for the app's background work. */
object Tabs {
    private val io = Executors.newSingleThreadExecutor()

    /**
     * A fresh device. The database, preferences and permissionState are singletons that outlive a
     * test: they start afresh. The tabs delete a file's MediaStore row
     * first, and Robolectric has no media provider: a stand-in deletes nothing.
     */
    fun device(allFiles: Boolean = true): Application {
        val app = AppLaunch.prepareDevice()
        dao(app) { WordDataBase.getDatabase(app).clearAllTables() }
        AppPreferences.instance = null
        MainActivity.busy = false
        fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
        val live = LiveData::class.java
        field(live, "mData").set(MainActivity.permissionState, field(live, "NOT_SET").get(null))
        field(live, "mVersion").setInt(MainActivity.permissionState, -1)
        allFiles(app, allFiles)
        AppLaunch.registerMediaProvider()
        return app
    }

    fun allFiles(app: Application, allowed: Boolean) = shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
        AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName,
        if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)

    /** A document on storage: .docx as a zip with word/document.xml, anything else as plain text. */
    fun put(path: String, text: String = "Text of $path"): File {
        val file = File(Environment.getExternalStorageDirectory(), path)
        file.parentFile!!.mkdirs()
        if (!path.endsWith(".docx")) file.writeText(text) else ZipOutputStream(file.outputStream()).use {
            it.putNextEntry(ZipEntry("word/document.xml"))
            it.write("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body><w:p><w:r><w:t>$text</w:t></w:r></w:p></w:body></w:document>".toByteArray())
        }
        return file
    }

    /** The file's database row, as opening (recent, viewed at [viewTime]) and starring leave it. */
    fun row(app: Application, file: File, fav: Boolean, recent: Boolean, viewTime: Long = 1) = dao(app) {
        insertWord(DocumentItem(0, file.name, file.path, 1, file.lastModified(), file.length().toDouble(), fav, recent, viewTime, false))
    }

    /** Runs [call] on the DAO off the main thread, as Room requires. */
    fun <T> dao(app: Application, call: WordDao.() -> T): T = io.submit<T> { WordDataBase.getDatabase(app).wordDao().call() }.get()

    /** Runs the main looper until [done] holds; the app's loads run on Dispatchers.IO. */
    fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** Runs the main looper, its delayed posts too, without waiting for background work. */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    fun names(rv: RecyclerView): List<String> = (rv.adapter as adapters.DocumentAdapter).let { it.filteredList ?: it.items }.map { it.fileName!! }

    /** Lays the list out so its rows exist as views, and returns row [i]. */
    fun row(rv: RecyclerView, i: Int): View {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** The toolbar menu items shown, by name. */
    fun menu(act: MainActivity): List<String> = act.optionsMenu!!.let { m ->
        (0 until m.size()).map { m.getItem(it) }.filter { it.isVisible }.map { act.resources.getResourceEntryName(it.itemId) }
    }

    fun clickMenu(act: MainActivity, id: Int) = act.optionsMenu!!.performIdentifierAction(id, 0)

}
