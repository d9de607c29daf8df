/*
 * Holds the callback for finished or failed uploads, which MRGServiceImpl implements, and a
 * checked exception type carrying a transfer error message.
 */
package games.my.mrgs.internal;

import games.my.mrgs.MRGSMap;

public final class MRGSTransferManager {
    private MRGSTransferManager() {
    }

    public interface MRGSTransferManagerDelegate {
        void uploadFinished(String loadData, MRGSMap transferData);

        void uploadFailed(MRGSMap request, String error, MRGSMap transferData);
    }

    public static class MRGSTransferException extends Exception {
        public MRGSTransferException(String message) {
            super(message);
        }
    }
}
