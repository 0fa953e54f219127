/*
 * Shares one document from a list through an ACTION_SEND chooser, for a PdfActivity list (kind 0)
 * or a FavouriteFragment or RecentFragment list (kind 1 or any other). Each branch checks and sets
 * a busy flag, closes the bottom sheet, picks the file at position from the adapter's filtered
 * list when there is one, wraps it in a FileProvider content URI and starts the chooser.
 * PdfActivity uses its own isBusy, while the fragments share the static MainActivity.busy. On
 * failure the flag is cleared and a toast is shown; on success it stays set here.
 */
package app.ui.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import app.favourites.FavouriteFragment
import app.favourites.RecentFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import officedocument.viewer.word.docs.editor.MainActivity
import officedocument.viewer.word.docs.editor.PdfActivity
import officedocument.viewer.word.docs.editor.R
import java.io.File
import java.io.FileNotFoundException

class ShareFileListener : View.OnClickListener {

    /**
     * target is typed Any so one listener can hold an activity or a fragment; kind tells onClick
     * which cast to apply.
     */
    val target: Any
    val position: Int
    val sheet: BottomSheetDialog
    val kind: Int

    /**
     * This constructor fixes kind at 0, so a PdfActivity target always takes the PDF branch.
     */
    constructor(target: PdfActivity, sheet: BottomSheetDialog, position: Int) {
        this.target = target
        this.sheet = sheet
        this.position = position
        kind = 0
    }

