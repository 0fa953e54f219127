package officedocument.viewer.word.docs.editor

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * Screens inflate their binding in setUpWindow; its root becomes the content view before the
 * subclass's onCreate goes on after super.onCreate.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getRootView(): View

    abstract fun setUpWindow()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWindow()
        setContentView(getRootView())
    }
}
