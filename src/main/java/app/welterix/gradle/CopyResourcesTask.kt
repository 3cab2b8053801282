/*
 * Gradle task that replaces a target project's root directory with a copy of the configured
 * Welterix project's root directory.
 */
package app.welterix.gradle

import app.welterix.ProjectSetup
import app.welterix.Welterix
import app.welterix.WelterixLog
import org.gradle.api.DefaultTask
import org.gradle.api.GradleException
import org.gradle.api.tasks.TaskAction

open class CopyResourcesTask : DefaultTask() {
    /**
     * Both fields must be set before the task runs; if either is null, the task fails the build.
     */
    var welterix: Welterix? = null
    var target: ProjectSetup? = null

    @TaskAction
    fun copyResources() {
        WelterixLog.lc("Copying assets...")

        val welterix = this.welterix
            ?: throw GradleException("Welterix was not provided.")
        val target = this.target
            ?: throw GradleException("Welterix was not configured")

        // Deleting first keeps files that are missing from the source out of the target.
        project.delete {
            it.delete(target.rootDir)
        }

        project.copy {
            it.from(welterix.config.project.rootDir)
            it.into(target.rootDir)
        }
    }
}
