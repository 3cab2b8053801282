/*
 * Feeds each asset generator a hand-built AssetsQuery.ReleaseInfo and checks the Android resources
 * it writes under a temporary res dir. Images come as base64 data URLs with a scale per version.
 * Text styles take their font from a FileDownloader, so a canned or failing one stands in for the
 * network. The last two tests check which bad inputs become CodegenErrors and what their message
 * and description hold.
 */
package app.welterix.codegen

import app.welterix.CodegenError
import app.welterix.codegen.color.ColorsGenerator
import app.welterix.codegen.image.ImagesGenerator
import app.welterix.codegen.string.StringsGenerator
import app.welterix.codegen.textstyle.TextStylesGenerator
import app.welterix.codegen.util.FileDownloader
import app.welterix.codegen.util.MockFileDownloader
import app.welterix.filesystem.FilePath
import app.welterix.io.AssetsQuery
import app.welterix.io.type.FontStyle
import app.welterix.testFileSystem
import java.io.File
import java.util.Base64
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class GeneratorsTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var resDir: String

    @Before
    fun setUp() {
        // testFileSystem is set first, since the generators write through the shared FileSystem,
        // which refuses paths outside its dirs.
        resDir = testFileSystem(tmp.root).path(FilePath.PROJECT_DIR) + "/res"
    }

    /**
     * Every list defaults to empty, so a test fills only the kind of asset its generator reads.
     */
    private fun release(
        colors: List<AssetsQuery.Color> = emptyList(),
        images: List<AssetsQuery.Image> = emptyList(),
        textStyles: List<AssetsQuery.TextStyle> = emptyList(),
        appStrings: List<AssetsQuery.AppString> = emptyList()
    ) = AssetsQuery.ReleaseInfo(colors, images, textStyles, appStrings)

    /**
     * Each pair is a data URL and its scale, and all versions of one image share the mimetype.
     */
    private fun image(name: String, mimetype: String, vararg versions: Pair<String, Double>) =
        AssetsQuery.Image(name, versions.map { AssetsQuery.Version(mimetype, it.first, it.second) })

    private fun dataUrl(mimetype: String, bytes: ByteArray) =
        "data:$mimetype;base64," + Base64.getEncoder().encodeToString(bytes)

    private fun textStyle() = AssetsQuery.TextStyle(
        "BodyLarge",
        AssetsQuery.Font("Roboto", "Bold", FontStyle.ITALIC, "http://fonts/roboto.ttf", "ttf"),
        AssetsQuery.FontSize(16.5),
        AssetsQuery.LineHeight(24.0)
    )

    private fun read(path: String) = File("$resDir/$path").readText()

    @Test
    fun colorsAreWrittenAsArgbHex() {
        ColorsGenerator(resDir).generateAssets(release(colors = listOf(AssetsQuery.Color("PrimaryBlue", 33, 150, 243, 0.5))))

        // Alpha 0.5 × 255 = 127.5 gives 7F (127), so it is truncated. 33, 150 and 243 give 21, 96
        // and F3, and PrimaryBlue becomes welterix_primary_blue.
        assertTrue(read("values/colors.xml").contains("<color name=\"welterix_primary_blue\">#7F2196F3</color>"))
    }

    @Test
    fun stringsAreWrittenEscaped() {
        StringsGenerator(resDir).generateAssets(release(appStrings = listOf(AssetsQuery.AppString("WelcomeTitle", "Fish & <chips>"))))

        // &, < and > come out as &amp;, &lt; and &gt;.
        assertTrue(read("values/strings.xml").contains("<string name=\"welterix_welcome_title\">Fish &amp; &lt;chips&gt;</string>"))
    }

    @Test
    fun svgBecomesVectorDrawableAndPngsGoByDensity() {
        // A single-path SVG whose path data separates its first coordinates with a space.
        val svg = """<svg xmlns="http://www.w3.org/2000/svg" width="24" height="24"><path fill="#FF0000" d="M0 0H24V24z"/></svg>"""
        val png1 = byteArrayOf(1, 2, 3)
        val png2 = byteArrayOf(4, 5, 6)
        ImagesGenerator(resDir).generateAssets(release(images = listOf(
            image("Warning", "image/svg+xml", dataUrl("image/svg+xml", svg.toByteArray()) to 1.0),
            image("Up", "image/svg+xml", dataUrl("image/svg+xml", svg.toByteArray()) to 1.0),
            image("AppLogo", "image/png", dataUrl("image/png", png1) to 1.0, dataUrl("image/png", png2) to 3.0)
        )))

        val vector = read("drawable/welterix_warning.xml")
        // The conversion rewrites "M0 0" as "M0,0" in android:pathData.
        assertTrue(vector, vector.contains("<vector") && vector.contains("android:pathData=\"M0,0H24V24z\""))
        assertTrue(File("$resDir/drawable/welterix_up.xml").exists())
        // A scale of 1.0 goes to drawable-mdpi and 3.0 to drawable-xxhdpi, Android's 1x and 3x
        // densities.
        assertArrayEquals(png1, File("$resDir/drawable-mdpi/welterix_app_logo.png").readBytes())
        assertArrayEquals(png2, File("$resDir/drawable-xxhdpi/welterix_app_logo.png").readBytes())
    }

    @Test
    fun textStyleRefersToItsDownloadedFont() {
        val font = byteArrayOf(7, 8, 9)
        // The canned downloader returns these bytes whatever the URL.
        TextStylesGenerator(resDir, MockFileDownloader(font)).generateAssets(release(textStyles = listOf(textStyle())))

        val styles = read("values/styles.xml")
        // BodyLarge becomes welterix_body_large, with TextAppearance.AppCompat as its parent.
        assertTrue(styles, styles.contains("<style name=\"welterix_body_large\" parent=\"TextAppearance.AppCompat\">"))
        // Roboto, Bold and ITALIC make the font resource name. The size 16.5 keeps two decimals as
        // 16.50sp, while the line height 24.0 becomes a whole 24dp of lineSpacingExtra.
        listOf(
            "android:fontFamily\">@font/welterix_roboto_bold_italic<",
            "android:textSize\">16.50sp<",
            "android:lineSpacingExtra\">24dp<"
        ).forEach { assertTrue(it, styles.contains(it)) }
        // The font file takes the resource name and the "ttf" extension from the Font.
        assertArrayEquals(font, File("$resDir/font/welterix_roboto_bold_italic.ttf").readBytes())
    }

    @Test
    fun imagesOfAnotherTypeOrUndecodableDataAreCodegenErrors() {
        // An unsupported GIF, a one-character body that is not valid base64, and a URL that is not
        // a data URL.
        listOf(
            image("Anim", "image/gif", dataUrl("image/gif", byteArrayOf(1)) to 1.0),
            image("Broken", "image/png", "data:image/png;base64,a" to 1.0),
            image("Plain", "image/svg+xml", "not a data url" to 1.0)
        ).forEach { image ->
            val error = runCatching { ImagesGenerator(resDir).generateAssets(release(images = listOf(image))) }.exceptionOrNull()
            assertTrue("$error", error is CodegenError)
            // iconsError sets the cause to "icons", whatever the message.
            assertEquals("icons", (error as CodegenError).errorCause)
        }
    }

    @Test
    fun failedFontDownloadIsACodegenError() {
        val failing = object : FileDownloader {
            override fun download(url: String): ByteArray = throw Exception("HTTP 404")
        }

        val error = runCatching {
            TextStylesGenerator(resDir, failing).generateAssets(release(textStyles = listOf(textStyle())))
        }.exceptionOrNull() as CodegenError

        // The message names only the URL. The description appends ". " and the downloader's
        // exception message.
        assertEquals("Failed to download font: http://fonts/roboto.ttf", error.message)
        assertEquals("Failed to download font: http://fonts/roboto.ttf. HTTP 404", error.errorDescription)
    }
}
