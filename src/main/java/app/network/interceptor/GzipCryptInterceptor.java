package app.network.interceptor;

import com.crypt.CryptUtils;

import h.i.b.e.d;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import l.b0;
import l.d0;
import l.e0;
import l.f0;
import l.g0;
import l.h0;
import l.j0.c;
import l.v;
import l.x;
import l.y;

import m.e;
import m.h_2;

import okhttp3.Handshake;
import okhttp3.Protocol;

/**
 * 请求体先AES加密再gzip压缩，以POST发送；
 * 响应体先gzip解压再AES解密。
 */
public final class GzipCryptInterceptor implements x, n.b.a.b.a {

    /**
     * The two sides mirror each other: the request is AES-encrypted and then gzipped, and the
     * response is gunzipped and then decrypted.
     */
    @Override
    public f0 a(x.a chain) throws IOException {
        // Casts to the concrete chain to read the original request from field f. Any other chain
        // type fails here with ClassCastException.
        l.j0.h.g_2 realChain = (l.j0.h.g_2) chain;
        b0 originRequest = realChain.f;
        Objects.requireNonNull(originRequest);
        b0.a builder = new b0.a(originRequest);
        // Every outgoing request gets this fixed header, whether or not it has a body.
        builder.b("domain", "api.service.example");

        e0 data;
        data = originRequest.e_3;
        // Requests without a body go out with their original method. Only requests with a body are
        // rewritten.
        if (data != null) {
            e sink = new e();
            data.c(sink);

            byte[] compress = CryptUtils.encryptAESData(sink.v());
            // A null or empty ciphertext is sent as a zero-length body, not as a gzip stream of
            // nothing.
            if (compress == null || compress.length == 0) {
                compress = new byte[0];
            } else {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                GZIPOutputStream gos = new GZIPOutputStream(os);
                gos.write(compress);
                gos.close();
                compress = os.toByteArray();
            }

            // The original media type is kept even though the bytes are now gzipped ciphertext.
            y type = data.b();
            int length = compress.length;
            c.b((long) compress.length, 0, length);
            d0 newData = new d0(compress, type, length, 0);
            // The method is always forced to POST, whatever the original request used.
            builder.c("POST", newData);
        }
        b0 newRequest = builder.a();
        f0 response = realChain.c(newRequest);

        g0 rawBody = response.k;
        h0 newResponse = null;
        if (rawBody != null) {
            long contentLength = rawBody.a();
            // The whole body is buffered into a byte array, so lengths above Integer.MAX_VALUE are
            // rejected up front.
            if (contentLength > Integer.MAX_VALUE) {
                throw new IOException(h.c.c.a.a.l("Cannot buffer entire body for content length: ", contentLength));
            }
            h_2 source = rawBody.f();
            byte[] bytes;
            try {
                bytes = source.v();
            } catch (Throwable t) {
                try {
                    throw t;
                } finally {
                    d.r(source, t);
                }
            }
            d.r(source, null);

            int len = bytes.length;
            // A length of -1 means unknown. Otherwise the number of bytes read must match the
            // declared Content-Length.
            if (contentLength != -1L && (long) len != contentLength) {
                throw new IOException("Content-Length (" + contentLength + ") and stream length (" + len + ") disagree");
            } else if (bytes.length != 0) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
                GZIPInputStream gis = new GZIPInputStream(bis);
                // This is only the chunk size; the output stream grows to fit any decompressed
                // length.
                byte[] buf = new byte[20480];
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
            byte[] decryptBytes = CryptUtils.decryptAESData(bytes);
            y mediaType = rawBody.e();
            e sink = new e();
            sink.f0(decryptBytes);
            long size = decryptBytes.length;
            newResponse = new h0(sink, mediaType, size);
        }

        // rebuild the response with the decrypted body
        b0 request = response.e;
        Protocol protocol = response.f;
        int code = response.h_3;
        String message = response.g;
        Handshake handshake = response.i;
        v.a headersBuilder = response.j_3.i();
        f0 networkResponse = response.l;
        f0 cacheResponse = response.m;
        f0 priorResponse = response.n;
        long sentRequestAtMillis = response.o;
        long receivedResponseAtMillis = response.p;
        l.j0.g.c exchange = response.q;
        if (code < 0) {
            String error = h.c.c.a.a.h("code < 0: ", code);
            throw new IllegalStateException(error);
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
        v headers = headersBuilder.c();
        // If the response had no body, newResponse is still null and the rebuilt response carries
        // no body.
        f0 newEntity = new f0(request, protocol, message, code, handshake, headers, newResponse,
                networkResponse, cacheResponse, priorResponse, sentRequestAtMillis, receivedResponseAtMillis, exchange);
        return newEntity;
    }

    @Override
    public n.b.a.a c() {
        return d.M();
    }
}
