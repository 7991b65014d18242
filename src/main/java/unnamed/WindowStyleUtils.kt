/*
 * Gathers status bar helpers for full-screen pages: a height lookup through the platform's
 * dimension resource, and two vendor routines that switch dark status bar icons through
 * reflection. Each vendor routine returns true only when every reflective step succeeded, and
 * false on any exception, so a caller can try one and then the other.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.view.Window
import android.view.WindowManager

/**
 * Status bar styling of full-screen pages: its height, and the dark status bar icons that Flyme and
 * MIUI ask for through their own window flags.
 */
object WindowStyleUtils {
    /** Whether the page may draw under the status bar; set false once found unsupported. */
    @JvmField
    var supportedCache: Boolean? = true

    /** The status bar's colour where dark icons can't be asked for (before API 23). */
    @JvmField
    val fallbackStatusBarColor: Int = Color.parseColor("#33000000")

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // A missing resource gives id 0, so the height is then 0 rather than an exception.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Flyme: the window's meizuFlags get (or lose) its dark status bar icon flag. */
    fun setFlymeStatusBarDark(window: Window, dark: Boolean): Boolean {
        return try {
            val params = window.attributes
            val flag = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
            val flags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
            flag.isAccessible = true
            flags.isAccessible = true
            val bit = flag.getInt(null)
            val value = flags.getInt(params)
            // Sets or clears only the icon bit and keeps the other flags. With flags 0b0100 and
            // bit 0b0001, dark gives 0b0101 and light leaves 0b0100.
            flags.setInt(params, if (dark) value or bit else value and bit.inv())
            // Reassigning the attributes makes the window apply the changed flags.
            window.attributes = params
            true
        } catch (e: Exception) {
            false
        }
    }

    /** MIUI: the window's extra flags get (or lose) its dark status bar mode. */
    fun setMiuiStatusBarDark(window: Window, dark: Boolean): Boolean {
        return try {
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val bit = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams)
            val setExtraFlags = window.javaClass.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            // The second argument is the mask, so only the dark-mode bit changes: it is set to the
            // bit when dark and cleared to 0 otherwise.
            setExtraFlags.invoke(window, if (dark) bit else 0, bit)
            true
        } catch (e: Exception) {
            false
        }
    }
}
