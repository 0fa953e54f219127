/*
 * Gives ViewModelProvider a DocumentViewModel built on the repository passed in.
 */
package app.factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.repository.DocumentRepository
import app.viewmodel.DocumentViewModel

class ViewModelFactory(private val repository: DocumentRepository) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any requested class DocumentViewModel is or extends, such as ViewModel itself, gets this
        // model; any other class throws.
        if (modelClass.isAssignableFrom(DocumentViewModel::class.java)) {
            return DocumentViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }
}
