/*
 * Loads the VPN server list, measures latency to each host, chooses a default server and publishes
 * both through LiveData, then prepares the OpenVPN profile and IKEv2 credentials.
 * getVpsDataFromNet fetches free and pro lists, pings and sorts them, caches the merged response
 * and picks a fast free server in the priority country. On a bad status or any exception it falls
 * back to parseLocalVpsData, which reads that cache or a bundled encrypted asset. initVpn reads
 * certUrl and certVersion, which only the network path sets, so a server-issued credential can
 * only be fetched when initVpn runs after a successful network load.
 */
package com.telnono.freevpnpro.manager

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.crypt.CryptUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.module.ikev2.Ikev2
import com.module.openvpn.VpnProfile
import com.module.openvpn.core.ConfigParser
import com.module.vpncore.impl.DefaultNotificationFactory
import com.telnono.freevpnpro.R
import com.telnono.freevpnpro.network.model.CredentialsResponse
import com.telnono.freevpnpro.network.model.Server
import com.telnono.freevpnpro.network.model.VpsResponse
import com.telnono.freevpnpro.ui.vpn.MainActivity
import com.module.profile.utils.pingHost
import com.module.profile.ProfileStore
import com.module.auth.CredentialStore
import com.module.config.VpnNotificationConfig
import com.module.config.VpnFlags
import app.base.device.DeviceInfo
import app.base.device.FileCache
import app.network.api.ApiService
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import timber.log.Timber

/**
 * Singleton; KoinComponent supplies getKoin(), from which every method resolves Context, Gson,
 * ApiService and SharedPreferences on each use.
 */
object VpsDataManager : KoinComponent {
    /**
     * Set only with postValue, so the loaders can publish from IO threads; observers get the value
     * later on the main thread, not at the moment of the call.
     */
    @JvmField
    val serverList = MutableLiveData<List<Server>>()
    /**
     * Holds the server chosen automatically by either loader; each loader posts it before it posts
     * serverList.
     */
    @JvmField
    var selectedServer = MutableLiveData<Server>()

    /**
     * Stays empty until a network response supplies cert_url; initVpn sends its credential request
     * there only when certVersion is above 1.
     */
    var certUrl = ""
    /**
     * A missing cert_ver also maps to 1, which makes initVpn use the bundled credentials asset
     * unless credentials were already saved.
     */
    var certVersion = 1

    /**
     * Fallback loader, also used directly; it never calls the network, and an error while reading
     * or decrypting the asset is not caught here but propagates to the caller.
     */
    suspend fun parseLocalVpsData() {
        withContext(Dispatchers.IO) {
            // Retrieve the cached VPS data if available
            val vpsData: VpsResponse? = withContext(Dispatchers.IO) {
                // The safe cast turns both a missing entry and an entry of another type into null,
                // which sends control to the bundled asset below.
                val cachedData = FileCache.getInstance(getKoin().get(), "vps")
                    .load("vps_data") as? VpsResponse
                if (cachedData != null) {
                    Timber.d("Vps data from cache")
                    cachedData
                } else {
                    Timber.d("Vps data no cache")
                    null
                }
            }
            // If cache doesn't exist, parse the data from local file
            val servers: VpsResponse = if (vpsData == null) {
                val inputStream: InputStream =
                    getKoin().get<Context>().assets.open("vps")
                val encryptedData = inputStream.use { it.readBytes() }
                // The asset is decrypted to JSON text before Gson maps it onto the same
                // VpsResponse shape the API returns.
                val decryptedData = CryptUtils.decryptData(encryptedData)
                getKoin().get<Gson>()
                    .fromJson(String(decryptedData), VpsResponse::class.java)
            } else {
                vpsData
            }
            // Calculate ping time for each server asynchronously
            val deferredResults = servers.servers.map { server ->
                async {
                    val ping = pingHost(server.host, false)
                    server.ping = ping
                    server
                }
            }.map { it.await() }
            // Sort the server list by ping time
            val sortedServers =
                deferredResults.sortedWith(Comparator { server1, server2 ->
                    compareValues(
                        server1.ping,
                        server2.ping
                    )
                }).toMutableList()
            // Randomly pick a non-VIP server whose ping is within 20% of the lowest ping
            val lowestPing =
                sortedServers.minByOrNull { it.ping }?.ping ?: 200f
            // Unlike the network path, no country filter applies here. Example: pings 50, 55 and
            // 70 give a limit of 60, so only the 55 and 50 servers qualify, and only if not VIP.
            val randomSelectedServer =
                sortedServers.filter { it.ping <= lowestPing * 1.2 && !it.isVip }.randomOrNull()
            // A null pick (no free server within the limit) posts nothing here; the fallback below
            // posts instead.
            randomSelectedServer?.let {
                selectedServer.postValue(
                    it
                )
            }
            // Resets every flag, including any carried over from the cached data, so only the pick
            // is marked.
            for (server in sortedServers) {
                server.selected = server == randomSelectedServer
            }
            // match can only be true when a pick exists, because the pick is drawn from
            // sortedServers itself.
            var match: Boolean = false
            for (server in sortedServers) {
                if (server == randomSelectedServer) {
                    server.selected = true
                    match = true
                }
            }

            // If no server matches, assign the first server as the selected server.
            if (!match) {
                // The first entry has the lowest ping, but it may be a VIP server, since this
                // fallback does not filter on isVip.
                sortedServers.firstOrNull()?.let {
                    it.selected = true
                    selectedServer.postValue(it)
                }
            }
            // Posted last, so observers of serverList already have the matching selectedServer
            // value.
            serverList.postValue(sortedServers)
        }
    }

