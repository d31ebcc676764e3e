/*
 * Keeps every threshold value as the text the server sent, so callers parse any numbers
 * themselves. A key missing from the JSON leaves its field null, and each getter returns that null
 * unchanged.
 */
package com.lorretec.kernel.model;

/**
 * A revenue threshold of the kernel config, read by ReportUtils: the counting window in minutes
 * (bid), a running-total price (sumPrice), the price ranges "min-count" of splash (kp), full-screen
 * (qp) and in-feed (cp) ads, the rule type ("0" or "1") and the count that meets it (frequency).
 */
public class KernelPriceModel {
    public String bid;
    public String sumPrice;
    public String kppricenew;
    public String qppricenew;
    public String cppricenew;
    public String type;
    public String frequency;

    public String getBid() {
        return bid;
    }

    public String getSumPrice() {
        return sumPrice;
    }

    public String getKppricenew() {
        return kppricenew;
    }

    public String getQppricenew() {
        return qppricenew;
    }

    public String getCppricenew() {
        return cppricenew;
    }

    public String getType() {
        return type;
    }

    public String getFrequency() {
        return frequency;
    }
}
