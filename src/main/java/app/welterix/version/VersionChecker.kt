/*
 * Decides when to look for a newer release. shouldCheckNewVersion compares time since the stored
 * last check with the interval. checkNewVersion fetches the latest version and returns it only if
 * newer.
 */
package app.welterix.version

import app.welterix.io.Client

class VersionChecker(
    private val client: Client,
    private val currentVersion: String,
    private val checkIntervalInMillis: Long,
    lastCheckFile: String,
    private val lastCheck: LastCheck = LastCheck(lastCheckFile)
) {

    fun shouldCheckNewVersion(): Boolean {
        val currentTimeInMillis = System.currentTimeMillis()
        val lastCheckInMillis = lastCheck.lastCheckInMillis
        val differenceInMillis = currentTimeInMillis - lastCheckInMillis
        return differenceInMillis > checkIntervalInMillis
    }

    fun checkNewVersion(): String? {
        try {
            val latest = client.fetchLatestVersion()
            return if (latest.comparable() <= currentVersion.comparable()) null else latest
        } finally {
            lastCheck.lastCheckInMillis = System.currentTimeMillis()
        }
    }

    /** Pads each number so that versions compare as strings: 1.10.0 comes after 1.9.0. */
    private fun String.comparable() = split(".").joinToString(".") { it.padStart(9, '0') }
}
