/*
 * Immutable result of one exchange: the status code, the body text, which RestClient leaves empty
 * when there is none, and the status message.
 */
package games.my.mrgs.internal.api;

public final class HttpResponse {
    private final int code;
    private final String body;
    private final String message;

    public HttpResponse(int code, String body, String message) {
        this.code = code;
        this.body = body;
        this.message = message;
    }

    public int code() {
        return code;
    }

    public String body() {
        return body;
    }

    public String message() {
        return message;
    }
}
