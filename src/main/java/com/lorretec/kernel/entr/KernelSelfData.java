/*
 * Keeps one shared set of app settings in public fields, writes them to a key-value store in
 * build, and reads them back lazily through the getters. Each setting's key is the string resource
 * from getStringById, and build uses the same key that the matching getter decodes. A getter
 * decodes only while its field still holds the unset marker: an empty or null string, -1, or a
 * null Boolean. It then caches the result in the field. The usual order is chained setters, then
 * build; after that, getters return the set values directly.
 */
package com.lorretec.kernel.entr;

import static com.lorretec.kernel.R.string.abc_bsdgds;
import static com.lorretec.kernel.R.string.abc_cjrerf;
import static com.lorretec.kernel.R.string.abc_djhrerf;
import static com.lorretec.kernel.R.string.abc_ehrdrf;
import static com.lorretec.kernel.R.string.abc_fjhrdrs;
import static com.lorretec.kernel.R.string.abc_gwsdfh;
import static com.lorretec.kernel.R.string.abc_hedfhas;
import static com.lorretec.kernel.R.string.abc_ifdghsg;
import static com.lorretec.kernel.R.string.abc_jsdgsfd;
import static com.lorretec.kernel.R.string.abc_kdchgsf;
import static com.lorretec.kernel.R.string.abc_ujhrfsg;
import static ad.mediation.price.CommonUtils.decodeStringWithDefault;
import static ad.mediation.price.CommonUtils.getStringById;
import static ad.mediation.price.CommonUtils.isNotEmpty;
import static ad.mediation.price.CommonUtils.isNullOrEmpty;
import static ad.mediation.price.CommonUtils.putValue;

import kernel.base.AppInfo;
import ad.mediation.price.CommonUtils;

public class KernelSelfData {
    //------------------应用配置
    public String appId = "";
    /**
     * Like the other string fields, empty means unset. A decode that yields an empty string leaves
     * it unset, so the getter decodes again on each call.
     */
    public String apkChannel = "";

    public String appPkg = "";

    /**
     * -1 marks the brand as unset. Example: if the field stays -1, build stores 0 but the field
     * keeps -1, so getAppBrand still decodes from the store.
     */
    public int appBrand = -1;

    public String versionName = "";
    /**
     * userId, 也可单独设置
     */
    public String userId = "";

    //是否是测试包
    public Boolean isTest = null;
    /**
     * Empty means unset. When it is empty, build stores the fallback realm but leaves this field
     * empty, so getRealmName reads it back from the store.
     */
    public String realmName = "";

    /**
     * -1 marks this as unset, in the same way as appBrand, with 6 as the fallback.
     */
    public int luckBusiness = -1;

    public String topOnId = "";
    public String topOnkey = "";

    public String toBixId="";

    //预加载是否默认开启
    public Boolean isPreloadDefault = null;

    /**
     * The constructor is public, so other instances can exist. Calling build on any of them writes
     * to the same keys as the shared instance.
     */
    public KernelSelfData() {
    }

    /**
     * Every caller of this method gets the same instance, so a setter called anywhere changes what
     * later getters return everywhere.
     */
    public static KernelSelfData target() {
        return InstanceHolder.instance;
    }



    /**
     * The JVM initializes this holder class once, on first access, so the instance is created by
     * the first target() call rather than when the outer class loads.
     */
    public static class InstanceHolder {
        public static final KernelSelfData instance = new KernelSelfData();
    }


    /**
     * Passes each configured value to putValue under the same key its getter decodes from.
     * Unset values are replaced by the getters' defaults: brand 0, luckBusiness 6, realm
     * "examplerealm", and false for both flags. Call this after the setters, because setter calls
     * made later are not passed on until build runs again.
     */
    public void build() {
        putValue(getStringById(abc_cjrerf),appId);
        putValue(getStringById(abc_djhrerf),apkChannel);
        // Package and version name are only cached in fields and are never passed to putValue.
        // AppInfo.context must already be set before this runs.
        appPkg = AppInfo.context.getPackageName();
        putValue(getStringById(abc_ehrdrf),appBrand == -1 ? 0 : appBrand);
        versionName = AppInfo.getVersionName();
        putValue(getStringById(abc_fjhrdrs),userId);
        putValue(getStringById(abc_bsdgds),isTest != null ? isTest : false);
        putValue(getStringById(abc_gwsdfh),isNotEmpty(realmName) ? realmName : "examplerealm");
        putValue(getStringById(abc_hedfhas),luckBusiness == -1 ? 6 : luckBusiness);

        putValue(getStringById(abc_ifdghsg),topOnId);
        putValue(getStringById(abc_jsdgsfd),topOnkey);
        putValue(getStringById(abc_ujhrfsg),toBixId);

        putValue(getStringById(abc_kdchgsf),isPreloadDefault != null ? isPreloadDefault : false);

    }



