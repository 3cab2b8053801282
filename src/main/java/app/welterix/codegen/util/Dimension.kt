/*
 * Scales pixels by 0.75, then by 800/360, and rounds; 360.0 gives 600.
 */
package app.welterix.codegen.util

import kotlin.math.roundToInt

fun convertDimension(pixels: Double): Int {
    return (pixels * 0.75 * (800.0 / 360)).roundToInt()
}
