/*
 * Implements FileOperations directly on disk, with no path checks, by building a java.io.File from
 * each path string and calling the matching JDK or Kotlin standard library method.
 */
package app.welterix.filesystem

import java.io.File
import java.nio.charset.Charset

class DefaultFileOperations : FileOperations {

    override fun delete(path: String): Boolean {
        // File.delete returns false rather than throwing when the path is missing or is a
        // non-empty directory.
        return File(path).delete()
    }

    override fun deleteRecursively(path: String): Boolean {
        return File(path).deleteRecursively()
    }

    override fun mkdir(path: String): Boolean {
        return File(path).mkdir()
    }

    override fun mkdirs(path: String): Boolean {
        return File(path).mkdirs()
    }

    override fun exists(path: String): Boolean {
        return File(path).exists()
    }

    override fun readText(path: String, charset: Charset): String {
        return File(path).readText(charset)
    }

    override fun writeText(text: String, path: String, charset: Charset) {
        return File(path).writeText(text, charset)
    }

    override fun writeBytes(bytes: ByteArray, path: String) {
        return File(path).writeBytes(bytes)
    }

    override fun copy(fromPath: String, toPath: String): Boolean {
        // copyRecursively copies a single file or a whole directory tree; with its default
        // arguments it throws if a target file already exists.
        return File(fromPath).copyRecursively(File(toPath))
    }
}
