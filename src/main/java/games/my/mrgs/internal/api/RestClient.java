/*
 * Each Call runs its request through a recursive chain of interceptors, any of which may alter the
 * request, stop early or call onward more than once, ending in an HttpURLConnection POST. Timeouts
 * and interceptors are set only through Builder, which fills and returns a single client.
 */
package games.my.mrgs.internal.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/** Sends a request through the interceptors, in the order added, then over the network. */
public final class RestClient {
    /**
     * Zero, the default, means HttpURLConnection waits without limit.
     */
    private int connectTimeoutMs;
    private int readTimeoutMs;
    private final List<Interceptor> interceptors = new ArrayList<>();

    public Call newCall(HttpRequest request) {
        return new Call(request);
    }

    /**
     * Each interceptor gets a Chain whose proceed recurses with index plus one; with two
     * interceptors the steps run 0, 1, then send at 2. Calling proceed again reruns everything
     * after that interceptor.
     */
    private HttpResponse proceed(final int index, HttpRequest request) throws IOException {
        if (index == interceptors.size()) {
            return send(request);
        }
        return interceptors.get(index).intercept(request, new Chain() {
            @Override
            public HttpResponse proceed(HttpRequest next) throws IOException {
                return RestClient.this.proceed(index + 1, next);
            }
        });
    }

    private HttpResponse send(HttpRequest request) throws IOException {
        // The connection is disconnected in finally, even when writing or reading fails.
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url()).openConnection();
        try {
            connection.setConnectTimeout(connectTimeoutMs);
            connection.setReadTimeout(readTimeoutMs);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Set after the default type, so a request's own Content-Type header replaces it.
            for (Map.Entry<String, String> header : request.headers().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                // wrap makes the params map a JSON object; null params send the text null.
                out.write(String.valueOf(JSONObject.wrap(request.params())).getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Codes from 400 up read the error stream, which may be null, leaving the body empty.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = "";
            if (in != null) {
                // The \A delimiter matches only at input start, so one next() reads the whole
                // stream.
                try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                    body = scanner.hasNext() ? scanner.next() : "";
                }
            }
            return new HttpResponse(code, body, connection.getResponseMessage());
        } finally {
            connection.disconnect();
        }
    }

    public interface Interceptor {
        HttpResponse intercept(HttpRequest request, Chain chain) throws IOException;
    }

    public interface Chain {
        HttpResponse proceed(HttpRequest request) throws IOException;
    }

    public final class Call {
        private final HttpRequest request;

        private Call(HttpRequest request) {
            this.request = request;
        }

        public HttpResponse execute() throws IOException {
            return proceed(0, request);
        }
    }

    public static final class Builder {
        private final RestClient client = new RestClient();

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            // Milliseconds are cast to int, e.g. 30 seconds gives 30000.
            client.connectTimeoutMs = (int) unit.toMillis(timeout);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            client.readTimeoutMs = (int) unit.toMillis(timeout);
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            client.interceptors.add(interceptor);
            return this;
        }

        /**
         * Returns the same client on each call, so later builder changes still reach it.
         */
        public RestClient build() {
            return client;
        }
    }
}
