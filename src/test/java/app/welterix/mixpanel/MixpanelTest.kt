/*
 * Checks that the user id persists in its file, and that a tracked error reaches a MixpanelAPI,
 * whose sendMessage is overridden to queue the message instead of sending it.
 */
package app.welterix.mixpanel

import app.welterix.CodegenError
import app.welterix.Config
import app.welterix.filesystem.FilePath
import app.welterix.testFileSystem
import com.mixpanel.mixpanelapi.MixpanelAPI
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class MixpanelTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun userIdIsMadeOnceAndKept() {
        val userFile = "${testFileSystem(tmp.root).path(FilePath.HOME_DIR)}/${Config.USER_FILE}"

        // The first call creates the id and writes it to the file. A second User reads the same id
        // back.
        val id = User(userFile).getUserId()

        assertEquals(id, User(userFile).getUserId())
        assertEquals(id, File(userFile).readText())
    }

    @Test
    fun trackedErrorIsSentAsAnEvent() {
        testFileSystem(tmp.root)
        val sent = LinkedBlockingQueue<JSONObject>()
        // Overriding sendMessage keeps messages off the network and in the queue, which a test
        // thread can wait on.
        val api = object : MixpanelAPI() {
            override fun sendMessage(message: JSONObject) {
                sent.put(message)
            }
        }

        Mixpanel(deviceId = "user-1", osVersion = "Linux-6", uploader = MixpanelUploader(api))
            .track(CodegenError.iconsError("Bad icon"))

        // poll waits up to ten seconds and gives null on timeout, which then fails the test.
        val message = sent.poll(10, TimeUnit.SECONDS).getJSONObject("message")
        val properties = message.getJSONObject("properties")
        assertEquals("Error", message.getString("event"))
        // distinct_id and os come from the constructor. iconsError makes the cause "icons" and the
        // description "Bad icon".
        assertEquals(
            listOf("user-1", "codegen", "icons", "Bad icon", "Linux-6", Config.VERSION),
            listOf("distinct_id", "category", "cause", "description", "os", "tool_version").map { properties.getString(it) }
        )
    }
}
