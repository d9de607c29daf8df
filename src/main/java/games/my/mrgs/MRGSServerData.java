/*
 * Only a holder for the callback that receives each decoded server answer.
 */
package games.my.mrgs;

public final class MRGSServerData {
    private MRGSServerData() {
    }

    public interface MRGSServerDataDelegate {
        void serverDataReceived(MRGSMap serverData);
    }
}
