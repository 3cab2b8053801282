/*
 * Runs the gradle command in a temporary project made from example/build.gradle, with the server
 * URL given through the environment. The first test installs from TestServer and checks the task
 * order, the res folder registered for each variant, the generated files and a copy made by
 * CopyResourcesTask. The second test leaves out the api key and points at an address where nothing
 * answers.
 */
package app.welterix.gradle

import app.welterix.TestServer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

/** Runs Debian's Gradle on the example app's build, with the plugin from the local Maven repository. */
class GradlePluginTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun project(buildScript: String) =
        tmp.newFolder("app").apply { File(this, "build.gradle").writeText(buildScript) }

    /**
     * Returns the exit code with stdout and stderr merged into one text.
     */
    private fun gradle(dir: File, serverUrl: String, vararg arguments: String): Pair<Int, String> {
        val process = ProcessBuilder(listOf("gradle", "--no-daemon") + arguments)
            .directory(dir)
            .redirectErrorStream(true)
            .apply {
                environment()["WELTERIX_SERVER_URL"] = serverUrl
                // An inherited key is removed so that only the build script decides whether there
                // is one, which the second test needs.
                environment().remove("WELTERIX_API_KEY")
            }
            .start()
        // Reading all output before waitFor keeps a full pipe from blocking the process.
        val output = process.inputStream.bufferedReader().readText()
        return process.waitFor() to output
    }

    @Test
    fun installsIntoTheRegisteredResFolderAndCopiesTheProject() {
        // ${'$'} puts a literal $ in the script, so Groovy, not Kotlin, expands buildDir.
        val dir = project(File("example/build.gradle").readText() + """
            task copyWelterixProject(type: app.welterix.gradle.CopyResourcesTask) {
                welterix = tasks.installWelterix.welterix
                target = new app.welterix.ProjectSetup("${'$'}buildDir/welterix-copy", "${'$'}buildDir/welterix-copy/res")
                mustRunAfter installWelterix
            }
            """)

        val (exitCode, output) = gradle(dir, TestServer.url, "installWelterix", "printWelterixResFolders", "copyWelterixProject")

        assertEquals(output, 0, exitCode)
        assertTrue(output, output.contains(":checkNewWelterixVersion") && output.contains(":installWelterix"))
        val gen = File(dir, "src/welterix/gen")
        // printWelterixResFolders lists each variant's registered folders, and canonicalPath makes
        // the paths comparable.
        listOf("debug", "release").forEach { assertTrue(output, output.contains("$it: [${gen.canonicalPath}]")) }
        listOf("values/colors.xml", "values/strings.xml", "values/styles.xml", "drawable/welterix_warning.xml",
            "drawable-xhdpi/welterix_logo.png", "font/welterix_deja_vu_sans_regular_normal.ttf").forEach {
            assertTrue(it, File(gen, it).isFile)
        }
        assertTrue(File(dir, "build/welterix-copy/res/values/colors.xml").isFile)
    }

    @Test
    fun withoutApiKeyInstallFailsWhileAFailedVersionCheckOnlyWarns() {
        // Deleting the apiKey line leaves the build without a key.
        val dir = project(File("example/build.gradle").readText().replace(Regex("apiKey = .*"), ""))

        // --rerun-tasks stops an up-to-date check from skipping the tasks, and port 1 makes the
        // version check fail.
        val (exitCode, output) = gradle(dir, "http://localhost:1", "--rerun-tasks", "installWelterix")

        // The failed version check only warns, and the build's exit code of 1 comes from the
        // missing key.
        assertEquals(output, 1, exitCode)
        assertTrue(output, output.contains("Plugin version check failed."))
        assertTrue(output, output.contains("No api key provided. Make sure apiKey is configured in build.gradle."))
    }
}
