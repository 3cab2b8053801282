package app.welterix

import app.welterix.filesystem.FileSystem
import app.welterix.filesystem.FileSystemConfiguration
import app.welterix.server.WelterixServer
import java.io.File
import java.net.URI
import java.nio.file.Files

/** Points the plugin's file system at dirs under [root], laid out as FileSystem.setup lays them. */
fun testFileSystem(root: File): FileSystem {
    // Replaces the shared instance, so each test gets dirs under its own temporary root.
    FileSystem.instance = FileSystem(
        FileSystemConfiguration("$root/.welterix", "$root/WelterixAndroid", "$root/app/src/welterix/gen")
    )
    return FileSystem.instance
}

/** The example's data, answered by the server stand-in; its font is [FONT]. */
object TestServer {
    val FONT = "test font bytes".toByteArray()
    val DATA = File("example/welterix-data/data.json")

    /** Started on the free port that Config.SERVER_URL names (the build reserves it). */
    val url: String by lazy {
        val files = Files.createTempDirectory("welterix-files").toFile()
        File(files, "DejaVuSans.ttf").writeBytes(FONT)
        // Binds the port from Config.SERVER_URL, so the plugin's default URL reaches this server;
        // lazy starts it once.
        WelterixServer(URI(Config.SERVER_URL).port, DATA, files).start().url
    }
}

class RecordingLogger : Logger {
    val warnings = mutableListOf<String>()
    val tracked = mutableListOf<WelterixError>()

    override fun lc(message: String) {}
    override fun i(message: String) {}
    override fun d(message: String) {}
    /**
     * Only warnings and tracked errors are kept, for the tests to assert on.
     */
    override fun w(message: String) { warnings += message }
    override fun e(message: String) {}
    override fun track(event: String) {}
    override fun track(error: WelterixError) { tracked += error }
}
