/*
 * Formats RGBA as #AARRGGBB with alpha first: (255, 0, 0, 0.5) gives "#7FFF0000", because 0.5 *
 * 255 truncates to 127.
 */
package app.welterix.codegen.util

object ColorUtil {
    fun rgbaToHexString(red: Int, green: Int, blue: Int, alpha: Double): String {
        return String.format(
            "#%02X%02X%02X%02X",
            (alpha * 255).toInt(),
            red,
            green,
            blue
        )
    }
}
