/*
 * Declares the API calls as suspend functions, so a caller runs them in a coroutine and gets
 * either the decoded body or a thrown exception. Five calls use fixed relative paths resolved
 * against the Retrofit base URL, while fetchCredentials takes its whole target at call time.
 */
package app.network.api

import com.google.gson.JsonObject
import com.telnono.freevpnpro.network.model.ConfigResponse
import com.telnono.freevpnpro.network.model.CredentialsResponse
import com.telnono.freevpnpro.network.model.IpResponse
import com.telnono.freevpnpro.network.model.VpsResponse

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Retrofit suspend endpoints. Each one POSTs a JsonObject body and returns the decoded result.
 */
interface ApiService {
    @POST("configInfo")
    suspend fun fetchConfig(@Body realRequest: JsonObject): ConfigResponse

    @POST("client/useserver")
    suspend fun useServer(@Body realRequest: JsonObject): Any

    @POST("client/servers")
    suspend fun fetchServers(@Body realRequest: JsonObject): Any

    @POST("new/vpslist")
    suspend fun fetchVpsList(@Body realRequest: JsonObject): VpsResponse

    @POST("util/new/ipJson")
    suspend fun fetchIpInfo(@Body realRequest: JsonObject): IpResponse

    @POST
    suspend fun fetchCredentials(@Url url: String, @Body realRequest: JsonObject): CredentialsResponse
}