    public String getApkChannel() {
        if(CommonUtils.isNullOrEmpty(apkChannel)) {
            apkChannel = decodeStringWithDefault(getStringById(abc_djhrerf), "");
        }
        return apkChannel;
    }

    public int getAppBrand() {
        if(appBrand == -1) {
            appBrand = CommonUtils.decodeIntWithDefault(getStringById(abc_ehrdrf), 0);
        }
        return appBrand;
    }

    public String getAppId() {
        if(isNullOrEmpty(appId)) {
            appId = decodeStringWithDefault(getStringById(abc_cjrerf), "");
        }
        return appId;
    }

    /**
     * The package name comes from AppInfo.context rather than the store, so AppInfo.context must
     * be set before the first call.
     */
    public String getAppPkg() {
        if(isNullOrEmpty(appPkg)) {
            appPkg = AppInfo.context.getPackageName();
        }
        return appPkg;
    }

    public int getLuckBusiness() {
        if(luckBusiness == -1) {
            luckBusiness = CommonUtils.decodeIntWithDefault(getStringById(abc_hedfhas), 6);
        }
        return luckBusiness;
    }

    public String getRealmName() {
        if(isNullOrEmpty(realmName)) {
            realmName = decodeStringWithDefault(getStringById(abc_gwsdfh), "examplerealm");
        }
        return realmName;
    }

    public String getToBixId() {
        if(isNullOrEmpty(toBixId)) {
            toBixId = decodeStringWithDefault(getStringById(abc_ujhrfsg), "");
        }
        return toBixId;
    }

    public String getTopOnId() {
        if(isNullOrEmpty(topOnId)) {
            topOnId = decodeStringWithDefault(getStringById(abc_ifdghsg), "");
        }
        return topOnId;
    }

    public String getTopOnkey() {
        if(isNullOrEmpty(topOnkey)) {
            topOnkey = decodeStringWithDefault(getStringById(abc_jsdgsfd), "");
        }
        return topOnkey;
    }

    public String getUserId() {
        if(isNullOrEmpty(userId)) {
            userId = decodeStringWithDefault(getStringById(abc_fjhrdrs), "");
        }
        return userId;
    }

    /**
     * Like getAppPkg, this reads AppInfo directly and never touches the store.
     */
    public String getVersionName() {
        if(isNullOrEmpty(versionName)) {
            versionName = AppInfo.getVersionName();
        }
        return versionName;
    }



    /**
     * Once decoded, the Boolean is non-null, so unboxing it on return cannot fail on later calls.
     */
    public boolean isPreloadDefault() {
        if(isPreloadDefault == null) {
            isPreloadDefault = CommonUtils.decodeBooleanWithDefault(getStringById(abc_kdchgsf), false);
        }
        return isPreloadDefault;
    }

    /**
     * A null field means unset. setTest always stores a non-null value, so after it is called this
     * method never reads the store.
     */
    public boolean isTest() {
        if(isTest == null) {
            isTest = CommonUtils.decodeBooleanWithDefault(getStringById(abc_bsdgds), false);
        }
        return isTest;
    }

    /**
     * Passing null or an empty string puts the field back into its unset state. The getter then
     * decodes the stored value again.
     */
    public KernelSelfData setApkChannel(String apkChannel) {
        this.apkChannel = apkChannel;
        return this;
    }

    /**
     * Passing -1 works the same way and makes getAppBrand fall back to the stored value or 0.
     */
    public KernelSelfData setAppBrand(int appBrand) {
        this.appBrand = appBrand;
        return this;
    }

    public KernelSelfData setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public KernelSelfData setLuckBusiness(int luckBusiness) {
        this.luckBusiness = luckBusiness;
        return this;
    }

    /**
     * The primitive argument is boxed, so the field becomes non-null and the stored value is
     * ignored from then on.
     */
    public KernelSelfData setPreloadDefault(boolean preloadDefault) {
        isPreloadDefault = preloadDefault;
        return this;
    }

    public KernelSelfData setRealmName(String realmName) {
        this.realmName = realmName;
        return this;
    }

    public KernelSelfData setTest(boolean test) {
        isTest = test;
        return this;
    }

    public KernelSelfData setToBixId(String toBixId) {
        this.toBixId = toBixId;
        return this;
    }

    public KernelSelfData setTopOnId(String topOnId) {
        this.topOnId = topOnId;
        return this;
    }

    public KernelSelfData setTopOnkey(String topOnkey) {
        this.topOnkey = topOnkey;
        return this;
    }

    public KernelSelfData setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
