/*
 * Builds JSON objects of device, locale and app fields: a base set with a tun/ppp interface check
 * and a timestamp, and a set that also lists servers with their ping results. Both builders share
 * the same getter methods. Most getters catch lookup failures and return a default such as 0 or an
 * empty string, but getLanguage and getCountryCode do not. The object is a KoinComponent bound to
 * the global Koin context.
 */
package app.base.device

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.telnono.freevpnpro.network.model.Server
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import util.AdUtils
import java.net.NetworkInterface
import java.util.Collections

object DeviceInfo : KoinComponent {
    /**
     * Resolves Koin from the global context, so Koin must already be started before anything is
     * injected through this object.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    fun buildBaseParams(context: Context): JsonObject {
        val deviceInfo = JsonObject()
        deviceInfo.addProperty("country", getCountryCode(context))
        deviceInfo.addProperty("lang", getLanguage(context))
        deviceInfo.addProperty("ver", getVersionCode(context))
        deviceInfo.addProperty("sdk", Build.VERSION.SDK_INT)
        deviceInfo.addProperty("aid", getAndroidId(context))
        deviceInfo.addProperty("adid", AdUtils.getAdvertisingId(context))
        deviceInfo.addProperty("pkg", context.packageName)
        deviceInfo.addProperty("plmn", getOperatorCode(context))
        deviceInfo.addProperty("simCountryIos", getSimCountryIso2(context))

        // Stays false when the interface scan throws, so a failed scan reads the same as finding
        // no matching interface.
        var bvpn = false
        try {
            val nis = NetworkInterface.getNetworkInterfaces()
            // Takes the first interface that is up, has at least one address, and has a name
            // starting with tun or ppp. For example, an up tun0 with an address sets bvpn to true,
            // while a down ppp0 does not.
            val niBvpn = Collections.list(nis).firstOrNull {
                it.isUp
                        && it.interfaceAddresses.size != 0
                        && (
                        it.name.startsWith("tun") || it.name.startsWith("ppp")
                        )
            }
            bvpn = niBvpn != null
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        deviceInfo.addProperty("bvpn", bvpn)
        deviceInfo.addProperty("currentTime", System.currentTimeMillis())
        return deviceInfo
    }

    /**
     * Has the same device fields as buildBaseParams but without bvpn and currentTime, and adds
     * serversStatus. A null or empty devicesList still writes that key, holding an empty array.
     */
    fun buildServerParams(context: Context, devicesList: List<Server>?): JsonObject {
        val deviceInfo = JsonObject()
        val machines = JsonArray()
        deviceInfo.addProperty("country", getCountryCode(context))
        deviceInfo.addProperty("ver", getVersionCode(context))
        deviceInfo.addProperty("plmn", getOperatorCode(context))
        deviceInfo.addProperty("sdk", Build.VERSION.SDK_INT)
        deviceInfo.addProperty("adid", AdUtils.getAdvertisingId(context))
        deviceInfo.addProperty("simCountryIos", getSimCountryIso2(context))
        deviceInfo.addProperty("lang", getLanguage(context))
        deviceInfo.addProperty("aid", getAndroidId(context))
        deviceInfo.addProperty("pkg", context.packageName)
        devicesList?.forEach { server ->
            machines.add(JsonObject().also {
                it.addProperty("pingTime", server.ping.toInt())
                it.addProperty("serverIp", server.host)
                it.addProperty("serverCountry", server.country)
                it.addProperty("serverAlias", server.city)
            })
        }
        deviceInfo.add("serversStatus", machines)
        return deviceInfo
    }

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String {
        // Falls back to an empty string when the setting returns null.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                ?: ""
    }

    fun getLanguage(context: Context): String {
        // Reads the locale of the resource configuration rather than the JVM default; for en_US
        // this returns en, and getCountryCode returns US.
        return context.resources.configuration.locale.language
    }

    fun getCountryCode(context: Context): String {
        return context.resources.configuration.locale.country
    }

    fun getVersionCode(context: Context): Int {
        // Stays 0 if the package lookup throws NameNotFoundException; reads the int versionCode
        // field.
        var versionCode = 0
        val manager = context.packageManager
        try {
            val info = manager.getPackageInfo(context.packageName, 0)
            versionCode = info.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionCode
    }


    fun getOperatorCode(context: Context): String {
        var operator: String? = null
        try {
            // Prefers the network operator and falls back to the SIM operator only when that is
            // empty. Any throwable, such as a failed cast of a missing service, leaves the result
            // null, which the return turns into an empty string.
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            operator = tm.networkOperator
            if (TextUtils.isEmpty(operator)) {
                operator = tm.simOperator
            }
        } catch (ignore: Throwable) {
        }
        return if (operator == null || TextUtils.isEmpty(operator)) "" else operator
    }

    /**
     * Returns an empty string if the lookup throws; the nullable return type also lets a null from
     * the platform pass through.
     */
    fun getSimCountryIso2(context: Context): String? {
        return try {
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simCountryIso

        } catch (ex: Exception) {
            ""
        }
    }
}
