/*
 * Bridges a key fetch to an ImageTaskClient: on success it stores both keys on the client and runs
 * it, and on failure it only signals the client's callback.
 */
package app.feature.main.history;

/** Receives the key pair that RequestTask fetched for a client, then sends the client's task; a failure ends the task in error. */
public class ResponseListener {
    private final ImageTaskClient client;

    public ResponseListener(ImageTaskClient client) {
        this.client = client;
    }

    public void onResponse(String accessKey, String secretKey) {
        client.accessKey = accessKey;
        client.secretKey = secretKey;
        client.execute();
    }

    public void onFailure(String message) {
        // With no callback set, a failure goes unreported.
        if (client.callback != null) {
            client.callback.error();
        }
    }
}
