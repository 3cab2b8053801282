/*
 * Wraps java.io.File and passes each call straight through to it; instances come only from
 * File.get, because the constructor is private.
 */
package app.welterix.codegen.util

class File private constructor(path: String) {

    private val file = java.io.File(path)

    fun mkdirs() = file.mkdirs()

    fun createNewFile() = file.createNewFile()

    fun exists() = file.exists()

    fun delete() = file.delete()

    fun writeText(text: String) = file.writeText(text)

    companion object {
        fun get(path: String): File {
            return File(path)
        }
    }
}
