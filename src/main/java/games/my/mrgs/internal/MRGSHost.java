/*
 * Immutable holder for the server base address taken from MRGServiceParams.
 */
package games.my.mrgs.internal;

public final class MRGSHost {
    private final String url;

    public MRGSHost(String url) {
        this.url = url;
    }

    public String url() {
        return url;
    }
}
