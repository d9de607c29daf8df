/*
 * Gives the wall-clock time in whole Unix seconds, so 1999 ms becomes 1.
 */
package games.my.mrgs;

public final class MRGS {
    private MRGS() {
    }

    public static long timeUnix() {
        return System.currentTimeMillis() / 1000;
    }
}
