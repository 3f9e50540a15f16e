/*
 * OkHttp interceptor that rewrites both directions of a call. It encrypts the outgoing body with
 * CryptUtils.encryptAESData, gzips it, adds a domain header and sends the result as a POST. It
 * reads the whole incoming body, gunzips it, decrypts it with CryptUtils.decryptAESData and
 * returns a rebuilt Response. That Response keeps the status, headers, handshake, timings and
 * linked responses, so only the body changes. A request without a body is sent with its original
 * method and body, changed only by the header.
 */
package app.network.interceptor;

import com.crypt.CryptUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kotlin.io.CloseableKt;

import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.context.GlobalContext;

/**
 * 请求体先AES加密再gzip压缩，以POST发送；
 * 响应体先gzip解压再AES解密。
 */
public final class GzipCryptInterceptor implements Interceptor, KoinComponent {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originRequest = chain.request();
        Objects.requireNonNull(originRequest);
        Request.Builder builder = originRequest.newBuilder();
        // The header is added to every request, whether or not it has a body.
        builder.addHeader("domain", "api.service.example");

        RequestBody data = originRequest.body();
        if (data != null) {
            Buffer sink = new Buffer();
            // Serializes the original body into memory so its bytes can be encrypted as one block.
            data.writeTo(sink);

            byte[] compress = CryptUtils.encryptAESData(sink.readByteArray());
            // A null or empty encryption result is sent as a zero-length body instead of being
            // gzipped, because gzipping zero bytes still yields a non-empty stream with a header
            // and trailer.
            if (compress == null || compress.length == 0) {
                compress = new byte[0];
            } else {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                GZIPOutputStream gos = new GZIPOutputStream(os);
                gos.write(compress);
                // Closing the gzip stream writes its trailer, so os must only be read after this
                // line or the output would be truncated.
                gos.close();
                compress = os.toByteArray();
            }

            // The original content type is kept on the encrypted bytes.
            MediaType type = data.contentType();
            int length = compress.length;
            RequestBody newData = RequestBody.create(compress, type, 0, length);
            // Whatever the original method was, any request that has a body goes out as POST.
            builder.method("POST", newData);
        }
        Request newRequest = builder.build();
        Response response = chain.proceed(newRequest);

        ResponseBody rawBody = response.body();
        ResponseBody newBody = null;
        if (rawBody != null) {
            long contentLength = rawBody.contentLength();
            // contentLength is -1 when unknown; a declared length beyond int range cannot fit in
            // one byte array, so the call fails before reading anything.
            if (contentLength > Integer.MAX_VALUE) {
                throw new IOException("Cannot buffer entire body for content length: " + contentLength);
            }
            BufferedSource source = rawBody.source();
            byte[] bytes;
            // The source is closed whether reading succeeds or throws; on failure closeFinally
            // attaches any close error as suppressed, and the read error is rethrown.
            try {
                bytes = source.readByteArray();
            } catch (Throwable t) {
                try {
                    throw t;
                } finally {
                    CloseableKt.closeFinally(source, t);
                }
            }
            CloseableKt.closeFinally(source, null);

            int len = bytes.length;
            // A known length that differs from the bytes read means the body is incomplete or too
            // long (for example Content-Length 100 but 80 bytes read), so the call fails.
            if (contentLength != -1L && (long) len != contentLength) {
                throw new IOException("Content-Length (" + contentLength + ") and stream length (" + len + ") disagree");
            } else if (bytes.length != 0) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
                GZIPInputStream gis = new GZIPInputStream(bis);
                byte[] buf = new byte[20480];
                // Copies the decompressed data chunk by chunk until read returns -1 at the end of
                // the gzip stream.
                while (true) {
                    int read = gis.read(buf);
                    if (read < 0) {
                        break;
                    }
                    os.write(buf, 0, read);
                }
                gis.close();
                bytes = os.toByteArray();
            }
            // Undoes the request-side steps in reverse order: gzip was applied last, so it is
            // removed first and decryption runs on the gunzipped bytes.
            byte[] decryptBytes = CryptUtils.decryptAESData(bytes);
            MediaType mediaType = rawBody.contentType();
            Buffer sink = new Buffer();
            sink.write(decryptBytes);
            long size = decryptBytes.length;
            // The new body's length is the decrypted size, while the header copy below is taken
            // unchanged from the received response.
            newBody = ResponseBody.create(sink, mediaType, size);
        }

        // rebuild the response with the decrypted body
        Request request = response.request();
        Protocol protocol = response.protocol();
        int code = response.code();
        String message = response.message();
        Handshake handshake = response.handshake();
        Headers.Builder headersBuilder = response.headers().newBuilder();
        Response networkResponse = response.networkResponse();
        Response cacheResponse = response.cacheResponse();
        Response priorResponse = response.priorResponse();
        long sentRequestAtMillis = response.sentRequestAtMillis();
        long receivedResponseAtMillis = response.receivedResponseAtMillis();
        // Rejects a negative code or a missing request, protocol or message with
        // IllegalStateException before the builder is used.
        if (code < 0) {
            throw new IllegalStateException("code < 0: " + code);
        }
        if (request == null) {
            throw new IllegalStateException("request == null");
        }
        if (protocol == null) {
            throw new IllegalStateException("protocol == null");
        }
        if (message == null) {
            throw new IllegalStateException("message == null");
        }
        Headers headers = headersBuilder.build();
        // If the response had no body, newBody is still null and the rebuilt response carries
        // no body.
        return new Response.Builder().request(request).protocol(protocol).message(message).code(code)
                .handshake(handshake).headers(headers).body(newBody).networkResponse(networkResponse)
                .cacheResponse(cacheResponse).priorResponse(priorResponse).sentRequestAtMillis(sentRequestAtMillis)
                .receivedResponseAtMillis(receivedResponseAtMillis).build();
    }

    @Override
    public Koin getKoin() {
        return GlobalContext.INSTANCE.get();
    }
}
