package utils

import android.os.Environment
import java.io.File

object Constants {
    // Converted PDFs go here; it ends with a separator, so a file name can be appended directly
    val PDF_FOLDER: String
        get() = Environment.getExternalStorageDirectory().path + File.separator +
            Environment.DIRECTORY_DOCUMENTS + File.separator + "DocumentViewer" + File.separator
}
