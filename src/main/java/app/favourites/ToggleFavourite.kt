package app.favourites

import app.word.db.WordDao
import model.DocumentItem

/**
 * Stars or unstars a document: a new favourite row for a document with none, otherwise its row's
 * favourite flag flipped. The item shows the new flag. Runs the DAO, so call it off the main
 * thread.
 */
fun toggleFavourite(dao: WordDao, item: DocumentItem?) {
    val path = item?.filePath ?: return
    val row = dao.findByPath(path)
    item.isFav = row == null || !row.isFav
    if (row == null) {
        val now = System.currentTimeMillis()
        dao.insertWord(
            DocumentItem(0, item.fileName, path, now, item.modifiedTime, item.fileSize, true, false, 0L, false)
        )
    } else {
        dao.setFavorite(path, item.isFav)
    }
}
