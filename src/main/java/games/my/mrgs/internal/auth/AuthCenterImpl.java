/*
 * Precomputes one Basic authorization value at construction: the id and secret are joined by a
 * colon, encoded as UTF-8 bytes, then Base64 encoded; each call returns that same string.
 */
package games.my.mrgs.internal.auth;

import games.my.mrgs.internal.MRGSHost;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class AuthCenterImpl {
    private final String authorization;

    public AuthCenterImpl(String appId, String appSecret, MRGSHost host) {
        authorization = "Basic " + Base64.getEncoder().encodeToString((appId + ":" + appSecret).getBytes(StandardCharsets.UTF_8));
    }

    /** HTTP Basic of the app's id and secret. */
    public String authorization() {
        return authorization;
    }
}
