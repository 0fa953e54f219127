/*
 * Builds drawables for the rating UI: a transparent oval dot, and a rounded button background
 * whose ripple colors come from a RateBarStyle, with a default style supplying any color the given
 * style lacks.
 */
package app.clicks

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.Shape
import androidx.core.content.ContextCompat
import N5.j_2 as RateBarStyle

object DrawableFactory {
    fun createDotDrawable(): ShapeDrawable {
        // Setup dot
        val shape: Shape = OvalShape()
        shape.resize(50.0f, 50.0f)
        val draw = ShapeDrawable(shape)
        draw.paint.color = Color.TRANSPARENT
        draw.paint.style = Paint.Style.FILL
        return draw
    }

    fun createRippleDrawable(
        context: Context,
        style: RateBarStyle,
        defaultRateBarStyle: RateBarStyle
    ): RippleDrawable {
        // Setup ripple effect colors
        val disabledColor = style.disabledColor ?: defaultRateBarStyle.disabledColor!!
        // Entries match in order and the first match wins: pressed, then enabled, then the empty
        // set, which matches any state and so covers disabled. Only pressed and disabled fall back
        // to the default style, the enabled entry always uses the default style's button color,
        // and a null default color throws at !!.
        val colors = intArrayOf(
            style.pressedColor?.let { ContextCompat.getColor(context, it) }
                ?: ContextCompat.getColor(context, defaultRateBarStyle.pressedColor!!),
            // Pressed color
            ContextCompat.getColor(context, defaultRateBarStyle.buttonColor), // Enabled color
            ContextCompat.getColor(context, disabledColor) // Disabled color
        )

        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf() // Default state
        )

        val csl = ColorStateList(states, colors)

        // Setup rectangular background
        val background = GradientDrawable()
        // This is 8dp in pixels from the system density, truncated, so a density of 2.75 gives
        // 22.0.
        background.cornerRadius = (8 * Resources.getSystem().displayMetrics.density).toInt().toFloat()
        background.setColor(ContextCompat.getColor(context, style.buttonColor))

        // Apply ripple effect
        return RippleDrawable(csl, background, null)
    }
}
