/*
 * Contract for ad events: request, failure with error text, click, and impression carrying network
 * ids and eCPM as strings.
 */
package adsdk.core.mediation.listener;

/** Events of a native ad: (platform, luck id, ...). */
public interface AdCallback {
    void onRequest(String platform, String luckId);

    void onFail(String platform, String luckId, String error);

    void onClick(String platform, String luckId);

    void onImpression(String platform, String luckId, String networkPlacementId, String adsourceId, String ecpm, String networkFirmId);
}
