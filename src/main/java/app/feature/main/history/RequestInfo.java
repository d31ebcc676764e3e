/*
 * Mutable holder whose three fields start as empty strings, not null.
 */
package app.feature.main.history;

/** The signing scope of one visual API request: region, service and the request time (x-date). */
public class RequestInfo {
    public String region = "";
    public String service = "";
    public String date = "";
}
