/*
 * An interceptor that sets the Authorization header from AuthCenterImpl on each request, then
 * passes the request on down the chain.
 */
package games.my.mrgs.internal.auth;

import games.my.mrgs.internal.api.HttpRequest;
import games.my.mrgs.internal.api.HttpResponse;
import games.my.mrgs.internal.api.RestClient;

import java.io.IOException;

public final class AuthHeaderProvider implements RestClient.Interceptor {
    private final AuthCenterImpl authCenter;

    public AuthHeaderProvider(AuthCenterImpl authCenter) {
        this.authCenter = authCenter;
    }

    @Override
    public HttpResponse intercept(HttpRequest request, RestClient.Chain chain) throws IOException {
        // Writes into the request's own header map, so running it again replaces the header with
        // the same value rather than adding a second one.
        request.header("Authorization", authCenter.authorization());
        return chain.proceed(request);
    }
}
