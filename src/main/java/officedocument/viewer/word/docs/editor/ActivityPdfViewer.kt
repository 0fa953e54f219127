package officedocument.viewer.word.docs.editor

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clicks.DialogClickListener
import java.io.File
import java.io.FileNotFoundException

/**
 * Shows one PDF, page under page, drawn by the platform's PdfRenderer. Opened from the lists and
 * from outside with pdf_file_url (a file path, or an asset when from_assests is set) and
 * pdf_file_title, or after a conversion with file_path and file_name. A file that cannot be
 * rendered leaves the screen open with a message. Without storage access a file on storage is not
 * opened: the permission dialog offers the app's settings.
 */
class ActivityPdfViewer : AppCompatActivity() {

    companion object {
        const val INITIAL_POSITION = 0
        const val SETTINGS_REQUEST = 168
    }

    @JvmField
    var isBusy = false

    // The storage-permission dialog; its settings button comes back with request 168
    var permissionDialog: Dialog? = null

    private var descriptor: ParcelFileDescriptor? = null
    private var renderer: PdfRenderer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_viewer)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = intent.getStringExtra("pdf_file_title") ?: intent.getStringExtra("file_name") ?: ""
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        openDocument()
    }

    private fun openDocument() {
        if (!intent.getBooleanExtra("from_assests", false) && !hasStoragePermission()) {
            showPermissionDialog()
            return
        }
        try {
            descriptor = ParcelFileDescriptor.open(documentFile(), ParcelFileDescriptor.MODE_READ_ONLY)
            renderer = PdfRenderer(descriptor!!)
            val pages = findViewById<RecyclerView>(R.id.pdf_pages)
            pages.layoutManager = LinearLayoutManager(this)
            pages.adapter = PageAdapter(renderer!!)
        } catch (e: Throwable) {
            // A platform without a working renderer fails with errors as well as exceptions
            e.printStackTrace()
            showRenderError()
        }
    }

    private fun documentFile(): File {
        val path = intent.getStringExtra("pdf_file_url") ?: intent.getStringExtra("file_path")
            ?: throw FileNotFoundException("no document")
        if (!intent.getBooleanExtra("from_assests", false)) {
            return File(path)
        }
        // PdfRenderer needs a seekable file, so an asset is copied to the cache first
        val copy = File(cacheDir, File(path).name)
        assets.open(path).use { input -> copy.outputStream().use { input.copyTo(it) } }
        return copy
    }

    // From R on all-files access, before it the read permission
    private fun hasStoragePermission(): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        Environment.isExternalStorageManager()
    } else {
        checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    // Settings (DialogClickListener 3) comes back with request 168; cancel (4) leaves the screen
    private fun showPermissionDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_persdenied, null)
        permissionDialog = AlertDialog.Builder(this).setView(view).setCancelable(false).create()
        view.findViewById<View>(R.id.btn_allow).setOnClickListener(DialogClickListener(this, 3))
        view.findViewById<View>(R.id.deny).setOnClickListener(DialogClickListener(this, 4))
        permissionDialog!!.show()
    }

    fun showRenderError() {
        Toast.makeText(applicationContext, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the app settings: the permission may allow the file now
        if (requestCode == SETTINGS_REQUEST && renderer == null) {
            openDocument()
        }
    }

    override fun onDestroy() {
        permissionDialog?.dismiss()
        renderer?.close()
        descriptor?.close()
        super.onDestroy()
    }

    // One ImageView per page, drawn at the list's width when it comes into view
    private inner class PageAdapter(val pdf: PdfRenderer) : RecyclerView.Adapter<PageAdapter.PageHolder>() {

        inner class PageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

        override fun getItemCount(): Int = pdf.pageCount

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
            val image = ImageView(parent.context)
            image.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            image.adjustViewBounds = true
            return PageHolder(image)
        }

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            try {
                // PdfRenderer keeps one page open at a time
                pdf.openPage(position).use { page ->
                    val width = resources.displayMetrics.widthPixels
                    val height = maxOf(1, width * page.height / maxOf(1, page.width))
                    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    bitmap.eraseColor(Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    holder.image.setImageBitmap(bitmap)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                showRenderError()
            }
        }
    }
}
