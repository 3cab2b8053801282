@file:JvmName("FileSystemKt")

package app.welterix.filesystem

import app.welterix.filesystem.FilePath.HOME_DIR
import app.welterix.filesystem.FilePath.OUTPUT_DIR
import app.welterix.filesystem.FilePath.PROJECT_DIR

typealias FileSystemPathDictionary = Map<FilePath, String>

private fun assertMatches(path: String, pattern: String) {
    if (Regex(pattern).matches(path)) return
    throw FileSystemError("Path $path is not valid for file system")
}

internal fun assertValidFileSystem(fileSystem: FileSystem) {
    assertMatches(fileSystem.path(OUTPUT_DIR), "^/.*/src/welterix/gen")
    assertMatches(fileSystem.path(PROJECT_DIR), "^.*/WelterixAndroid")
    assertMatches(fileSystem.path(HOME_DIR), "^/.*/.welterix")
}

internal fun projectRootDir(): String {
    val appId = SystemUtil.currentDir().replace("/", "_")
    return SystemUtil.tempDir() + "/app.welterix/${appId}/WelterixAndroid"
}

fun FileSystem.Companion.projectDir(): String = FileSystem.instance.path(PROJECT_DIR)

fun FileSystem.Companion.outputDir(): String = FileSystem.instance.path(OUTPUT_DIR)

fun FileSystem.Companion.homeDir(): String = FileSystem.instance.path(HOME_DIR)
