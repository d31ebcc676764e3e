package app.kernel.marker;

/**
 * Receives a close notification carrying a platform name and luck ID.
 */
public interface Marker {
    void onClose(String platform, String luckId);
}
