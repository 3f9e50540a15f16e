/*
 * Tests the data layer: config and server list fetched from the API server and cached, and VPN
 * credentials chosen from prefs, a bundled asset or a cert URL. It also covers the request
 * interceptor's encryption and gzip, the on-disk FileCache, and the device parameters sent with
 * requests. Background init is stopped before each test so only the test's own calls touch the
 * managers' global state. Failures are forced by rebinding ApiService in Koin to a proxy that
 * answers only fetchConfig. The interceptor is driven through a proxied chain with no network.
 */
package com.telnono.freevpnpro

import android.content.Context
import app.base.device.DeviceInfo
import app.base.device.FileCache
import app.network.api.ApiService
import app.network.interceptor.GzipCryptInterceptor
import com.crypt.CryptUtils
import com.google.gson.JsonObject
import com.module.auth.CredentialStore
import com.module.profile.ProfileStore
import com.telnono.freevpnpro.manager.GlobalConfigManager
import com.telnono.freevpnpro.manager.VpsDataManager
import com.telnono.freevpnpro.network.model.ConfigResponse
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.ObjectOutputStream
import java.lang.reflect.Proxy
import java.util.zip.GZIPOutputStream
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

class DataTest : AppTest() {

    @Before
    fun quiet() = stopBackground()

    /**
     * The default shared-preferences file, where initVpn is checked to keep credentials.
     */
    private fun prefs() = app.getSharedPreferences("${app.packageName}_preferences", Context.MODE_PRIVATE)

