/*
 * Checks VersionChecker's interval gate against the last-check file, and that only a strictly
 * newer server version is reported.
 */
package app.welterix.version

import app.welterix.TestServer
import app.welterix.filesystem.FilePath
import app.welterix.io.Client
import app.welterix.testFileSystem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class VersionCheckerTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var lastCheckFile: String

    @Before
    fun setUp() {
        lastCheckFile = testFileSystem(tmp.root).path(FilePath.HOME_DIR) + "/gradle-plugin/last-version-check"
    }

    @Test
    fun checksAgainOnlyAfterTheInterval() {
        // The interval is 60 s, and with no last-check file a check is due.
        val checker = VersionChecker(Client(), "1.0.0", 60_000L, lastCheckFile)
        assertTrue(checker.shouldCheckNewVersion())

        // 30 s ago is within the 60 s interval, so no check is due.
        LastCheck(lastCheckFile).lastCheckInMillis = System.currentTimeMillis() - 30_000L
        assertFalse(checker.shouldCheckNewVersion())

        // 90 s ago exceeds 60 s, so a check is due again.
        LastCheck(lastCheckFile).lastCheckInMillis = System.currentTimeMillis() - 90_000L
        assertTrue(checker.shouldCheckNewVersion())
    }

    @Test
    fun reportsOnlyANewerVersion() {
        TestServer.url // its latest Android plugin version is 1.10.0

        // An interval of 0 always allows the check. 1.10.0 beats 1.9.0 only when the parts are
        // compared as numbers, since as text "1.9" sorts higher.
        assertEquals("1.10.0", VersionChecker(Client(), "1.9.0", 0L, lastCheckFile).checkNewVersion())
        // An equal version is not newer, so nothing is reported.
        assertNull(VersionChecker(Client(), "1.10.0", 0L, lastCheckFile).checkNewVersion())
    }
}
