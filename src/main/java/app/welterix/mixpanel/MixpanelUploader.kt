/*
 * Logs each message, then sends it on a new thread, so send returns without waiting for the
 * upload.
 */
package app.welterix.mixpanel

import app.welterix.WelterixLog
import com.mixpanel.mixpanelapi.MixpanelAPI
import org.json.JSONObject

class MixpanelUploader(private val mixpanel: MixpanelAPI = MixpanelAPI()) {

    fun send(message: JSONObject) {
        WelterixLog.d("Uploading to mix panel: $message")
        Thread { mixpanel.sendMessage(message) }.start()
    }
}
