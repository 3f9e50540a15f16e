package app.network.api;

import com.telnono.freevpnpro.network.model.ConfigResponse;
import com.telnono.freevpnpro.network.model.CredentialsResponse;
import com.telnono.freevpnpro.network.model.IpResponse;
import com.telnono.freevpnpro.network.model.VpsResponse;

import h.h.e.p_2;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit suspend endpoints. Each one POSTs a p_2 body, and the continuation parameter receives
 * the decoded result.
 */
public interface ApiService {
    @POST("configInfo")
    Object fetchConfig(@Body p_2 realRequest, Continuation<? super ConfigResponse> continuation);

    /**
     * The result is typed as Object, so callers must cast the body themselves.
     */
    @POST("client/useserver")
    Object useServer(@Body p_2 realRequest, Continuation<? super Object> continuation);

    @POST("client/servers")
    Object fetchServers(@Body p_2 realRequest, Continuation<? super Object> continuation);

    @POST("new/vpslist")
    Object fetchVpsList(@Body p_2 realRequest, Continuation<? super VpsResponse> continuation);

    @POST("util/new/ipJson")
    Object fetchIpInfo(@Body p_2 realRequest, Continuation<? super IpResponse> continuation);

    @POST
    Object fetchCredentials(@Url String url, @Body p_2 realRequest, Continuation<? super CredentialsResponse> continuation);
}
