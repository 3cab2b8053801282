/*
 * Writes all of a release's colors into one values/colors.xml resource file, naming each with the
 * shared prefix plus a sanitized asset name.
 */
package app.welterix.codegen.color

import app.welterix.WelterixLog
import app.welterix.codegen.AssetGenerator
import app.welterix.codegen.AssetUtil
import app.welterix.codegen.util.toValidResourceName
import app.welterix.filesystem.WelterixFS
import app.welterix.io.AssetsQuery

import com.commit451.resourcespoet.ResourcesPoet

class ColorsGenerator(private val resDir: String) : AssetGenerator {
    override fun generateAssets(release: AssetsQuery.ReleaseInfo) {
        // Creates the values folder first so the write below has a parent directory.
        WelterixFS().mkdirs("${resDir}/values")
        WelterixFS().writeBytes(generateCode(release), "$resDir/values/colors.xml")
    }

    private fun generateCode(release: AssetsQuery.ReleaseInfo): ByteArray {
        val resPoet = ResourcesPoet.create(true)
        release.colors().forEach {
            // For example, an asset whose sanitized name is primary becomes welterix_primary.
            val name = AssetUtil.resource_prefix + it.name().toValidResourceName()
            resPoet.addColor(name, ColorParser.parse(it))
            WelterixLog.d("Generated color: $name")
        }
        return resPoet.build().toByteArray()
    }
}
