/*
 * Carries out the Welterix calls: it routes WelterixLog to the given logger, reports a newer
 * plugin version through VersionChecker, and installs assets. An install fetches the release for a
 * key and version from the server. AssetsGenerator then runs the color, image, string and
 * text-style generators over it into the project's res dir. Last, ProjectInstaller brings that res
 * dir into the output res dir.
 */
package app.welterix

import app.welterix.codegen.AssetsGenerator
import app.welterix.codegen.color.ColorsGenerator
import app.welterix.codegen.image.ImagesGenerator
import app.welterix.codegen.string.StringsGenerator
import app.welterix.codegen.textstyle.TextStylesGenerator
import app.welterix.codegen.util.URLFileDownloader
import app.welterix.io.Client
import app.welterix.project.ProjectInstaller
import app.welterix.version.VersionChecker

class WelterixImpl(
    private val configuration: WelterixConfiguration,
    logger: Logger
) : Welterix {

    override val config = Configuration(ProjectSetup(configuration.projectDir))

    private val versionChecker = VersionChecker(
        Client(),
        Config.VERSION,
        configuration.newVersionCheckInterval,
        configuration.newVersionCheckCachePath
    )

    /**
     * WelterixLog is a single shared object, so from here on every WelterixLog call, the
     * generators' included, reaches this logger; a later instance replaces it for all.
     */
    init {
        WelterixLog.logger = logger
    }

    override fun shouldCheckNewVersion() = versionChecker.shouldCheckNewVersion()

    override fun checkNewVersion() {
        // The checker gives back the newer version, or null when there is none, so a warning
        // appears only in the first case.
        versionChecker.checkNewVersion()?.let {
            WelterixLog.w("A new version of the Welterix plugin is available: $it (this is ${Config.VERSION}).")
        }
    }

    override fun install(apiKey: String, version: String, serverUrl: String) {
        WelterixLog.lc("Fetching Welterix assets, version $version...")
        val release = Client().fetchAssets(apiKey, version, serverUrl).releaseInfo()

        val resDir = config.project.resDir
        AssetsGenerator(
            config.project.rootDir,
            listOf(
                ColorsGenerator(resDir),
                ImagesGenerator(resDir),
                StringsGenerator(resDir),
                TextStylesGenerator(resDir, URLFileDownloader())
            )
        ).process(release)

        ProjectInstaller(resDir, configuration.outputResDir, configuration.outputResDir).install()
        WelterixLog.lc("Welterix assets installed in ${configuration.outputResDir}")
    }
}
