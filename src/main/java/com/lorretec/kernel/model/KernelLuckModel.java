/*
 * Pairs a position id, which KernelTool matches as text, with the luck id serving it. Both are
 * public so Gson can fill them.
 */
package com.lorretec.kernel.model;

/**
 * One ad placement of the kernel config: the app's position id and the mediation placement
 * ("luck") id that serves it.
 */
public class KernelLuckModel {
    public String positionId = "";
    public String luckId = "";

    public String getPositionId() {
        return positionId;
    }

    public String getLuckId() {
        return luckId;
    }
}
