package app.welterix.codegen.util

data class VMLDimension(val value: Double, val unit: VMLUnit) {

    val dp: Double
        get() = when (unit) {
            VMLUnit.px -> value
        }
}
