/*
 * Names a drawable folder by density; for example, 3.0 gives "drawable-xxhdpi", and unlisted
 * densities throw.
 */
package app.welterix.codegen.util

object DrawableHelper {

    fun drawableFolderForDensity(density: Double): String {
        val densityClass = DensityClass.fromDensity(density)

        return "drawable-${densityClass.identifier}"
    }
}
