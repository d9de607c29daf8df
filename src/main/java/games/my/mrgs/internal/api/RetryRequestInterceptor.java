package games.my.mrgs.internal.api;

import java.io.IOException;

/** Tries a request again after an IOException or a 5xx, up to MAX_ATTEMPTS in all. */
public final class RetryRequestInterceptor implements RestClient.Interceptor {
    private static final int MAX_ATTEMPTS = 3;

    @Override
    public HttpResponse intercept(HttpRequest request, RestClient.Chain chain) throws IOException {
        for (int attempt = 1; ; attempt++) {
            try {
                HttpResponse response = chain.proceed(request);
                if (response.code() < 500 || attempt == MAX_ATTEMPTS) {
                    return response;
                }
            } catch (IOException e) {
                if (attempt == MAX_ATTEMPTS) {
                    throw e;
                }
            }
        }
    }
}
