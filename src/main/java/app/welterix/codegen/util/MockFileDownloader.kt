/*
 * Returns the same preset bytes for every URL and ignores the argument.
 */
package app.welterix.codegen.util

class MockFileDownloader(private val response: ByteArray) : FileDownloader {
    override fun download(url: String) = response
}
