/*
 * A request's target, body params and persistence flag are fixed at construction. Its header map
 * stays open, so interceptors can add to it in place before sending.
 */
package games.my.mrgs.internal.api;

import games.my.mrgs.MRGSMap;

import java.util.LinkedHashMap;
import java.util.Map;

/** Its params are POSTed as a JSON body; headers are set by interceptors. */
public final class HttpRequest {
    private final String url;
    private final MRGSMap params;
    private final boolean persistent;
    /**
     * Insertion order is kept, so headers are applied in the order added; setting a name again
     * replaces its value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();

    public HttpRequest(String url, MRGSMap params, boolean persistent) {
        this.url = url;
        this.params = params;
        this.persistent = persistent;
    }

    public String url() {
        return url;
    }

    public MRGSMap params() {
        return params;
    }

    public boolean persistent() {
        return persistent;
    }

    public void header(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> headers() {
        return headers;
    }
}
