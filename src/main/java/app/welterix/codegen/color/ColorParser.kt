/*
 * Turns an asset color's red, green, blue and alpha channels into one hex string through
 * ColorUtil.
 */
package app.welterix.codegen.color

import app.welterix.codegen.util.ColorUtil
import app.welterix.io.AssetsQuery

object ColorParser {
    fun parse(color: AssetsQuery.Color): String {
        return ColorUtil.rgbaToHexString(color.red(), color.green(), color.blue(), color.alpha())
    }
}
