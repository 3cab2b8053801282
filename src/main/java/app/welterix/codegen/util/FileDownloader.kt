/*
 * Lets generators fetch a URL's bytes, either over the network or from a fixed response.
 */
package app.welterix.codegen.util

interface FileDownloader {
    fun download(url: String): ByteArray
}
