package app.common.shared.util

import android.content.Context
import android.net.Uri
import java.util.Locale
import org.koin.core.context.GlobalContext

/**
 * Maps an ISO country code to its flag image in the assets (assets/flags/<code>.png). A null or
 * blank code, or one with no flag file, gives the "unknown" flag, xx.png.
 */
object FlagUriResolver {
    private const val FLAG_DIR = "file:///android_asset/flags/"
    private const val UNKNOWN = "xx"

    @JvmStatic
    fun getFlagUri(country: String?): Uri {
        val code = if (country.isNullOrBlank()) UNKNOWN else country.trim().lowercase(Locale.ROOT)
        val shipped = GlobalContext.get().get<Context>().assets.list("flags")?.contains("$code.png") == true
        return Uri.parse("$FLAG_DIR${if (shipped) code else UNKNOWN}.png")
    }
}
