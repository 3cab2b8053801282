/*
 * Allows disk operations only on paths beneath three root directories. FileSystem takes the roots
 * from a FileSystemConfiguration and checks their shape with regexes when constructed. Each
 * operation then tests its target path against the roots before handing it to the wrapped
 * FileOperations. The companion holds one shared instance; setup must run before WelterixFS or the
 * projectDir, outputDir and homeDir extensions are used, because reading the instance earlier
 * throws UninitializedPropertyAccessException.
 */
package app.welterix.filesystem

import app.welterix.filesystem.FilePath.HOME_DIR
import app.welterix.filesystem.FilePath.OUTPUT_DIR
import app.welterix.filesystem.FilePath.PROJECT_DIR
import java.io.File
import java.nio.charset.Charset

typealias FileSystemPathDictionary = Map<FilePath, String>

/**
 * A simple implementation of a file system proxy that only allows operations on files in
 * secure path locations.
 */
class FileSystem
/**
 * A caller-supplied paths map must hold all three keys, or the init check fails inside path.
 */
constructor(
    configuration: FileSystemConfiguration,
    private val paths: FileSystemPathDictionary = mapOf(
        HOME_DIR to configuration.homeDir,
        PROJECT_DIR to configuration.projectDir,
        OUTPUT_DIR to configuration.outputDir,
    ),
    private val operations: FileOperations = DefaultFileOperations(),
) : FileOperations {

    init {
        assertValidFileSystem(this)
    }

    fun path(key: FilePath): String {
        // error throws IllegalStateException when the key is missing.
        return paths[key] ?: error("Path with key: $key should be in file system")
    }

    fun isInSystem(path: String): Boolean {
        // normalize removes . and .. segments, so /h/.welterix/a/../../etc becomes /h/etc and
        // fails the prefix test; relative paths resolve against the working directory, while
        // stored roots are compared as given.
        val normalizedPath = File(path).normalize().absolutePath
        for (storedPath in paths.values) {
            if (normalizedPath == storedPath) return true
            // The trailing slash keeps a sibling such as /x/.welterix2 from matching the root
            // /x/.welterix.
            if (normalizedPath.startsWith("$storedPath/")) return true
        }
        return false
    }

    fun assertInSystem(path: String) {
        if (!isInSystem(path)) throw FileSystemError("Path $path is not in welterix file system")
    }

    override fun delete(path: String): Boolean {
        assertInSystem(path)
        return operations.delete(path)
    }

    override fun deleteRecursively(path: String): Boolean {
        assertInSystem(path)
        return operations.deleteRecursively(path)
    }

    override fun mkdir(path: String): Boolean {
        assertInSystem(path)
        return operations.mkdir(path)
    }

    override fun mkdirs(path: String): Boolean {
        assertInSystem(path)
        return operations.mkdirs(path)
    }

    override fun exists(path: String): Boolean {
        assertInSystem(path)
        return operations.exists(path)
    }

    override fun readText(path: String, charset: Charset): String {
        assertInSystem(path)
        return operations.readText(path, charset)
    }

    override fun writeText(text: String, path: String, charset: Charset) {
        assertInSystem(path)
        return operations.writeText(text, path, charset)
    }

    override fun writeBytes(bytes: ByteArray, path: String) {
        assertInSystem(path)
        return operations.writeBytes(bytes, path)
    }

    override fun copy(fromPath: String, toPath: String): Boolean {
        assertInSystem(toPath)
        return operations.copy(fromPath, toPath)
    }

    override fun toString(): String {
        return """
        FileSystem:
        outputDir: ${path(OUTPUT_DIR)}
        projectDir: ${path(PROJECT_DIR)}
        homeDir: ${path(HOME_DIR)}
        """
    }

    companion object {
        lateinit var instance: FileSystem

        /**
         * The argument only sets outputDir; the project root comes from projectRootDir under the
         * temp directory.
         */
        fun setup(projectDir: String) {
            instance = FileSystem(
                configuration = FileSystemConfiguration(
                    homeDir = "${SystemUtil.userHomeDir()}/.welterix",
                    projectDir = projectRootDir(),
                    outputDir = "$projectDir/src/welterix/gen"
                )
            )
        }
    }
}

private fun assertMatches(path: String, pattern: String) {
    // matches needs the whole path to fit, so /a/src/welterix/gen passes but /a/src/welterix/gen/x
    // fails.
    if (Regex(pattern).matches(path)) return
    throw FileSystemError("Path $path is not valid for file system")
}

/**
 * Runs from FileSystem's init, so roots of the wrong form make construction throw FileSystemError.
 */
internal fun assertValidFileSystem(fileSystem: FileSystem) {
    assertMatches(fileSystem.path(OUTPUT_DIR), "^/.*/src/welterix/gen")
    assertMatches(fileSystem.path(PROJECT_DIR), "^.*/WelterixAndroid")
    assertMatches(fileSystem.path(HOME_DIR), "^/.*/.welterix")
}

internal fun projectRootDir(): String {
    // A working directory of /home/u/app gives _home_u_app, so the root becomes
    // tmp/app.welterix/_home_u_app/WelterixAndroid.
    val appId = SystemUtil.currentDir().replace("/", "_")
    return SystemUtil.tempDir() + "/app.welterix/${appId}/WelterixAndroid"
}

fun FileSystem.Companion.projectDir(): String = FileSystem.instance.path(PROJECT_DIR)

fun FileSystem.Companion.outputDir(): String = FileSystem.instance.path(OUTPUT_DIR)

fun FileSystem.Companion.homeDir(): String = FileSystem.instance.path(HOME_DIR)
