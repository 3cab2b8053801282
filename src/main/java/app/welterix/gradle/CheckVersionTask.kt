/*
 * Gradle task that asks the injected Welterix object to check for a newer plugin version, turning
 * any failure into a warning so the build keeps going.
 */
package app.welterix.gradle

import app.welterix.Welterix
import app.welterix.WelterixError
import app.welterix.WelterixLog
import org.gradle.api.DefaultTask
import org.gradle.api.tasks.TaskAction

open class CheckVersionTask() : DefaultTask() {

    var welterix: Welterix? = null

    init {
        // The predicate reports up to date when no check is due, or when no welterix was ever set.
        outputs.upToDateWhen {
            welterix?.let { !it.shouldCheckNewVersion() } ?: true
        }
    }

    @TaskAction
    fun checkNewVersion() {
        try {
            welterix?.checkNewVersion()
        } catch (error: Throwable) {
            // Only WelterixError instances are tracked, but every throwable ends in the same
            // warning.
            when (error) {
                is WelterixError -> WelterixLog.track(error)
            }

            WelterixLog.w("Plugin version check failed.")
        }
    }
}
