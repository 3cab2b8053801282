/*
 * Builds Mixpanel event messages for one device and hands them to an uploader. Both track
 * overloads go through createEvent, which adds OS and tool version to the properties and wraps
 * them with the token and device id. Error events carry category, cause and description.
 */
package app.welterix.mixpanel

import app.welterix.Config
import app.welterix.WelterixError
import com.mixpanel.mixpanelapi.MessageBuilder
import org.apache.commons.lang3.SystemUtils
import org.json.JSONObject

class Mixpanel(
    private val token: String = Config.MIXPANEL_TOKEN,
    private val deviceId: String,
    private val osVersion: String = SystemUtils.OS_NAME + "-" + SystemUtils.OS_VERSION,
    private val toolVersion: String = Config.VERSION,
    private val uploader: MixpanelUploader = MixpanelUploader()
) {

    fun track(error: WelterixError) {
        val props = JSONObject()
            .put("category", error.errorCategory)
            .put("cause", error.errorCause)
            .put("description", error.errorDescription)
        uploader.send(createEvent("Error", props))
    }

    fun track(event: String) {
        uploader.send(createEvent(event))
    }

    private fun createEvent(
        event: String,
        props: JSONObject = JSONObject()
    ): JSONObject {
        // put changes props itself and returns it, so a caller's object also gains the os and
        // tool_version keys.
        val completeProps = props.put("os", osVersion).put("tool_version", toolVersion)
        val messageBuilder = MessageBuilder(token)
        return messageBuilder.event(deviceId, event, completeProps)
    }
}
