/*
 * Gradle plugin entry point: it registers the welterix extension and, once the Android application
 * plugin is present, wires up shared services and two tasks. A single WelterixImpl is built from
 * file-system paths, a Mixpanel client keyed by a stored user id, and a Gradle-backed logger, then
 * wrapped separately for each task. installWelterix depends on checkNewWelterixVersion, so the
 * version check runs first. The output resource directory is also registered as generated
 * resources for every application variant.
 */
package app.welterix.gradle

import app.welterix.Config
import app.welterix.WelterixConfiguration
import app.welterix.WelterixImpl
import app.welterix.WelterixLog
import app.welterix.WelterixWrapper
import app.welterix.filesystem.FileSystem
import app.welterix.filesystem.homeDir
import app.welterix.filesystem.outputDir
import app.welterix.filesystem.projectDir
import app.welterix.filesystem.WelterixFS
import app.welterix.mixpanel.Mixpanel
import app.welterix.mixpanel.User
import com.android.build.gradle.AppExtension
import com.android.build.gradle.AppPlugin
import org.gradle.api.Plugin
import org.gradle.api.Project

class WelterixPlugin : Plugin<Project> {

    override fun apply(project: Project) {
        project.extensions.create("welterix", WelterixPluginExtension::class.java)

        // plugins.all also fires for plugins applied later, so it works whichever plugin is
        // applied first.
        project.plugins.all { plugin ->
            if (plugin is AppPlugin) {
                project.extensions.findByType(AppExtension::class.java)?.let {
                    registerTask(project, it)
                }
            }
        }
    }

    private fun registerTask(project: Project, appExtension: AppExtension) {
        // Runs before the homeDir, projectDir and outputDir lookups that follow.
        FileSystem.setup(project.projectDir.absolutePath)
        WelterixLog.d(WelterixFS().toString())

        // A User built on a file under the home directory supplies the Mixpanel device id.
        val user = User("${FileSystem.homeDir()}/${Config.USER_FILE}")
        val mixPanel = Mixpanel(
            deviceId = user.getUserId()
        )

        val config = WelterixConfiguration(
            projectDir = FileSystem.projectDir(),
            outputResDir = FileSystem.outputDir(),
            newVersionCheckCachePath = "${FileSystem.homeDir()}/gradle-plugin/last-version-check",
            // three hours in milliseconds
            newVersionCheckInterval = 10800000L
        )

        val welterix = WelterixImpl(
            configuration = config,
            logger = GradleLogger(project.logger, mixPanel)
        )

        val checkNewVersion = project.tasks.create("checkNewWelterixVersion", CheckVersionTask::class.java).apply {
            this.welterix = WelterixWrapper(welterix)
        }

        project.tasks.create("installWelterix", InstallTask::class.java).apply {
            this.welterix = WelterixWrapper(welterix)
            dependsOn(checkNewVersion)
        }

        // Covers both current and later variants, so each one picks up the output res dir.
        appExtension.applicationVariants.all {
            it.registerGeneratedResFolders(project.files(config.outputResDir))
        }
    }
}