    /**
     * coroutineScope makes the ping jobs children of this call, so it returns only after every
     * ping and the fallback have finished.
     */
    suspend fun getVpsDataFromNet() {
        coroutineScope {
            try {
                val apiService = getKoin().get<ApiService>()
                val baseMap = DeviceInfo.buildBaseParams(getKoin().get())
                val vpsResponse =
                    apiService.fetchVpsList(baseMap)
                val servers = vpsResponse.servers
                val proServers = vpsResponse.pro_servers
                // Both lists must be non-empty; a response with free servers but no pro servers is
                // treated as a failure and falls back to local data.
                if (vpsResponse.status == 200 && !servers.isNullOrEmpty() && !proServers.isNullOrEmpty()) {
                    FirebaseAnalytics.getInstance(getKoin().get<Context>())
                        .logEvent("Obtain_vps_request", Bundle().apply { putString("result", "success") })
                    //计算延迟
                    val sortedServers = servers.map { server ->
                        async {
                            val ping =
                                pingHost(server.host, false)
                            server.ping = ping
                            server
                        }
                    }.map { it.await() }
                        .sortedWith(Comparator { s1, s2 ->
                            compareValues(
                                s1.ping,
                                s2.ping
                            )
                        }).toMutableList()
                    // Replaced with a mutable list so that addAll below can append the pro
                    // servers.
                    vpsResponse.servers = sortedServers
                    //计算延迟
                    val sortedProServers = proServers.map { server ->
                        async {
                            // Marking pro servers as VIP keeps them out of automatic selection,
                            // which filters on isVip.
                            server.isVip = true
                            server.group_name = " ${server.group_name}"
                            val ping =
                                pingHost(server.host, false)
                            server.ping = ping
                            server
                        }
                    }.map { it.await() }
                        .sortedWith(Comparator { s1, s2 ->
                            compareValues(
                                s1.ping,
                                s2.ping
                            )
                        }).toMutableList()
                    vpsResponse.pro_servers = sortedProServers
                    // Each group is sorted on its own and pro servers are appended after free
                    // ones, so the merged list is not ordered by ping overall. Example: free 80
                    // and 120 plus pro 40 give 80, 120, 40.
                    vpsResponse.servers.addAll(vpsResponse.pro_servers)
                    Timber.d("Vps data from net")
                    withContext(Dispatchers.IO) {
                        // 将解析后的数据保存到本地缓存
                        try {
                            // The merged list is cached, so a later parseLocalVpsData also sees
                            // the pro entries; a save failure is only logged and does not change
                            // the outcome.
                            FileCache
                                .getInstance(getKoin().get(), "vps")
                                .save("vps_data", vpsResponse)
                            Timber.d("Vps data saved successful")
                        } catch (exception: Exception) {
                            Timber.d("Vps data saved failed")
                        }
                    }
                    // 在优先国家中随机选择延迟接近最低的服务器
                    withContext(Dispatchers.IO) {
                        // These fields feed initVpn; without a successful network load they keep
                        // their defaults.
                        certUrl = vpsResponse.cert_url ?: ""
                        certVersion = vpsResponse.cert_ver ?: 1
                        // 优先国家
                        Timber.d("优先国家-" + GlobalConfigManager.priorityCountry)
                        // The country match also includes VIP servers, which affects the
                        // lowest-ping limit below.
                        val priorityServers =
                            arrayListOf<Server>().apply {
                                vpsResponse.servers.forEach {
                                    // Country match ignores case. If no free server matches, the
                                    // first server of the list is selected.
                                    if (GlobalConfigManager.priorityCountry.equals(it.country, true)) {
                                        add(it)
                                    }
                                }
                            }
                        // VIP servers count towards the minimum. Example: a VIP server at 40 and a
                        // free one at 60 give a limit of 48, so no free server qualifies and the
                        // first free server of the whole list is chosen. With no priority match
                        // the limit is 200 × 1.2 = 240, but the filter runs on an empty list.
                        val lowestPing =
                            priorityServers.minByOrNull { it.ping }?.ping ?: 200f
                        val randomSelectedServer =
                            priorityServers.filter { it.ping <= lowestPing * 1.2 && !it.isVip }.randomOrNull()
                                ?: vpsResponse.servers.firstOrNull()
                        // Only an empty server list leaves this null, and the empty-list check
                        // above excludes that case.
                        randomSelectedServer?.let { selectedServer.postValue(it) }
                        Timber.d("最优服务器-" + randomSelectedServer)
                        // Selection is decided by Server equality, so the flag follows whatever
                        // equals() compares.
                        vpsResponse.servers.forEach { server ->
                            server.selected =
                                server == randomSelectedServer
                        }
                        // The posted list holds free servers followed by pro servers, as built
                        // above.
                        serverList.postValue(vpsResponse.servers)
                    }
                    withContext(Dispatchers.IO) {
                        // Upload the measured pings
                        try {
                            // Reports the measured pings back to the API; a failure is only logged
                            // and does not trigger the local fallback.
                            getKoin().get<ApiService>().fetchServers(
                                DeviceInfo.buildServerParams(
                                    getKoin().get(),
                                    vpsResponse.servers
                                )
                            )
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    }
                } else {
                    // Logs why the network data was rejected before using cached or bundled data.
                    FirebaseAnalytics.getInstance(getKoin().get<Context>()).logEvent(
                        "Obtain_vps_request",
                        Bundle().apply { putString("result", "status != 200") }
                    )
                    Timber.d("Vps data from local")
                    parseLocalVpsData()
                }
            } catch (exception: Exception) {
                // exception.message may be null; the event is still logged with a null result.
                FirebaseAnalytics.getInstance(getKoin().get<Context>())
                    .logEvent("Obtain_vps_request", Bundle().apply { putString("result", exception.message) })
                Timber.d("Vps data from local")
                parseLocalVpsData()
            }
        }
    }

    /**
     * Must run before a connection is attempted: it fills ProfileStore and CredentialStore, which
     * the VPN modules read.
     */
    suspend fun initVpn() {
        withContext(Dispatchers.IO) {
            // Notification settings are set first, before any step that can fail.
            DefaultNotificationFactory.smallIcon = R.drawable.i_logo
            VpnNotificationConfig.activityClass =
                MainActivity::class.java
            VpnNotificationConfig.vpn =
                Ikev2
            val prefs = getKoin().get<SharedPreferences>()
            val credentialsJson = prefs.getString("credentials", "")!!
            // Source order: credentials already saved in preferences, then the bundled asset when
            // certVersion is 1 or less, else a request to certUrl. Once saved, credentials are
            // reused on every later call whatever certVersion becomes.
            val credentials = if (credentialsJson.isNotEmpty()){
                Timber.d("init local cache certificate")
                getKoin().get<Gson>().fromJson(credentialsJson, CredentialsResponse::class.java)
            } else if (certVersion <= 1) {
                Timber.d("init local file certificate")
                val encryptedData = getKoin().get<Context>().assets.open("credentials").use { it.readBytes() }
                val decryptedData = CryptUtils.decryptData(encryptedData)
                getKoin().get<Gson>().fromJson(String(decryptedData), CredentialsResponse::class.java)
            } else {
                var credentialsResponse: CredentialsResponse? = null
                try {
                    val baseMap = DeviceInfo.buildBaseParams(getKoin().get<Context>())
                    credentialsResponse = getKoin().get<ApiService>()
                        .fetchCredentials(certUrl, baseMap)
                    // Only a 200 response is saved; the asset fallbacks below are never written to
                    // preferences, so the next call tries the network again.
                    if (credentialsResponse?.status == 200) {
                        Timber.d("init network request credentials")
                        prefs.edit().putString("credentials", getKoin().get<Gson>().toJson(credentialsResponse)).apply()
                    }else{
                        Timber.d("network request failed, local file certificate")
                        val encryptedData = getKoin().get<Context>().assets.open("credentials").use { it.readBytes() }
                        val decryptedData = CryptUtils.decryptData(encryptedData)
                        credentialsResponse = getKoin().get<Gson>().fromJson(String(decryptedData), CredentialsResponse::class.java)
                    }
                } catch (e: Exception) {
                    Timber.d("network request failed, local file certificate")
                    val encryptedData = getKoin().get<Context>().assets.open("credentials").use { it.readBytes() }
                    val decryptedData = CryptUtils.decryptData(encryptedData)
                    credentialsResponse = getKoin().get<Gson>().fromJson(String(decryptedData), CredentialsResponse::class.java)
                }
                // Every branch of the try above assigns credentialsResponse before this point.
                credentialsResponse!!
            }
            // The ovpn text is parsed as an OpenVPN config into the shared profile.
            val ovpnStr = credentials.ovpn
            val inDat: InputStream =
                ByteArrayInputStream(ovpnStr.toByteArray(Charsets.UTF_8))
            val inStream =
                InputStreamReader(inDat)
            val cp = ConfigParser()
            try {
                cp.parse(inStream)
                inStream.close()
                val vp = cp.buildProfile()
                ProfileStore.profile = vp
            } catch (e: IOException) {
                e.printStackTrace()
                ProfileStore.profile = VpnProfile("Profile")
            } catch (e: ConfigParser.ConfigParseError) {
                e.printStackTrace()
                ProfileStore.profile = VpnProfile("Profile")
            }

            // These IKEv2 fields are copied as they come, whichever source supplied the
            // credentials.
            CredentialStore.username = credentials.username
            CredentialStore.password = credentials.password
            CredentialStore.remoteId = credentials.remoteId

            // strongswan holds the CA certificate text, which is parsed as X.509 below.
            val ca = credentials.strongswan
            var caCert: X509Certificate? = null
            try {
                val caIs: InputStream =
                    ByteArrayInputStream(ca.toByteArray(Charsets.UTF_8))
                caIs.use {
                    val cf = CertificateFactory.getInstance("X.509")
                    // caCert is assigned inside the lambda; if parsing fails it stays null, and
                    // null is still handed to CredentialStore below.
                    caCert = cf.generateCertificate(it) as X509Certificate
                }
            } catch (e: CertificateException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // The flag decides where the CA certificate goes: directly into CredentialStore or
            // through the certificate store.
            if (!VpnFlags.useCertificateStore) {
                CredentialStore.caCertificate = caCert
            } else {
                CredentialStore.storeCaCertificate(caCert)
            }
        }
    }
}
