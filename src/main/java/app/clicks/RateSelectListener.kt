package app.clicks

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.zipoapps.premiumhelper.ui.rate.RateBarDialog
import config.Configuration

/**
 * Tap on a rating inside the rate dialog adapter. Updates every item through the
 * factory chosen by the rate dialog type, remembers the chosen position and, in
 * the dialog, shows the rate button only for a rating of 5, styling it from the
 * dialog's [RateBarStyle].
 */
class RateSelectListener(
    val adapter: RateBarDialog.d_2,
    val position: Int
) : View.OnClickListener {
    /**
     * position must be a valid index into k, or the lookup below throws.
     */
    override fun onClick(view: View) {
        adapter.run {
            val rateDialogType = com.zipoapps.premiumhelper.e_2.a_2.a().i.h(Configuration.RATE_DIALOG_TYPE)
                    as Configuration.RateDialogType
            val factory: RateBarDialog.b_2 = if (rateDialogType == Configuration.RateDialogType.SMILES) {
                com.zipoapps.premiumhelper.ui.rate.a_2()
            } else {
                com.zipoapps.premiumhelper.ui.rate.b_2()
            }
            // Every item is recomputed against the new position, so untapped items can change as
            // well.
            k.forEachIndexed { i, item ->
                item.d = factory.a(i, position)
            }
            l = position
            // l and each item's d are set before the refresh, so rebinding sees the new selection.
            notifyDataSetChanged()
            val isFiveStar = k[position].a == 5
            // The adapter's listener belongs to the dialog that shows it
            val dialog = j.`this$0`
            // Exactly one of j and m is visible: j for a rating of 5, m for any other rating.
            dialog.j?.visibility = if (isFiveStar) View.VISIBLE else View.GONE
            dialog.m?.visibility = if (isFiveStar) View.GONE else View.VISIBLE
            dialog.j?.isEnabled = isFiveStar
            if (isFiveStar) {
                dialog.j?.background = DrawableFactory.createRippleDrawable(
                    dialog.requireContext(),
                    dialog.g ?: dialog.n.value,
                    dialog.n.value
                )
                dialog.g?.textColor?.let { color ->
                    dialog.j?.let { button ->
                        val textColor = ContextCompat.getColor(dialog.requireContext(), color)
                        // The first matching state wins, so the disabled entry is listed first.
                        // Disabled text uses the same color at alpha 176 of 255, about 69%. For
                        // example, 0xFF336699 becomes 0xB0336699.
                        button.setTextColor(
                            ColorStateList(
                                arrayOf(
                                    intArrayOf(-android.R.attr.state_enabled),
                                    intArrayOf(android.R.attr.state_enabled)
                                ),
                                intArrayOf(
                                    Color.argb(
                                        176,
                                        Color.red(textColor),
                                        Color.green(textColor),
                                        Color.blue(textColor)
                                    ),
                                    textColor
                                )
                            )
                        )
                    }
                }
            }
        }
    }
}
