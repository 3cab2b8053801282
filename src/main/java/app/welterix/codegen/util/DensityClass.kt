/*
 * Holds fixed density scales with their folder qualifiers, which are looked up only by exact
 * value.
 */
package app.welterix.codegen.util

/**
 * associates a density value to drawable density identifiers
 */
enum class DensityClass(val density: Double, val identifier: String) {
    MDPI(1.0, "mdpi"),
    HDPI(1.5, "hdpi"),
    XHDPI(2.0, "xhdpi"),
    XXHDPI(3.0, "xxhdpi"),
    XXXHDPI(4.0, "xxxhdpi");

    companion object {
        /**
         * Matches by exact Double equality, so 2.0 gives XHDPI, while 2.5 or 2.0000001 throws
         * instead of snapping to the nearest class.
         */
        fun fromDensity(density: Double): DensityClass =
            when (density) {
                MDPI.density -> MDPI
                HDPI.density -> HDPI
                XHDPI.density -> XHDPI
                XXHDPI.density -> XXHDPI
                XXXHDPI.density -> XXXHDPI
                else -> throw Exception("Unsupported density $density")
            }
    }
}
