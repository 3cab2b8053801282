/*
 * Contract for one step that writes generated resources from a release's asset data.
 */
package app.welterix.codegen

import app.welterix.io.AssetsQuery

interface AssetGenerator {
    fun generateAssets(release: AssetsQuery.ReleaseInfo)
}
