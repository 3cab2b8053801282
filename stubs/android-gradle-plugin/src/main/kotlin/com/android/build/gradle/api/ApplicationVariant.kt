// Stand-in for the Android Gradle plugin's application variant: it keeps the generated res
// folders registered with it, so that a build script can read them back.
package com.android.build.gradle.api

import java.io.File
import org.gradle.api.Named
import org.gradle.api.file.FileCollection

open class ApplicationVariant(private val variantName: String) : Named {
    val generatedResFolders = mutableListOf<File>()

    override fun getName() = variantName

    fun registerGeneratedResFolders(folders: FileCollection) {
        generatedResFolders.addAll(folders.files)
    }
}
