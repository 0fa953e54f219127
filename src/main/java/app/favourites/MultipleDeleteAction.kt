package app.favourites

import android.os.Handler
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import officedocument.viewer.word.docs.editor.MainActivity

class MultipleDeleteAction(private val fragment: RecentFragment) {
    suspend fun run() {

        MainActivity.busy = true
        // Số tài liệu được chọn, dùng làm giá trị tối đa của thanh tiến trình
        var selectedCount = 0
        // Bước 1: Đếm số lượng tài liệu được chọn trên luồng nền
        withContext(Dispatchers.IO) {
            val adapter = fragment.adapter
            // The filtered list, when present, is the one on screen. Counting and deleting both
            // use the same list, so the progress maximum matches the deletions.
            if (adapter?.filteredList != null) {
                val size = adapter?.filteredList?.size!!
                for (i in 0 until size) {
                    if (fragment.adapter?.filteredList!![i].isChecked) {
                        selectedCount++
                    }
                }
            } else {
                val size = adapter?.items?.size!!
                for (i in 0 until size) {
                    if (fragment.adapter?.items!![i].isChecked) {
                        selectedCount++
                    }
                }
            }
        }

        // Bước 2: Cập nhật UI
        fragment.progressSpinner!!.progress = fragment.progressCount
        // With nothing selected, max is 0. The float division 0f/0 is NaN, and NaN.toInt() is 0,
        // so the title shows "0%".
        fragment.progressSpinner!!.max = selectedCount
        fragment.progressMessage!!.text = "${fragment.progressCount}/${fragment.progressSpinner!!.max}"
        fragment.progressTitle!!.text = "${((fragment.progressCount.toFloat() / fragment.progressSpinner!!.max) * 100).toInt()}%"

        // Bước 3: Xóa tài liệu trên luồng nền
        withContext(Dispatchers.IO) {
            val adapter = fragment.adapter
            if (adapter?.filteredList == null) {
                // Walks from the last index down. If deleteDocument removes the entry at i, the
                // indices still to visit stay valid.
                for (i in adapter?.items?.size!! - 1 downTo 0) {
                    val item = fragment.adapter?.items!![i]
                    if (item.isChecked) {
                        fragment.deleteDocument(File(item.filePath), i, false)
                    }
                }
            } else {
                for (i in adapter?.filteredList?.size!! - 1 downTo 0) {
                    val item = fragment.adapter?.filteredList!![i]
                    if (item.isChecked) {
                        fragment.deleteDocument(File(item.filePath), i, false)
                    }
                }
            }
        }

        // Bước 4: Khôi phục giao diện chính
        fragment.restoreMainToolbar()
        fragment.mViewModel.loadDocuments()

        // The empty layout is shown only when the unfiltered list is empty after the refresh.
        if (fragment.adapter?.items?.isEmpty() == true) {
            fragment.emptyLayout?.visibility = View.VISIBLE
        } else {
            fragment.emptyLayout?.visibility = View.GONE
        }
        if (fragment.dialog != null) {
            // The completion task runs one second later, and only if a progress dialog exists.
            Handler().postDelayed(DismissDialogTask(fragment, 0), 1000)
        }
        MainActivity.busy = false
    }
}
