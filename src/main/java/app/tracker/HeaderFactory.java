/*
 * Builds a string header map for the given ReportLevel, L0 or L1.
 */
package app.tracker;

import java.util.HashMap;

public interface HeaderFactory {
    HashMap<String, String> getHeaders(ReportLevel reportLevel);
}
