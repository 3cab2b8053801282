/*
 * Builds one styles.xml of text appearances from a release's text styles and downloads each
 * style's font into resDir/font. generateAssets creates both directories, and generateTextStyle
 * then adds each style to the shared ResourcesPoet and writes its font file. The XML is written
 * only after every style has succeeded.
 */
package app.welterix.codegen.textstyle

import app.welterix.CodegenError
import app.welterix.codegen.AssetGenerator
import app.welterix.codegen.AssetUtil
import app.welterix.codegen.util.FileDownloader
import app.welterix.codegen.util.toValidResourceName
import app.welterix.codegen.util.vmlPx
import app.welterix.codegen.util.xmlFormatted
import app.welterix.filesystem.WelterixFS
import app.welterix.io.AssetsQuery
import com.commit451.resourcespoet.ResourcesPoet
import com.commit451.resourcespoet.StyleItem

class TextStylesGenerator constructor(
    private val resDir: String,
    private val downloader: FileDownloader
) : AssetGenerator {

    override fun generateAssets(release: AssetsQuery.ReleaseInfo) {
        WelterixFS().mkdirs("$resDir/font")
        WelterixFS().mkdirs("$resDir/values")
        val resPoet = ResourcesPoet.create(true)

        release.textStyles().forEach { style ->
            generateTextStyle(style, resPoet)
        }

        val xml = resPoet.build().toByteArray()
        WelterixFS().writeBytes(xml, "$resDir/values/styles.xml")
    }

    private fun generateTextStyle(style: AssetsQuery.TextStyle, resPoet: ResourcesPoet) {
        val name = AssetUtil.resource_prefix + style.name().toValidResourceName()

        val font = style.font()
        // The font file name and its resource name combine family, weight and lowercased style, so
        // styles that share a font rewrite the same file.
        val fontName = AssetUtil.resource_prefix +
                "${font.family().toValidResourceName()}_${font.fontWeight()
                    .toValidResourceName()}_${font.fontStyle()
                    .toString().toLowerCase().toValidResourceName()}"

        // base font settings
        val baseItems = listOf(
            StyleItem("android:fontFamily", "@font/$fontName"),
            StyleItem("android:textSize", "${style.fontSize().value().vmlPx().dp.xmlFormatted()}sp")
        )

        // line height
        val lineHeight = style.lineHeight()?.let {
            // The whole line height goes into lineSpacingExtra, with the multiplier set to 0; a
            // style without a lineHeight adds no spacing items. Sizes pass through unchanged, so
            // 16.0 gives "16sp" and 14.5 gives "14.50sp".
            listOf(
                StyleItem("android:lineSpacingMultiplier", "0"),
                StyleItem("android:lineSpacingExtra", "${it.value().vmlPx().dp.xmlFormatted()}dp")
            )
        } ?: emptyList()

        val items = baseItems + lineHeight

        val fontData = try {
            downloader.download(font.fileUrl())
        } catch (error: Throwable) {
            // A failed download stops the whole run: styles.xml is never written, but fonts saved
            // for earlier styles stay on disk.
            throw CodegenError.textStylesError(
                "Failed to download font: ${font.fileUrl()}. ${error.message}",
                "Failed to download font: ${font.fileUrl()}"
            )
        }
        val extension = font.fileExtension()
        createFile(fontData, fontName, extension)

        resPoet.addStyle(name, "TextAppearance.AppCompat", items)
    }

    private fun createFile(data: ByteArray, name: String, extension: String) {
        WelterixFS().writeBytes(data, "$resDir/font/$name.$extension")
    }
}
