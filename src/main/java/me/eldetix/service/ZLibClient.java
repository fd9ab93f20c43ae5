/*
 * Wraps another retrofit Client. Requests pass through, with an empty body added for body-less
 * POSTs. A non-null response body is read fully into memory through a zlib inflater. It is
 * returned as a new Response that keeps the original URL, status, reason, headers and mime type. A
 * response without a body is returned unchanged.
 */
package me.eldetix.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

import retrofit.client.Client;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

/**
 * Runs the request on the wrapped client and inflates the zlib-compressed response body.
 */
public class ZLibClient implements Client {

    private final Client client;

    public ZLibClient(Client client) {
        this.client = client;
    }

    @Override
    public Response execute(Request request) throws IOException {
        // OkHttp refuses a POST without a body, and some API calls post only query parameters.
        if ("POST".equals(request.getMethod()) && request.getBody() == null) {
            request = new Request(request.getMethod(), request.getUrl(), request.getHeaders(), new TypedByteArray("text/plain", new byte[0]));
        }
        Response response = client.execute(request);
        TypedInput body = response.getBody();
        if (body == null) {
            return response;
        }

        ByteArrayOutputStream inflated = new ByteArrayOutputStream();
        // A body that is not zlib data makes the read throw ZipException, an IOException, which
        // propagates to the caller; the stream is still closed by the finally block.
        InputStream in = new InflaterInputStream(body.in());
        try {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                inflated.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }

        return new Response(response.getUrl(), response.getStatus(), response.getReason(), response.getHeaders(),
                new TypedByteArray(body.mimeType(), inflated.toByteArray()));
    }

}
