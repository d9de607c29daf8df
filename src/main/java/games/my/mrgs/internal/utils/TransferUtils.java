package games.my.mrgs.internal.utils;

import games.my.mrgs.MRGSMap;
import games.my.mrgs.internal.api.HttpRequest;

public final class TransferUtils {
    private TransferUtils() {
    }

    /** The request as a map: url, params (key "params"), persistent. */
    public static MRGSMap toMRGSMap(HttpRequest request) {
        MRGSMap map = new MRGSMap();
        map.put("url", request.url());
        map.put("params", request.params());
        map.put("persistent", request.persistent());
        return map;
    }
}
