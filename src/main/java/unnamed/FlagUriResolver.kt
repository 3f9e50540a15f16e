package unnamed

import android.net.Uri
import java.util.Locale

/**
 * Maps an ISO country code to its flag image in the assets (assets/flags/<code>.png). A null or
 * blank code gives the "unknown" flag, xx.png.
 */
object FlagUriResolver {
    private const val FLAG_DIR = "file:///android_asset/flags/"
    private const val UNKNOWN = "xx"

    @JvmStatic
    fun getFlagUri(country: String?): Uri {
        val code = if (country.isNullOrBlank()) UNKNOWN else country.trim().lowercase(Locale.ROOT)
        return Uri.parse("$FLAG_DIR$code.png")
    }
}
