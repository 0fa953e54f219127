package app.repository

import android.os.Environment
import app.word.db.WordDao
import model.DocumentItem
import java.io.File

/**
 * Documents on external storage joined with their database rows. Call from a background thread:
 * it walks the storage and queries the DAO.
 */
class DocumentRepository(private val dao: WordDao) {

    /**
     * Every document found on storage, with isFav, isRecent and viewTime from its row, plus the
     * favourite and recent rows for files outside the walk that still exist.
     */
    fun getDocuments(): List<DocumentItem> {
        val documents = LinkedHashMap<String, DocumentItem>()
        for (file in findDocuments()) {
            val item = toDocumentItem(file)
            val row = dao.findByPath(file.path)
            if (row != null) {
                item.id = row.id
                item.addedTime = row.addedTime
                item.isFav = row.isFav
                item.isRecent = row.isRecent
                item.viewTime = row.viewTime
            }
            documents[file.path] = item
        }
        for (row in dao.getFavorites() + dao.getRecent()) {
            val item = row as DocumentItem
            val path = item.filePath
            if (path != null && !documents.containsKey(path) && File(path).exists()) {
                documents[path] = item
            }
        }
        return ArrayList(documents.values)
    }

    // The recent rows, most recently viewed first
    fun getRecent(): List<DocumentItem> {
        return dao.getRecent().filterIsInstance<DocumentItem>()
    }

    /**
     * WordViewerActivity's view of storage, kept between calls. clearCache() drops it, so the next
     * lookup walks the storage again.
     */
    companion object {
        private val EXTENSIONS = setOf("doc", "docx", "txt", "pdf")
        private val files = ArrayList<DocumentItem>()

        fun clearCache() {
            synchronized(files) {
                files.clear()
            }
        }

        // The first document whose extension is extension ("docx" or ".docx"), or null
        fun findFileInfoByExtension(extension: String): DocumentItem? {
            synchronized(files) {
                if (files.isEmpty()) {
                    findDocuments().mapTo(files) { toDocumentItem(it) }
                }
                val bareExtension = extension.removePrefix(".")
                return files.firstOrNull { File(it.filePath!!).extension.equals(bareExtension, true) }
            }
        }

        // After a rename: entries whose file is gone are dropped and the file's entry is rebuilt
        fun updateFileInfo(file: File) {
            synchronized(files) {
                if (files.isEmpty()) return
                files.removeAll { it.filePath == file.path || !File(it.filePath!!).exists() }
                if (file.exists()) {
                    files.add(toDocumentItem(file))
                }
            }
        }

        // Documents under external storage, hidden folders left out
        private fun findDocuments(): List<File> {
            val found = ArrayList<File>()
            walk(Environment.getExternalStorageDirectory(), found)
            return found
        }

        private fun walk(directory: File, found: ArrayList<File>) {
            val children = directory.listFiles() ?: return
            for (child in children) {
                if (child.name.startsWith(".")) continue
                if (child.isDirectory) {
                    walk(child, found)
                } else if (child.extension.lowercase() in EXTENSIONS) {
                    found.add(child)
                }
            }
        }

        // A row for a file with no database record yet (id 0 lets the database assign one)
        private fun toDocumentItem(file: File): DocumentItem {
            return DocumentItem(
                0, file.name, file.path, file.lastModified(), file.lastModified(),
                file.length().toDouble(), false, false, 0L, false
            )
        }
    }
}
