/*
 * A single shared collector of integration problems, grouped by tag in first-seen order; every
 * method locks the instance, and getResult copies the tag map under that lock.
 */
package games.my.mrgs.internal.integration;

import games.my.mrgs.MRGSIntegrationCheckResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MRGSIntegrationCheck {
    private static final MRGSIntegrationCheck instance = new MRGSIntegrationCheck();
    private final Map<String, List<String>> problems = new LinkedHashMap<>();

    public static MRGSIntegrationCheck getInstance() {
        return instance;
    }

    public synchronized void addProblems(String tag, String problem) {
        // The first problem for a tag creates its list; duplicates are kept, so adding the same
        // message twice lists it twice.
        if (!problems.containsKey(tag)) {
            problems.put(tag, new ArrayList<String>());
        }
        problems.get(tag).add(problem);
    }

    /** Forgets an earlier start's problems. */
    public synchronized void clear() {
        problems.clear();
    }

    public synchronized MRGSIntegrationCheckResult getResult() {
        return new MRGSIntegrationCheckResult(new LinkedHashMap<>(problems));
    }
}
