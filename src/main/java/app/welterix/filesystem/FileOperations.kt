/*
 * Declares the path-keyed disk operations that FileSystem both implements and delegates to, so its
 * checks can wrap a plain implementation.
 */
package app.welterix.filesystem

import java.nio.charset.Charset

interface FileOperations {
    fun delete(path: String): Boolean
    fun deleteRecursively(path: String): Boolean
    fun mkdir(path: String): Boolean
    fun mkdirs(path: String): Boolean
    fun exists(path: String): Boolean
    fun readText(path: String, charset: Charset): String
    fun writeText(text: String, path: String, charset: Charset)
    fun writeBytes(bytes: ByteArray, path: String)
    fun copy(fromPath: String, toPath: String): Boolean
}
