/*
 * write turns each request into a map through TransferUtils and replaces the file's whole content
 * with the list, so the file holds a snapshot rather than a growing log; read rebuilds requests
 * from its lines.
 */
package games.my.mrgs.internal.api;

import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGService;
import games.my.mrgs.internal.utils.TransferUtils;
import games.my.mrgs.utils.MRGSJson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** Keeps pending requests in a file under the app's files dir, one JSON object a line, in order. */
public final class RequestStorage {
    private Path file() {
        return new File(MRGService.getAppContext().getFilesDir(), "mrgs_requests").toPath();
    }

    public void write(List<HttpRequest> requests) throws IOException {
        StringBuilder text = new StringBuilder();
        for (HttpRequest request : requests) {
            text.append(new JSONObject(TransferUtils.toMRGSMap(request))).append('\n');
        }
        // Files.write truncates first, so an empty list leaves an empty file.
        Files.write(file(), text.toString().getBytes(StandardCharsets.UTF_8));
    }

    public List<HttpRequest> read() {
        List<HttpRequest> requests = new ArrayList<>();
        try {
            // A missing file ends in the ignored IOException and yields an empty list.
            for (String line : Files.readAllLines(file(), StandardCharsets.UTF_8)) {
                MRGSMap map = MRGSJson.mapWithString(line);
                // Lines that are not JSON objects are skipped.
                if (map != null) {
                    // params comes back as an MRGSMap because MRGSJson converts nested objects; a
                    // persistent value other than true, absent included, reads as false.
                    requests.add(new HttpRequest((String) map.get("url"), (MRGSMap) map.get("params"), Boolean.TRUE.equals(map.get("persistent"))));
                }
            }
        } catch (IOException ignored) {
        }
        return requests;
    }
}
