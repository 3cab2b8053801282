/*
 * Writes each image of a release as Android drawable resources, choosing the format from the first
 * version's media type. SVG images are converted once into vector drawable XML under drawable,
 * using only the first version. PNG images write every version's decoded bytes into the folder
 * DrawableHelper picks for that version's density. Both paths strip a data URL to base64 and
 * decode it. An undecodable version or an unknown media type throws CodegenError, which stops the
 * run while files already written stay on disk.
 */
package app.welterix.codegen.image

import app.welterix.CodegenError
import app.welterix.WelterixLog
import app.welterix.codegen.AssetGenerator
import app.welterix.codegen.AssetUtil
import app.welterix.codegen.util.DrawableHelper
import app.welterix.codegen.util.base64Decode
import app.welterix.codegen.util.base64DecodeString
import app.welterix.codegen.util.dataUrlBase64
import app.welterix.codegen.util.toValidResourceName
import app.welterix.filesystem.WelterixFS
import app.welterix.io.AssetsQuery

class ImagesGenerator(private val resDir: String) : AssetGenerator {
  override fun generateAssets(release: AssetsQuery.ReleaseInfo) {
    // The base drawable folder holds the vector XML files; PNG density folders are made on demand.
    WelterixFS().mkdirs("${resDir}/drawable")
    release.images().forEach {
      generateImage(it)
    }
  }

  private fun generateImage(image: AssetsQuery.Image) {
    // The first version is read below, so an image with no versions fails here when assertions are
    // enabled, and otherwise at first().
    assert(image.versions().size > 0)

    val mediaType = image.versions().first().mimetype()
    val imageName = AssetUtil.resource_prefix + image.name().toValidResourceName()

    // The match is exact against the enum strings, such as image/svg+xml; any other value,
    // including a differently cased one, lands in the error branch.
    if(mediaType == MediaType.IMG_SVG_XML.type) {
      generateVectorDrawable(image, imageName)
      WelterixLog.d("Generated icon: $imageName")
    } else if(mediaType == MediaType.IMG_PNG.type) {
      generatePngs(image, imageName)
      WelterixLog.d("Generated icon: $imageName")
    } else {
      throw CodegenError.iconsError("Image ${image.name()} uses unsupported media type: $mediaType. Perhaps upgrade Welterix plugin?")
    }
  }

  private fun generateVectorDrawable(image: AssetsQuery.Image, name: String) {
    val svgDataUri = image.versions().first().base64()
    val svgData = svgDataUri.dataUrlBase64()?.base64DecodeString()
    if(svgData != null) {
      val parser = SVGParser()
      val data = parser.parse(svgData, image.name())
      createFile(data.toByteArray(), "${resDir}/drawable/${name}.xml")
    } else {
      throw CodegenError.iconsError("Could not decode base64 from: $svgDataUri")
    }
  }

  private fun generatePngs(image: AssetsQuery.Image, name: String) {
    image.versions().forEach {
      val pngDataUri = it.base64()
      // A null here means the data URL could not be stripped to base64 or decoded, which aborts
      // the whole image.
      val pngData = pngDataUri.dataUrlBase64()?.base64Decode()
      if(pngData != null) {
        val density = it.density()
        // Each density maps to its own drawable folder, so all versions of one image share the
        // same file name across folders.
        val path = "${resDir}/${DrawableHelper.drawableFolderForDensity(density)}"
        if(!WelterixFS().exists(path)) {
          WelterixFS().mkdirs(path)
        }
        val filePath = "$path/${name}.png"
        createFile(pngData, filePath)
      } else {
        throw CodegenError.iconsError("Could not decode base64 from: $pngDataUri")
      }

    }
  }

  private fun createFile(data: ByteArray, path: String) {
      WelterixFS().writeBytes(data, path)
  }
}
