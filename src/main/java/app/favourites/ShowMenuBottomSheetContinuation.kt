// ContinuationImpl is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.favourites

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import model.DocumentItem
import java.io.Serializable

/**
 * Continuation for FavouriteFragment.showMenuBottomSheet. Resuming it runs invokeSuspend, which
 * stores the result and calls showMenuBottomSheet again with this same object. This lets the
 * fragment and the fields below carry state from one run of that method to the next.
 */
internal class ShowMenuBottomSheetContinuation(
    val fragment: FavouriteFragment,
    completion: Continuation<Any?>?
    ): ContinuationImpl(completion) {
        var label: Int = 0

        var result: Any? = null

        var labelBits: Int = 0

        var savedFragment: FavouriteFragment? = null

        /**
         * The sheet, its rows, texts, icon and refs are held in fields rather than locals, so they
         * stay reachable after the method is re-entered.
         */
        var bottomSheet: BottomSheetDialog? = null

        var itemRef: Ref.ObjectRef<DocumentItem>? = null

        var renameRow: RelativeLayout? = null

        var deleteRow: RelativeLayout? = null

        var shareRow: RelativeLayout? = null
        var copyRow: RelativeLayout? = null
        var favouriteRow: RelativeLayout? = null

        var moveRow: RelativeLayout? = null
        var infoRow: RelativeLayout? = null
        var printRow: RelativeLayout? = null
        var openRow: RelativeLayout? = null
        var renameText: TextView? = null
        var deleteText: TextView? = null
        var favouriteText: TextView? = null
        var shareText: TextView? = null
        var favouriteIcon: AppCompatImageView? = null

        var favouriteRef: Ref.ObjectRef<Any?>? = null

        var iconRef: Ref.IntRef? = null
        var serializableArg: Serializable? = null

        /**
         * Keeps the whole Result, success or failure, in result. It then ORs Integer.MIN_VALUE
         * into labelBits, which sets only the sign bit and leaves the lower bits unchanged, before
         * re-entering showMenuBottomSheet with 0 and this continuation.
         */
        override fun invokeSuspend(result: Result<Any?>): Any? {
            this.result = result
            this.labelBits = this.labelBits or Integer.MIN_VALUE
            return fragment.showMenuBottomSheet(0,this)
        }

}