    /**
     * Kind 1 needs a FavouriteFragment. Any other kind casts the target to RecentFragment, so a
     * mismatched target throws ClassCastException on click.
     */
    constructor(sheet: BottomSheetDialog, target: Fragment, position: Int, kind: Int) {
        this.target = target
        this.sheet = sheet
        this.position = position
        this.kind = kind
    }

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val activity = target as PdfActivity
                // isBusy is set first, so repeated taps while the share starts are ignored; only
                // the catch below resets it.
                if (!activity.isBusy) {
                    activity.isBusy = true
                    sheet.dismiss()
                    val intent = Intent(Intent.ACTION_SEND)
                    // When a filtered list exists, position indexes that list, not the full
                    // items. This lookup runs outside the try, so a bad position throws from
                    // onClick.
                    val file: File? = if (activity.adapter?.filteredList!=null) {
                        activity.adapter?.filteredList?.get(position)?.filePath?.let { File(it) }
                    } else {
                        activity.adapter?.items?.get(position)?.filePath?.let { File(it) }
                    }
                    try {
                        // A null file throws NullPointerException here, and a missing file
                        // FileNotFoundException; both end in the toast.
                        if (file!!.exists()) {
                            // PDFs go out as application/pdf, while both fragment branches use
                            // application/msword.
                            intent.type = "application/pdf"
                            // getUriForFile turns the path into a content URI under the given
                            // authority, which must match a declared FileProvider; it throws
                            // IllegalArgumentException for a file outside the provider's
                            // configured paths, and the catch below handles that too.
                            val fileUri: Uri = FileProvider.getUriForFile(
                                activity.applicationContext,
                                "officedocument.viewer.word.docs.editor.myfileprovider",
                                file
                            )
                            // Without this read grant the receiving app could not open the content
                            // URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            // setPackage limits the share to the app with this package name.
                            intent.setPackage("com.google.android.apps.docs")
                            intent.putExtra(Intent.EXTRA_STREAM, fileUri)

                            com.zipoapps.premiumhelper.e_2.a_2.a().g()
                            // The chooser wraps the send intent, so the user picks the target from
                            // a system dialog titled "Share File".
                            activity.startActivity(Intent.createChooser(intent, "Share File"))
                        } else throw FileNotFoundException(file.path)
                    } catch (e: Exception) {
                        // Clearing the flag here lets the user try again after a failed share.
                        activity.isBusy = false
                        Toast.makeText(
                            activity.applicationContext,
                            activity.getString(R.string.unable_to_share_file),
                            Toast.LENGTH_SHORT
                        ).show()
                        e.printStackTrace()
                    }
                }
            }
            1 -> {
                val fragment = target as FavouriteFragment
                // MainActivity.busy is static and also cleared by DialogDismissListener, so a
                // share here is blocked while another guarded action in MainActivity's screens
                // holds it.
                if (!MainActivity.busy) {
                    MainActivity.busy = true
                    sheet.dismiss()
                    val intent = Intent(Intent.ACTION_SEND)
                    var file: File?
                    if (fragment.adapter?.filteredList != null) {
                        file = null
                        if (fragment.adapter?.filteredList?.get(position)?.filePath != null) {
                            file = File(fragment.adapter?.filteredList?.get(position)?.filePath)
                        }
                    } else {
                        file = if (fragment.adapter?.items?.get(position)?.filePath != null) {
                            File(fragment.adapter?.items?.get(position)?.filePath)
                        } else {
                            null
                        }
                    }
                    try {
                        if (file!!.exists()) {
                            // The type is application/msword whatever the file's extension is.
                            intent.type = "application/msword"
                            // The context comes from the fragment's binding; if that is null, the
                            // !! throws inside the try and the toast is shown.
                            val fileUri: Uri = FileProvider.getUriForFile(
                                fragment.binding?.root?.context!!,
                                "officedocument.viewer.word.docs.editor.myfileprovider",
                                file
                            )
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            intent.setPackage("com.google.android.apps.docs")
                            intent.putExtra(Intent.EXTRA_STREAM, fileUri)

                            com.zipoapps.premiumhelper.e_2.a_2.a().g()
                            // The chooser is started from the fragment, not from its activity.
                            fragment.startActivity(Intent.createChooser(intent, "Share File"))
                        } else throw FileNotFoundException(file.path)
                    } catch (e: Exception) {
                        // Only this failure path clears the shared flag.
                        MainActivity.busy = false
                        Toast.makeText(
                            fragment.activity?.applicationContext,
                            fragment.getString(R.string.unable_to_share_file),
                            Toast.LENGTH_SHORT
                        ).show()
                        e.printStackTrace()
                    }
                }
            }
            else -> {
                // Mirrors the favourites branch with the same flag, MIME type and provider
                // authority, but reads a RecentFragment's adapter.
                val fragment = target as RecentFragment
                if (!MainActivity.busy) {
                    MainActivity.busy = true
                    sheet.dismiss()
                    val intent = Intent(Intent.ACTION_SEND)
                    var file: File?
                    if (fragment.adapter?.filteredList != null) {
                        file = null
                        if (fragment.adapter?.filteredList?.get(position)?.filePath != null) {
                            file = File(fragment.adapter?.filteredList?.get(position)?.filePath)
                        }
                    } else {
                        file = if (fragment.adapter?.items?.get(position)?.filePath != null) {
                            File(fragment.adapter?.items?.get(position)?.filePath)
                        } else {
                            null
                        }
                    }
                    try {
                        // A missing file goes to the catch as FileNotFoundException, and a null
                        // file as NullPointerException.
                        if (file!!.exists()) {
                            intent.type = "application/msword"
                            val fileUri: Uri = FileProvider.getUriForFile(
                                fragment.binding?.root?.context!!,
                                "officedocument.viewer.word.docs.editor.myfileprovider",
                                file
                            )
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            intent.setPackage("com.google.android.apps.docs")
                            intent.putExtra(Intent.EXTRA_STREAM, fileUri)

                            com.zipoapps.premiumhelper.e_2.a_2.a().g()
                            fragment.startActivity(Intent.createChooser(intent, "Share File"))
                        } else throw FileNotFoundException(file.path)
                    } catch (e: Exception) {
                        // Clearing the flag lets another share or guarded action start after this
                        // failure.
                        MainActivity.busy = false
                        Toast.makeText(
                            fragment.activity?.applicationContext,
                            fragment.getString(R.string.unable_to_share_file),
                            Toast.LENGTH_SHORT
                        ).show()
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
