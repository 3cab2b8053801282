/*
 * Maps pixel dimensions one to one onto dp and provides helpers that wrap doubles and format them
 * for XML.
 */
package app.welterix.codegen.util

import java.text.DecimalFormat

data class VMLDimension(val value: Double, val unit: VMLUnit) {

    val dp: Double
        get() = when (unit) {
            VMLUnit.px -> value
        }
}

fun Double.vmlPx(): VMLDimension {
    return VMLDimension(this, VMLUnit.px)
}

fun Double.xmlFormatted(): String {
    // Whole numbers print without decimals (16.0 gives "16"); other values keep two places (1.5
    // gives "1.50").
    return if (this.toInt().toDouble() == this) {
        this.toInt().toString()
    } else {
        DecimalFormat("#0.00").format(this)
    }
}
