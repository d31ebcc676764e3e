/*
 * Mutable holder whose fields start as empty strings and an empty header map, never null unless
 * reassigned.
 */
package app.feature.main.history;

import java.util.HashMap;
import java.util.Map;

/** The parts of a visual API request that go into its canonical form: method, path, query and the signed headers. */
public class HttpRequest {
    public String method = "";
    public String path = "";
    public String query = "";
    public Map<String, String> headers = new HashMap<>();
}
