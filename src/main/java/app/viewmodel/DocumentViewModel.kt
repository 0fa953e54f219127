package app.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.DocumentRepository
import helpers.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.DocumentItem

/**
 * Loads off the main thread and posts to documents; each screen's observer picks its own rows
 * (PDF files, recent, favourite).
 */
class DocumentViewModel(private val repository: DocumentRepository) : ViewModel() {

    val documents: MutableLiveData<List<DocumentItem>> = MutableLiveData()

    // Every document on storage and every favourite or recent one, in the saved sort order
    @Suppress("UNUSED_PARAMETER")
    fun loadDocuments(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            val list = repository.getDocuments()
            val sorted = when (AppPreferences.instance?.sortOrder()) {
                "name" -> list.sortedBy { it.fileName?.lowercase() }
                "size" -> list.sortedByDescending { it.fileSize }
                // "date" and "default": newest first
                else -> list.sortedByDescending { it.modifiedTime }
            }
            documents.postValue(sorted)
        }
    }

    // The recent rows only, most recently viewed first
    fun loadDocuments() {
        CoroutineScope(Dispatchers.IO).launch {
            documents.postValue(repository.getRecent())
        }
    }
}
