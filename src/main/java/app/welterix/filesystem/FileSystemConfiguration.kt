/*
 * Holds the three root directory strings that FileSystem uses by default.
 */
package app.welterix.filesystem

data class FileSystemConfiguration(
    val homeDir: String,
    val projectDir: String,
    val outputDir: String
)
