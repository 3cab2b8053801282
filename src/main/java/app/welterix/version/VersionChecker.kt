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
            return if (latest <= currentVersion) null else latest
        } finally {
            lastCheck.lastCheckInMillis = System.currentTimeMillis()
        }
    }
}
