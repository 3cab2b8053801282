// Stand-in for the Android Gradle plugin's application plugin (com.android.application), which
// can't be had for Gradle 4.4 here: it only creates the `android` extension with its variants.
package com.android.build.gradle

import com.android.build.gradle.api.ApplicationVariant
import org.gradle.api.NamedDomainObjectContainer
import org.gradle.api.Plugin
import org.gradle.api.Project

class AppPlugin : Plugin<Project> {
    override fun apply(project: Project) {
        project.extensions.create("android", AppExtension::class.java, project)
    }
}

open class AppExtension(project: Project) {
    val applicationVariants: NamedDomainObjectContainer<ApplicationVariant> =
        project.container(ApplicationVariant::class.java).apply {
            add(ApplicationVariant("debug"))
            add(ApplicationVariant("release"))
        }
}
