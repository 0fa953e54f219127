package model

import java.io.Serializable

/**
 * One document row of word_database_table (WordDataBase); the screens hand it on as
 * "Serializable_Extra". Flags are stored as 1 or 0.
 */
class DocumentItem(
    @JvmField var id: Int,
    @JvmField var fileName: String?,
    @JvmField var filePath: String?,
    @JvmField var addedTime: Long,
    @JvmField var modifiedTime: Long,
    @JvmField var fileSize: Double,
    @JvmField var isFav: Boolean,
    @JvmField var isRecent: Boolean,
    @JvmField var viewTime: Long,
    @JvmField var isChecked: Boolean
) : Serializable
