/*
 * Deletes all of outputDir, then copies projectResDir to outputResDir, so files under outputDir
 * from earlier runs are removed before the copy.
 */
package app.welterix.project

import app.welterix.WelterixLog
import app.welterix.filesystem.WelterixFS

class ProjectInstaller(
    private val projectResDir: String,
    private val outputDir: String,
    private val outputResDir: String
) {

    fun install() {
        WelterixLog.d("Copying resources\n from: $projectResDir\nto: $outputResDir")

        WelterixFS().deleteRecursively(outputDir)
        WelterixFS().copy(projectResDir, outputResDir)
    }
}
