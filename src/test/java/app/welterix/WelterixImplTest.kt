/*
 * Runs WelterixImpl behind WelterixWrapper against TestServer, with the file system under a
 * temporary folder and a logger that records warnings and tracked errors.
 */
package app.welterix

import app.welterix.filesystem.FilePath
import app.welterix.filesystem.FileSystem
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class WelterixImplTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val logger = RecordingLogger()
    private lateinit var fileSystem: FileSystem
    private lateinit var welterix: Welterix

    @Before
    fun setUp() {
        // testFileSystem replaces the shared FileSystem.instance, so each test's paths resolve
        // inside its own fresh tmp folder.
        fileSystem = testFileSystem(tmp.root)
        // 10800000 ms is three hours. The cache file lies in the fresh tmp folder, so every test
        // starts with no recorded check.
        val configuration = WelterixConfiguration(
            projectDir = fileSystem.path(FilePath.PROJECT_DIR),
            outputResDir = fileSystem.path(FilePath.OUTPUT_DIR),
            newVersionCheckCachePath = fileSystem.path(FilePath.HOME_DIR) + "/gradle-plugin/last-version-check",
            newVersionCheckInterval = 10800000L
        )
        // The wrapper is what tracks a failed install, which the download-error test reads back
        // from logger.tracked.
        welterix = WelterixWrapper(WelterixImpl(configuration, logger))
    }

    @Test
    fun installWritesTheLatestReleaseIntoTheOutputDir() {
        // On the server, "latest" resolves to the highest version among the key's releases.
        welterix.install("example-api-key", "latest", TestServer.url)

        val output = fileSystem.path(FilePath.OUTPUT_DIR)
        // only the latest release (1.2.0) has this string
        assertTrue(File("$output/values/strings.xml").readText().contains("welterix_greeting"))
        listOf("values/colors.xml", "values/styles.xml", "drawable/welterix_warning.xml",
            "drawable-mdpi/welterix_logo.png", "drawable-xhdpi/welterix_logo.png").forEach {
            assertTrue(it, File("$output/$it").isFile)
        }
        assertArrayEquals(TestServer.FONT, File("$output/font/welterix_deja_vu_sans_regular_normal.ttf").readBytes())
    }

    @Test
    fun failedDownloadsAreTrackedDownloadAssetsErrors() {
        // The cast fails the test if install succeeds (null) or throws anything other than a
        // DownloadAssetsError.
        val wrongKey = runCatching { welterix.install("wrong-key", "latest", TestServer.url) }.exceptionOrNull() as DownloadAssetsError
        assertEquals("Could not fetch assets. Is api key correct?", wrongKey.message)
        assertTrue(wrongKey.errorDescription, wrongKey.errorDescription.contains("Unknown api token: wrong-key"))

        // Port 1 on localhost serves as an address where nothing answers, so the fetch ends as a
        // network error, not a GraphQL one.
        val unreachable = runCatching { welterix.install("example-api-key", "latest", "http://localhost:1") }.exceptionOrNull() as DownloadAssetsError
        assertEquals("network", unreachable.errorCause)

        // Each failure is tracked exactly once, in call order, and tracking keeps the very object
        // that was thrown.
        assertEquals(listOf(wrongKey, unreachable), logger.tracked)
    }

    @Test
    fun checkNewVersionWarnsAndRecordsTheCheck() {
        // checkNewVersion takes no URL, so reading url first starts the lazy server on the port
        // that Config.SERVER_URL names.
        TestServer.url

        assertTrue(welterix.shouldCheckNewVersion())
        welterix.checkNewVersion()

        assertTrue(logger.warnings.single().contains("1.10.0"))
        // The check records its time in the cache file, and three hours have not passed, so a
        // second check is not due.
        assertFalse(welterix.shouldCheckNewVersion())
    }
}
