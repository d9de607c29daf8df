/*
 * The constructor accepts an app id and a host but stores neither.
 */
package games.my.mrgs.internal.api;

import games.my.mrgs.internal.MRGSHost;

public final class MRGServiceApiImpl implements MRGServiceApi {
    @Deprecated
    public MRGServiceApiImpl(String appId, MRGSHost host) {
    }
}
