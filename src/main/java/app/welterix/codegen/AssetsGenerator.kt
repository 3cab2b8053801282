/*
 * Wipes and re-creates the project directory, then lets each generator write its output from the
 * same release, in list order.
 */
package app.welterix.codegen

import app.welterix.filesystem.WelterixFS
import app.welterix.io.AssetsQuery

class AssetsGenerator(private val projectDir: String, private val generators: List<AssetGenerator>) {
    fun process(release: AssetsQuery.ReleaseInfo) {
        // Clean and re-create the project root directory
        if(WelterixFS().exists(projectDir)) {
            val success = WelterixFS().deleteRecursively(projectDir)
            // A failed delete or mkdirs throws before any generator runs, so no output is written
            // into a stale or missing directory.
            if(!success) {
                throw Throwable("Failed to clean project root dir")
            }
        }
        val success = WelterixFS().mkdirs(projectDir)
        if(!success) {
            throw Throwable("Failed to create project root dir")
        }

        generators.forEach {
            it.generateAssets(release)
        }
    }
}