    /** An ApiService whose config answer is [config] and whose other calls fail. */
    private fun serveConfig(config: ConfigResponse) = loadKoinModules(module(override = true) {
        // Every ApiService call other than fetchConfig throws IOException, so the server list and
        // other fetches fail.
        single<ApiService> {
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ApiService::class.java)) { _, method, _ ->
                if (method.name == "fetchConfig") config else throw IOException("offline")
            } as ApiService
        }
    })

    @Test
    fun configComesFromTheServerIsCachedAndWritesTheBlacklist() = runBlocking {
        // One fetch must set the manager's fields and write the blacklist set into the app_filter
        // prefs.
        GlobalConfigManager.getGlobalConfigFromNet()
        assertEquals(5, GlobalConfigManager.startPageDuration)
        assertEquals("DE", GlobalConfigManager.priorityCountry)
        assertEquals(2, GlobalConfigManager.connectModes.size)
        assertEquals(setOf("com.android.vending", "com.google.android.gms", "com.example.bank"),
            app.getSharedPreferences("app_filter", Context.MODE_PRIVATE).getStringSet("app_black_list", null))
        // The config is also saved in FileCache under global_config_data and read back here as the
        // same type.
        val cached = FileCache.getInstance(app, "global_config").load("global_config_data") as ConfigResponse
        assertEquals("DE", cached.priorityCountry)
    }

    @Test
    fun aConfigThatIsNotOkOrHasNullFieldsKeepsTheValues() = runBlocking {
        GlobalConfigManager.getGlobalConfigFromNet()
        // Status 200 with every other field null.
        val empty = ConfigResponse(200, null, null, null, null, null, null, null, null, null, null, null, null)
        // Null fields are skipped, so values from the earlier fetch survive.
        GlobalConfigManager.applyConfig(empty)
        assertEquals("DE", GlobalConfigManager.priorityCountry)
        // A 500 status is ignored as a whole, even for the non-null fields it carries.
        serveConfig(empty.copy(status = 500, priorityCountry = "JP", startPageDuration = 9))
        GlobalConfigManager.getGlobalConfigFromNet()
        assertEquals("DE", GlobalConfigManager.priorityCountry)
        assertEquals(5, GlobalConfigManager.startPageDuration)
    }

    @Test
    fun serverListComesFromTheServerWithProGroupsAndUploadsThePings() = runBlocking {
        GlobalConfigManager.getGlobalConfigFromNet()
        // Uploads are counted first, so the index below picks the upload made by this fetch.
        val uploads = server.serverUploads.size
        VpsDataManager.getVpsDataFromNet()
        idle()
        val servers = VpsDataManager.serverList.value!!
        // Eight servers, with the last three marked pro.
        assertEquals(listOf(false, false, false, false, false, true, true, true), servers.map { it.isVip })
        assertTrue(servers.filter { it.isVip }.all { it.group_name.startsWith(" Pro") })
        assertTrue(servers.all { it.ping > 0f && it.ping < 1000f })
        // Exactly one server is selected, and it is in DE, the priority country from the config
        // fetch.
        val selected = servers.single { it.selected }
        assertEquals("DE", selected.country)
        assertEquals(selected, VpsDataManager.selectedServer.value)
        // The upload's serversStatus array holds one entry per server.
        assertEquals(8, server.serverUploads[uploads].getAsJsonArray("serversStatus").size())
        assertEquals(2, VpsDataManager.certVersion)
        val none = ConfigResponse(200, null, null, null, null, null, null, null, null, null, null, null, null)
        // The list is refetched with a priority country no server has. After DE is set back, the
        // selected LiveData must still match the one selected flag in the list.
        GlobalConfigManager.applyConfig(none.copy(priorityCountry = "ZZ"))
        VpsDataManager.getVpsDataFromNet()
        idle()
        GlobalConfigManager.applyConfig(none.copy(priorityCountry = "DE"))
        assertEquals(VpsDataManager.serverList.value!!.single { it.selected }, VpsDataManager.selectedServer.value)
    }

    @Test
    fun anUnreachableServerFallsBackToTheBundledList() = runBlocking {
        // Every fetch now fails and the cached server file is deleted, so neither the network nor
        // the disk cache can supply the list.
        serveConfig(ConfigResponse(500, null, null, null, null, null, null, null, null, null, null, null, null))
        FileCache.getInstance(app, "vps").limiter.fileFor("vps_data").delete()
        VpsDataManager.getVpsDataFromNet()
        idle()
        val servers = VpsDataManager.serverList.value!!
        // The fallback is a bundled list of three, still with exactly one server selected.
        assertEquals(3, servers.size)
        assertTrue(servers.all { it.alisa_name!!.contains("Bundled") })
        assertEquals(1, servers.count { it.selected })
    }

    @Test
    fun credentialsComeFromCertUrlAndAreKeptInPrefs() = runBlocking {
        // With prefs cleared and certVersion 2, initVpn fetches from certUrl on the API server.
        // The result fills the credential and profile stores and is written to prefs as JSON
        // containing the username.
        prefs().edit().clear().commit()
        VpsDataManager.certVersion = 2
        VpsDataManager.certUrl = server.url() + "cert/credentials"
        VpsDataManager.initVpn()
        assertEquals("server-user", CredentialStore.username)
        assertTrue(prefs().getString("credentials", "")!!.contains("server-user"))
        assertEquals("127.0.0.2", ProfileStore.profile!!.remotes[0].host)
        assertTrue(CredentialStore.caCertificate!!.subjectX500Principal.name.contains("Stand-in VPN CA"))
    }

    @Test
    fun credentialsOrderIsPrefsThenAssetThenNetworkWithAssetFallback() = runBlocking {
        prefs().edit().clear().commit()
        // With empty prefs and version 1, the bundled asset is used.
        VpsDataManager.certVersion = 1
        VpsDataManager.initVpn()
        assertEquals("asset-user", CredentialStore.username)
        // Version 2 with a path the server lacks falls back to the asset and leaves prefs empty.
        VpsDataManager.certVersion = 2
        VpsDataManager.certUrl = server.url() + "no/such/path"
        VpsDataManager.initVpn()
        assertEquals("asset-user", CredentialStore.username)
        assertEquals("", prefs().getString("credentials", ""))
        // Stores a credentials JSON only if prefs are still empty. The next initVpn must take
        // prefs first, even at version 2.
        prefs().edit().putString("credentials", prefs().getString("credentials", "")!!.ifEmpty {
            """{"status":200,"ovpn":"client","username":"kept-user","password":"p","remoteId":"r","strongswan":""}"""
        }).commit()
        VpsDataManager.initVpn()
        assertEquals("kept-user", CredentialStore.username)
        assertEquals("Profile", ProfileStore.profile!!.name)
    }

    /** Runs the interceptor on [request] against a chain that answers [answer]. */
    private fun intercept(request: Request, answer: ByteArray, length: Long = answer.size.toLong()): Pair<Request, Response> {
        // request() returns the given request, and whatever the interceptor passes to proceed() is
        // recorded. The canned 200 body advertises length bytes, which may differ from the bytes
        // actually present.
        var sent: Request? = null
        val chain = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Interceptor.Chain::class.java)) { _, method, args ->
            when (method.name) {
                "request" -> request
                "proceed" -> {
                    sent = args[0] as Request
                    Response.Builder().request(sent!!).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(Buffer().write(answer).asResponseBody("application/json".toMediaType(), length)).build()
                }
                else -> null
            }
        } as Interceptor.Chain
        // sent is filled in during intercept, so the pair is built after the call returns.
        return sent.let { GzipCryptInterceptor().intercept(chain) }.let { sent!! to it }
    }

    /**
     * use closes the gzip stream, writing its trailer, before toByteArray runs.
     */
    private fun gzip(bytes: ByteArray) = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(bytes) } }.toByteArray()

    @Test
    fun transportEncryptsThenGzipsAndReadsTheReverse() {
        val request = Request.Builder().url("http://127.0.0.1/configInfo").put("""{"a":1}""".toRequestBody()).build()
        // The answer is built the way the interceptor reads it: encrypted, then gzipped. The PUT
        // is expected to go out as POST with a domain header.
        val (sent, response) = intercept(request, gzip(CryptUtils.encryptAESData("""{"b":2}""".toByteArray())))
        assertEquals("POST", sent.method)
        assertEquals("api.service.example", sent.header("domain"))
        val body = Buffer().also { sent.body!!.writeTo(it) }.readByteArray()
        // The sent body must match the length of the same JSON encrypted then gzipped; bytes are
        // not compared.
        assertEquals(gzip(CryptUtils.encryptAESData("""{"a":1}""".toByteArray())).size, body.size)
        // The response reads back decompressed and decrypted as plain JSON.
        assertEquals("""{"b":2}""", response.body!!.string())
    }

    @Test
    fun transportSendsAnEmptyBodyAsIsAndChecksTheLength() {
        // An empty body passes through with length zero, and an empty answer reads as an empty
        // string.
        val empty = Request.Builder().url("http://127.0.0.1/x").post(ByteArray(0).toRequestBody()).build()
        val (sent, response) = intercept(empty, ByteArray(0))
        assertEquals(0L, sent.body!!.contentLength())
        assertEquals("", response.body!!.string())
        val get = Request.Builder().url("http://127.0.0.1/x").build()
        assertEquals("GET", intercept(get, ByteArray(0)).first.method)
        try {
            // The answer claims 99 bytes but holds only the gzip of 16 zero bytes. The interceptor
            // must throw IOException; any other outcome fails the test.
            intercept(get, gzip(ByteArray(16)), 99)
            fail("a short body must be refused")
        } catch (expected: IOException) {
        }
    }

    private fun freshCache(name: String, maxBytes: Long, maxCount: Int): FileCache {
        // Leftover files from earlier runs are deleted so counts and sizes start at zero. A 200 ms
        // pause follows the constructor before the first save.
        val dir = File(app.cacheDir, name).apply { deleteRecursively() }
        return FileCache(dir, maxBytes, maxCount).also { Thread.sleep(200) }
    }

    @Test
    fun fileCacheRoundTripsAndEvictsTheOldestByCountAndBySize() {
        val byCount = freshCache("count", Long.MAX_VALUE, 2)
        byCount.save("a", "first")
        // Short sleeps give each file a later timestamp, so oldest is well defined. With a count
        // limit of 2, saving c evicts a.
        Thread.sleep(5)
        byCount.save("b", "second")
        Thread.sleep(5)
        byCount.save("c", "third")
        assertNull(byCount.load("a"))
        assertEquals("second", byCount.load("b"))
        assertEquals("third", byCount.load("c"))
        val bySize = freshCache("size", 100, 100)
        // Each 50-char string serialises to more than 50 bytes, so two do not fit in 100 and the
        // older a is evicted.
        bySize.save("a", "x".repeat(50))
        Thread.sleep(5)
        bySize.save("b", "y".repeat(50))
        assertNull(bySize.load("a"))
        assertEquals("y".repeat(50), bySize.load("b"))
    }

    @Test
    fun fileCacheCountsARewrittenKeyOnceAndAMissingOrOversizedFileStopsNoSave() {
        val byCount = freshCache("rewrite", Long.MAX_VALUE, 2)
        byCount.save("a", "first")
        Thread.sleep(5)
        byCount.save("b", "second")
        Thread.sleep(5)
        // Rewriting a replaces its file rather than adding a third, so b survives the limit of 2.
        byCount.save("a", "again")
        assertEquals("again", byCount.load("a"))
        assertEquals("second", byCount.load("b"))
        val bySize = freshCache("resave", 200, 100)
        // Loading a key with no file must not break later saves.
        bySize.load("ghost")
        // Three saves of one key count once, so a and b, each over 50 bytes, both fit under 200.
        repeat(3) { bySize.save("a", "x".repeat(50)) }
        bySize.save("b", "y".repeat(50))
        assertEquals("x".repeat(50), bySize.load("a"))
        // a save that never ends must not hold up the suite
        val saves = thread(isDaemon = true) { bySize.save("c", "z".repeat(300)) }.apply { join(5000) }
        assertFalse(saves.isAlive)
        assertEquals("z".repeat(300), bySize.load("c"))
    }

    @Test
    fun fileCacheDropsAnExpiredEntryAndReadsPastALiveHeader() {
        val cache = freshCache("expiry", 100, 100)
        // Each file gets a header of saved-time in ms, a dash, a lifetime and a space, ahead of
        // the serialized bytes. old is stamped 5000 ms ago with lifetime 1; new is stamped now
        // with 60.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject("value") } }.toByteArray()
        cache.writeFile("old", "${System.currentTimeMillis() - 5000}-1 ".toByteArray() + bytes)
        cache.writeFile("new", "${System.currentTimeMillis()}-60 ".toByteArray() + bytes)
        // Loading an expired entry returns null and deletes its file.
        assertNull(cache.load("old"))
        assertFalse(cache.limiter.fileFor("old").exists())
        cache.save("more", "x".repeat(50))
        // After another save, the live entry is still read past its header to the value.
        assertEquals("value", cache.load("new"))
    }

    @Test
    fun deviceInfoFillsEveryRequestField() {
        val base = DeviceInfo.buildBaseParams(app)
        // The key doubles as the assertion message, so a missing key is named in the failure.
        for (key in listOf("country", "lang", "ver", "sdk", "aid", "adid", "pkg", "plmn", "simCountryIos", "bvpn", "currentTime")) {
            assertTrue(key, base.has(key))
        }
        assertEquals(app.packageName, base.get("pkg").asString)
        val servers = DeviceInfo.buildServerParams(app, VpsDataManager.serverList.value ?: emptyList())
        // The exact class is checked, and the server params carry serversStatus but not bvpn.
        assertEquals(JsonObject::class.java, servers.javaClass)
        assertFalse(servers.has("bvpn"))
        assertTrue(servers.has("serversStatus"))
    }
}
