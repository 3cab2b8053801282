/*
 * Keeps a lasting user id in a file. getUserId returns the stored id, or creates a random UUID and
 * writes it when none is found.
 */
package app.welterix.mixpanel

import app.welterix.WelterixLog
import app.welterix.filesystem.WelterixFS
import java.io.File
import java.nio.charset.Charset
import java.util.UUID

class User(private val userFile: String) {

    fun getUserId(): String {
        return readId() ?: generateAndStoreId()
    }

    fun generateAndStoreId(): String {
        val id = UUID.randomUUID().toString()
        storeId(id)
        return id
    }

    fun readId(): String? {
        return if (WelterixFS().exists(userFile)) {
            val id = WelterixFS().readText(userFile, Charset.forName("utf8"))
            // An empty file counts as no id, so getUserId replaces it with a fresh one.
            if (id.isNotEmpty()) id else {
                WelterixLog.d("Could not read user file: $userFile")
                null
            }
        } else {
            null
        }
    }

    fun storeId(id: String) {
        val dir = File(userFile).parent
        // The directory is created first so the write can succeed on a first run.
        if (!WelterixFS().exists(dir)) {
            WelterixFS().mkdirs(dir)
        }
        WelterixFS().writeText(id, userFile, Charset.forName("utf8"))
    }
}
