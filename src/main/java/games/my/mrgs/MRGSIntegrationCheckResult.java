/*
 * Holds the integration problems found, a list of messages under each tag, stored without copying;
 * toString prints them after a fixed prefix.
 */
package games.my.mrgs;

import java.util.List;
import java.util.Map;

public final class MRGSIntegrationCheckResult {
    private final Map<String, List<String>> problems;

    public MRGSIntegrationCheckResult(Map<String, List<String>> problems) {
        this.problems = problems;
    }

    public Map<String, List<String>> getProblems() {
        return problems;
    }

    @Override
    public String toString() {
        return "integration problems: " + problems;
    }
}
