package config

import com.pelnonix.lib_base.BaseApp
import env.AppUrls

/**
 * H5 page addresses and file locations: local folders under the app's files dir, and the object key
 * prefixes used on OSS.
 */
object AppSettings {
    var articleBaseUrl: String = AppUrls.h5BaseUrl.plus("articleDetail?id=")
    var wikiDetailUrl: String = AppUrls.h5BaseUrl.plus("wikipedia?id=")
    var bannerDetailUrl: String = AppUrls.h5BaseUrl.plus("appBannerDe?id=")

    private val rootDir: String
        get() = (BaseApp.appContext.getExternalFilesDir(null) ?: BaseApp.appContext.filesDir).absolutePath

    /** Downloaded audio of fetal records. */
    val audioDir: String get() = "$rootDir/audio/"
    /** Fetal recordings made on this phone, before upload. */
    val recordDirPath: String get() = "$rootDir/record/"
    /** Downloaded installers. */
    val downloadDir: String get() = "$rootDir/download/"
    /** Cropped photos. */
    val PICTURE_DIR: String get() = "$rootDir/picture/"

    /** OSS object key prefixes. */
    const val audioDirPath = "audio/"
    const val ossImgPath = "image/"
}
