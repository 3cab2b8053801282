/*
 * Downloads a URL with a new OkHttpClient on each call and returns the body bytes.
 */
package app.welterix.codegen.util

import okhttp3.OkHttpClient
import okhttp3.Request

class URLFileDownloader : FileDownloader {

    override fun download(url: String): ByteArray {
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(url)
            .build()
        // use closes the response on every path; a non-2xx status or a missing body throws.
        return client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw Exception("Unexpected code $response")
            response.body()?.bytes() ?: throw Exception("Unexpected null body")
        }
    }
}
