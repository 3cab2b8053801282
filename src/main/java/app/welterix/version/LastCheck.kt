/*
 * Stores the time of the last version check as a decimal millisecond count in a text file.
 */
package app.welterix.version

import app.welterix.filesystem.WelterixFS
import java.io.File
import java.nio.charset.Charset

class LastCheck(private val file: String) {

    var lastCheckInMillis: Long
        get() {
            if (WelterixFS().exists(file)) {
                val lastCheckInMillisString = WelterixFS().readText(file, Charset.forName("utf8"))
                // A missing file, or text that isn't a whole number, reads as 0, so the next
                // interval check passes.
                return lastCheckInMillisString.toLongOrNull() ?: 0
            }
            return 0
        }
        set(time) {
            val parentDir = File(file).parent
            if (!WelterixFS().exists(parentDir)) WelterixFS().mkdirs(parentDir)
            WelterixFS().writeText(time.toString(), file, Charset.forName("utf8"))
        }
}
