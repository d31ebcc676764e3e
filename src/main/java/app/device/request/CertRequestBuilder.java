/*
 * Wraps request parameters with a fixed type code; build just returns the same builder.
 */
package app.device.request;

import java.util.HashMap;
import java.util.Map;

/** Builds a request to the kernel server of the given type (9: the device-id certificate). */
public class CertRequestBuilder {
    public final int type;

    public CertRequestBuilder(int type) {
        this.type = type;
    }

    public CertRequestBuilder build() {
        return this;
    }

    public Map<String, Object> createRequest(HashMap<String, Object> params) {
        // Copies params, so the caller's map is left unchanged; a type key already in params is
        // overwritten.
        Map<String, Object> request = new HashMap<>(params);
        request.put("type", type);
        return request;
    }
}
