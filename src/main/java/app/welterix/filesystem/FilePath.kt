/*
 * Keys for the three root directories a FileSystem accepts.
 */
package app.welterix.filesystem

enum class FilePath {
    HOME_DIR,
    PROJECT_DIR,
    OUTPUT_DIR,
}
