/*
 * Turns a release's app strings into an Android strings.xml under resDir/values, each entry named
 * by the shared resource prefix plus its sanitised name. generateAssets creates the directory
 * before writing the bytes that generateCode builds.
 */
package app.welterix.codegen.string

import app.welterix.WelterixLog
import app.welterix.codegen.AssetGenerator
import app.welterix.codegen.AssetUtil
import app.welterix.codegen.util.toValidResourceName
import app.welterix.filesystem.WelterixFS
import app.welterix.io.AssetsQuery
import com.commit451.resourcespoet.ResourcesPoet

class StringsGenerator constructor(private val resDir: String) : AssetGenerator {

    override fun generateAssets(release: AssetsQuery.ReleaseInfo) {
        WelterixFS().mkdirs("$resDir/values")
        WelterixFS().writeBytes(
            generateCode(release),
            "$resDir/values/strings.xml"
        )
    }

    private fun generateCode(release: AssetsQuery.ReleaseInfo): ByteArray {
        val resPoet = ResourcesPoet.create(true)

        release.appStrings().forEach { appString ->
            val name = AssetUtil.resource_prefix + appString.name().toValidResourceName()
            resPoet.addString(name, appString.value())

            WelterixLog.d("Generated string: $name")
        }

        return resPoet.build().toByteArray()
    }
}
