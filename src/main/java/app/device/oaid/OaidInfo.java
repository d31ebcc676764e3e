/*
 * Keeps the OAID in a singleton that the nested Holder class creates lazily on first use. The
 * lookup callbacks set the in-memory field, and getOaid falls back to persisted storage until that
 * happens.
 */
package app.device.oaid;

import com.lorretec.kernel.R;

import ad.mediation.price.CommonUtils;

public class OaidInfo {

    public static class Holder {
        public static final OaidInfo INSTANCE = new OaidInfo();
    }

    public String oaid;

    private OaidInfo() {
    }

    // Falls back to the stored value when no OAID is held in memory.
    public String getOaid() {
        if (CommonUtils.isNullOrEmpty(oaid)) {
            return CommonUtils.getMmkvStringOrEmpty(CommonUtils.getStringById(R.string.abc_ajhfdr));
        }
        return oaid;
    }
}
