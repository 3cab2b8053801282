/*
 * Checks that FileSystem writes only inside its configured dirs and refuses dirs laid out
 * otherwise than testFileSystem lays them.
 */
package app.welterix.filesystem

import app.welterix.testFileSystem
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class FileSystemTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun refusesPathsOutsideItsDirs() {
        val fileSystem = testFileSystem(tmp.root)
        val output = fileSystem.path(FilePath.OUTPUT_DIR)
        assertTrue(fileSystem.mkdirs("$output/values"))

        // A path outside, a ../ escape and a sibling sharing the output dir's name as a prefix.
        // The last shows that the check goes by path, not by string prefix.
        listOf("${tmp.root}/elsewhere.txt", "$output/../../../../escaped.txt", "$output-sibling/x.txt").forEach {
            assertThrows(it, FileSystemError::class.java) { fileSystem.writeText("x", it, Charsets.UTF_8) }
            assertFalse(it, File(it).exists())
        }
    }

    @Test
    fun refusesDirsThatDoNotMatchItsPatterns() {
        assertThrows(FileSystemError::class.java) {
            // This differs from testFileSystem's layout in the names of the home and output dirs.
            FileSystem(FileSystemConfiguration("${tmp.root}/home", "${tmp.root}/WelterixAndroid", "${tmp.root}/src/welterix/gen"))
        }
    }
}
