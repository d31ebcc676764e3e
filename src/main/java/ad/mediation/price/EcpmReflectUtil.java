/*
 * Estimates the highest cached ad price inside a mediation ad object by walking its fields with
 * reflection. getBestEcpmFromAd reads each field declared by the ad's class and hands each
 * non-null value to getBestPriceInCache. That method gathers the value plus its own field values
 * through collectFieldValues, climbs each one's class chain to the class just below Object, and
 * lets fetchBestPriceByCacheList scan that class's non-empty List fields. findEcpm prices each
 * list element by trying class-specific no-arg methods, then getCpm, then the largest double field
 * of a Bridge. Most reflective failures are swallowed and count as a price of zero, and logDebug
 * prints only while the SDK's network debug log is on.
 */
package ad.mediation.price;

import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATSDK;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EcpmReflectUtil {

    public static volatile boolean loggingEnabled;

    public static final Object lock = new Object();

    public static final Set<Object> visitedObjects = new HashSet<>();

    /**
     * 使用递归的方式收集给定类及其所有父类的声明的字段
     *
     * @param clazz   要收集字段的类
     * @param results 用于存放收集到的字段的列表
     */
    public static void collectFields(Class<?> clazz, List<Field> results) {
        try {
            // 检查是否已经达到父类的顶级（Object类）
            if (clazz == null || clazz.getName().equals(Object.class.getName())) {
                return;
            }

            // 获取当前类声明的字段并添加到结果列表中
            Field[] fields = clazz.getDeclaredFields();
            if (fields != null && fields.length > 0) {
                // Fields of the subclass are appended before those of its superclasses, so callers
                // see the most derived declarations first.
                results.addAll(Arrays.asList(fields));
            }

            // 递归地收集所有父类的字段
            collectFields(clazz.getSuperclass(), results);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns the highest price found in any field of the ad object, divided by 100, or 0 when
     * nothing is found. Each field value is searched two levels deep by getBestPriceInCache. A
     * null ad object throws here, before any catch.
     */
    public static double getBestEcpmFromAd(Object mbADObject) {
        logDebug("RobinGromoreUtil", "getBestPriceInCacheNew() >>> mbADObject: " + mbADObject);
        double bestECPM = 0;
        Class<?> result = mbADObject.getClass();
        // 获取 SourceClass 的所有属性类型
        Field[] fields = result.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true); // 设置访问权限，允许访问私有属性
            // The try sits inside the loop, so one unreadable field is skipped and the remaining
            // fields are still priced.
            try {
                Object fieldObj = field.get(mbADObject); // 获取意图对象的属性值
                logDebug("RobinGromoreUtil", "getBestPriceInCacheNew() >>> adObject's Field Obj: " + fieldObj);
                if (fieldObj != null) {
                    double ecpm = getBestPriceInCache(fieldObj);
                    if (ecpm > bestECPM) {
                        bestECPM = ecpm;
                    }
                }
            } catch (Throwable ignored) {
            }
        }


        // 调试模式下，与Gromore自身返回的最佳价格进行核对
        if (ATSDK.isNetworkLogDebug()) {
            logDebug("RobinGromoreUtil", "verifyLoadPrice() >>> TK ecpm: " + bestECPM);
            // Known ad types expose the manager directly; any other type falls back to a
            // reflective call, which yields null when absent and so leaves manager null.
            MediationBaseManager manager = null;
            if (mbADObject instanceof CSJSplashAd) {
                manager = ((CSJSplashAd) mbADObject).getMediationManager();
            } else if (mbADObject instanceof TTNativeExpressAd) {
                manager = ((TTNativeExpressAd) mbADObject).getMediationManager();
            } else if (mbADObject instanceof TTFullScreenVideoAd) {
                manager = ((TTFullScreenVideoAd) mbADObject).getMediationManager();
            } else if (mbADObject instanceof TTRewardVideoAd) {
                manager = ((TTRewardVideoAd) mbADObject).getMediationManager();
            } else if (mbADObject instanceof TTFeedAd) {
                manager = ((TTFeedAd) mbADObject).getMediationManager();
            } else {
                // 其他类型通过反射调用getMediationManager获取
                Object mediationManagerObj = invokeNoArgMethod(mbADObject, "getMediationManager");
                if (mediationManagerObj instanceof MediationBaseManager) {
                    manager = (MediationBaseManager) mediationManagerObj;
                }
            }

            try {
                if (manager != null) {
                    logManagerInfo(manager);

                    // The manager's own best price serves only as a debug cross-check; it never
                    // changes the value this method returns.
                    final MediationAdEcpmInfo manaEcpmInfo = manager.getBestEcpm();
                    if (manaEcpmInfo != null) {
                        try {
                            String ecpm = manaEcpmInfo.getEcpm();
                            if (TextUtils.isEmpty(ecpm)) {
                                logDebug("RobinGromoreUtil", String.format("getBestEcpm()方法获取到的GM价格为空。TK Price: %s", bestECPM));
                            } else {
                                // The comparison uses the undivided value, e.g. a manager string
                                // "1250" and a reflected 1250.0 log as a match, while 12.5 is
                                // returned.
                                double priceValue = Double.parseDouble(ecpm);
                                logDebug("RobinGromoreUtil", String.format(priceValue == bestECPM ? "结果一致。GM Price: %s, TK Price: %s" : "结果不一致。GM Price: %s, TK Price: %s", ecpm, bestECPM));
                            }
                        } catch (Throwable e) {
                            logDebug("RobinGromoreUtil", "getMediationManager() >>> 解析Gromore价格失败: " + e.getMessage());
                        }

                    } else {
                        logDebug("RobinGromoreUtil", "TK Price: " + bestECPM + " getMediationManager()返回对象为空");
                    }
                } else {
                    logDebug("RobinGromoreUtil", "TK Price: " + bestECPM + " getMediationManager()返回对象为空");
                }
            } catch (Throwable e) {
                Log.e("RobinGromoreUtil", "verifyPrice() failed: " + e.getMessage());
            }
        }

        // Division happens after the debug check, so a reflected best of 3500 becomes 35.0; no
        // price found returns 0.0.
        bestECPM /= 100;
        return bestECPM;
    }

    /**
     * Returns the larger of oldBestECPM and every price findEcpm reports for elements of non-empty
     * List fields declared by currentClass, read from coreObject. currentClass may be a superclass
     * of coreObject's runtime class, which is how getBestPriceInCache calls it.
     */
    public static double fetchBestPriceByCacheList(Class<?> currentClass, Object coreObject, double oldBestECPM) {
        // Boxed primitives and strings hold no lists worth scanning, so the seed comes back
        // unchanged.
        if (coreObject instanceof String || coreObject instanceof Integer || coreObject instanceof Long || coreObject instanceof Boolean || coreObject instanceof Double || coreObject instanceof Float) {
            return oldBestECPM;
        }
        logDebug("RobinGromoreUtil", "fetchBestPriceByCacheList() >>> coreObject: " + coreObject + " targetClass: " + currentClass.getName());
        try {
            Field[] fields = currentClass.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true); // 设置访问权限，允许访问私有属性
                Object fieldObject = field.get(coreObject);
                if (fieldObject instanceof List<?> && !((List<?>) fieldObject).isEmpty()) {
                    logDebug("RobinGromoreUtil", "fetchBestPriceByCacheList() >>> ObjList: " + field.getName());
                    List<?> objList = (List<?>) fieldObject;
                    for (Object listObj : objList) {
                        double tempEcpm = findEcpm(listObj); // 通过反射获取ecpm
                        // The running maximum is seeded with the caller's best, so the result is
                        // never lower than oldBestECPM.
                        if (tempEcpm > oldBestECPM)
                            oldBestECPM = tempEcpm;
                    }
                }
            }
        } catch (Throwable e) {
            // An exception on any field ends the scan early, but the maximum already found is
            // still returned below.
            printThrowableLog(e);
        }

        return oldBestECPM;
    }

    /**
     * Logs one line per stack frame through logDebug, so nothing is printed unless debug logging
     * is on; the exception message itself is not logged.
     */
    public static void printThrowableLog(Throwable e) {
        StackTraceElement[] elements = e.getStackTrace();
        if (elements == null) {
            return;
        }
        for (StackTraceElement element : elements) {
            logDebug("RobinGromoreUtil", "printThrowableLog() >>> " + element.toString());
        }
    }

    /**
     * Builds a flat list two levels deep: each non-null field value, followed by every declared
     * field value of its runtime class. E.g. an object whose field a refers to an object with
     * fields x and y gives [a, a.x, a.y].
     */
    public static List<Object> collectFieldValues(Object obj) {
        List<Object> sources = new ArrayList<>();
        try {
            Class<?> result = obj.getClass();
            Field[] fields = result.getDeclaredFields();

            for (Field field : fields) {
                field.setAccessible(true); // 设置访问权限，允许访问私有属性
                Object fieldObj = field.get(obj); // 获取意图对象的属性值
                if (fieldObj != null) {
                    sources.add(fieldObj);

                    Class<?> fieldClazz = fieldObj.getClass();
                    Field[] fieldDeclaredFields = fieldClazz.getDeclaredFields();
                    for (Field fieldClz : fieldDeclaredFields) {
                        fieldClz.setAccessible(true);
                        // Nested values are added even when null; getBestPriceInCache skips those
                        // entries.
                        sources.add(fieldClz.get(fieldObj));
                    }
                }
            }
        } catch (Throwable e) {
            printThrowableLog(e);
        }
        return sources;
    }


    /**
     * Returns the best price from lists held by the collected values, 0 when none is found, and 0
     * as well on any unexpected failure, discarding any partial maximum.
     */
    public static double getBestPriceInCache(Object adObject) {
        try {
            // 创建一个用于存放广告对象的属性值的列表
            List<Object> sources = collectFieldValues(adObject);

            if (sources.size() == 0) {
                return 0;
            }
            // The shared set is reset on each call, so concurrent calls from several threads act
            // on the same set.
            visitedObjects.clear();

            double bestECPM = 0;
            for (Object sourceField : sources) {
                Object object = sourceField;
                if (object == null) {
                    continue;
                }
                logDebug("RobinGromoreUtil", "getBestPriceInCache() >>> adObject sub object's Field Obj: " + object);
                Class<?> objectClazz = object.getClass();
                Class<?> targetClass = null;

                // 遍历object的所有超类
                Class<?> superClass = objectClazz;
                // Walks up to the topmost class below Object. E.g. for C extends B extends A
                // extends Object, targetClass ends as A; a class extending Object directly is its
                // own target.
                while (superClass != null && !superClass.getName().equals("java.lang.Object")) {
                    // 检查superClass的直接父类是否为Object
                    if (superClass.getSuperclass().getName().equals("java.lang.Object")) {
                        targetClass = superClass; // 记录目标类
                    }

                    // 移动到下一个父类
                    superClass = superClass.getSuperclass();
                }

                if (targetClass != null) {
                    // 在目标类中处理字段
                    double price = fetchBestPriceByCacheList(targetClass, object, bestECPM);
                    logDebug("RobinGromoreUtil", "getBestPriceInCache() >>> price: " + price);
                    if (price > bestECPM) {
                        bestECPM = price;
                    }
                }
            }

            return bestECPM;
        } catch (Throwable e) {
            printThrowableLog(e);
        }
        return 0;
    }

    /**
     * Dumps the manager's cache list, load info and multi-bidding list for debugging; any
     * exception ends the dump silently without affecting pricing.
     */
    public static void logManagerInfo(MediationBaseManager manager) {
        try {
            List<MediationAdEcpmInfo> cacheList = manager.getCacheList();
            if (cacheList != null) {
                logDebug("RobinGromoreUtil", "verifyLoadPrice() >>> cacheList size: " + cacheList.size());
                for (int i = 0; i < cacheList.size(); i++) {
                    MediationAdEcpmInfo ecpmInfo = cacheList.get(i);
                    logDebug("RobinGromoreUtil", "verifyLoadPrice() >>> slotId: " + ecpmInfo.getSlotId() + " BiddingType: " + ecpmInfo.getReqBiddingType() + " RitType: " + ecpmInfo.getRitType() + " ecpm: " + ecpmInfo.getEcpm());
                }
            }

            List<MediationAdLoadInfo> loadInfoList = manager.getAdLoadInfo();
            if (loadInfoList != null) {
                logDebug("RobinGromoreUtil", "verifyLoadPrice() >>> adLoadInfo size: " + loadInfoList.size());
                for (int i = 0; i < loadInfoList.size(); i++) {
                    MediationAdLoadInfo adLoadInfo = loadInfoList.get(i);
                    logDebug("RobinGromoreUtil", "verifyLoadPrice() >>> adnName: " + adLoadInfo.getAdnName() + " adType: " + adLoadInfo.getAdType() + " mediationRit: " + adLoadInfo.getMediationRit() + " errorCode: " + adLoadInfo.getErrCode() + " errorMsg: " + adLoadInfo.getErrMsg());
                }
            }

            List<MediationAdEcpmInfo> multiBiddingEcpm = manager.getMultiBiddingEcpm();
            if (multiBiddingEcpm != null) {
                logDebug("RobinGromoreUtil", "verifyLoadPrice() >>> multiBiddingEcpm size: " + multiBiddingEcpm.size());
                for (int i = 0; i < multiBiddingEcpm.size(); i++) {
                    MediationAdEcpmInfo ecpmInfo = multiBiddingEcpm.get(i);
                    logDebug("RobinGromoreUtil", "verifyLoadPrice() >>> slotId: " + ecpmInfo.getSlotId() + " BiddingType: " + ecpmInfo.getReqBiddingType() + " RitType: " + ecpmInfo.getRitType() + " ecpm: " + ecpmInfo.getEcpm());
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Tries three pricing strategies in order and returns the first positive result:
     * class-specific methods for objects whose class name starts with the given package prefix,
     * then a public getCpm method, then the largest double field of a Bridge object. A null
     * element prices as 0.
     */
    public static double findEcpm(Object listObj) {
        if (listObj == null) {
            return 0;
        }

        logDebug("RobinGromoreUtil", "findEcpm6314() >>> listObj name: " + listObj.getClass().getName());
        double ecpm = 0;

        if (listObj.getClass().getName().startsWith("com.bytedance.msdk")) {
            Object adSourceId = "";
            try {
                Class<?> result = listObj.getClass();
                Class<?> targetClass = null;
                // Same climb as in getBestPriceInCache, finding the class directly below Object so
                // the known class names can be matched.
                while (result != null && !result.getName().equals("java.lang.Object")) {
                    if (result.getSuperclass().getName().equals("java.lang.Object")) {
                        targetClass = result;
                    }
                    result = result.getSuperclass();
                }
                logDebug("RobinGromoreUtil", "findEcpm6314() >>> superclass: " + targetClass);
                if (targetClass != null) {
                    // Each recognised top class maps to a fixed method for the price and, for four
                    // of them, a second method whose result is only logged.
                    if (targetClass.getName().equals("com.bytedance.msdk.xw.yw")) {
                        ecpm = getEcpmByMethod(listObj, "bg");
                        adSourceId = invokeNoArgMethod(listObj, "au");
                    } else if (targetClass.getName().equals("com.bytedance.msdk.vg.ck")) {
                        ecpm = getEcpmByMethod(listObj, "wg");
                        adSourceId = invokeNoArgMethod(listObj, "zf");
                    } else if (targetClass.getName().equals("com.bytedance.msdk.w.i")) {
                        ecpm = getEcpmByMethod(listObj, "xl");
                        adSourceId = invokeNoArgMethod(listObj, "xt");
                    } else if (targetClass.getName().equals("com.bytedance.msdk.a.y")) {
                        ecpm = getEcpmByMethod(listObj, "ld");
                        adSourceId = invokeNoArgMethod(listObj, "kp");
                    } else if (targetClass.getName().equals("com.bytedance.msdk.ay.n")) {
                        ecpm = getEcpmByMethod(listObj, "co");
                    } else {
                        // Check if the target class is abstract
                        if (Modifier.isAbstract(targetClass.getModifiers())) {
                            // Retrieve all declared methods
                            Method[] methods = targetClass.getDeclaredMethods();
                            double maxMethodValue = 0;
                            for (Method method : methods) {
                                int modifier = method.getModifiers();
                                boolean isPublic = Modifier.isPublic(modifier);
                                // Only public no-arg methods returning primitive double are
                                // invoked, and the largest positive value wins; a method that
                                // throws is logged and skipped.
                                if (isPublic && method.getParameterTypes().length == 0) {
                                    Class<?> returnType = method.getReturnType();
                                    if (returnType == double.class) {
                                        try {
                                            // Reflection boxes the primitive result as a Double,
                                            // which the cast unboxes.
                                            double methodValue = (double) method.invoke(listObj);
                                            logDebug("RobinGromoreUtil", "methodValue: " + methodValue + " methodName: " + method.getName());
                                            if (methodValue > maxMethodValue) {
                                                maxMethodValue = methodValue;
                                            }
                                        } catch (Throwable e) {
                                            printThrowableLog(e);
                                        }
                                    }
                                }
                            }
                            ecpm = maxMethodValue;
                        }
                    }
                    logDebug("RobinGromoreUtil", "findEcpm6314() >>> adSourceId: " + adSourceId + " ecpm: " + ecpm);
                }
            } catch (Throwable e) {
                Log.e("RobinGromoreUtil", "findEcpm6314() >>> failed: " + e.getMessage());
                printThrowableLog(e);
            }
            // A zero or negative result from the branch above is treated as not found, so the
            // later strategies still run.
            if (ecpm > 0) {
                return ecpm;
            }
        }

        // 通过getCpm方法获取价格
        ecpm = 0;
        try {
            // getMethod finds public methods including inherited ones; the value is used only when
            // it arrives boxed as a Double, so a primitive double or Double return works, while
            // other types leave 0.
            Method getCpmMethod = listObj.getClass().getMethod("getCpm");
            getCpmMethod.setAccessible(true);

            Object cpmValue = getCpmMethod.invoke(listObj);
            if (cpmValue instanceof Double) {
                ecpm = (double) cpmValue;
            }

            logDebug("RobinGromoreUtil", "findEcpm5908() >>> listObj: " + listObj + " ecpm: " + ecpm);
        } catch (Throwable ignored) {
        }
        if (ecpm > 0) {
            return ecpm;
        }

        // 从Bridge对象的double类型字段中取最大值
        ecpm = 0;
        // Bridge objects are searched across the whole class chain, including static fields, for
        // the largest primitive double field.
        if (listObj instanceof Bridge) {
            List<Field> allFields = new ArrayList<>();
            // 开始递归收集字段
            collectFields(listObj.getClass(), allFields);

            Field[] fields = allFields.toArray(new Field[0]);
            for (Field field : fields) {
                Class<?> fieldType = field.getType();
                if (fieldType == double.class) {
                    try {
                        field.setAccessible(true);
                        Object filedValue = field.get(listObj);
                        double value = (double) filedValue;
                        // Starting from 0 means negative field values never win; if no field is
                        // positive the method returns 0.
                        if (ecpm <= value)
                            ecpm = value;
                    } catch (Throwable ignored) {
                    }
                }
            }
            logDebug("RobinGromoreUtil", "findEcpm5908Below() >>> listObj: " + listObj + " ecpm: " + ecpm);
        }

        return ecpm;
    }

    /**
     * Parses the string form of the returned value, so a Double, an Integer or a numeric String
     * all work, e.g. "12.5" gives 12.5; a null result or unparseable text gives 0.
     */
    public static double getEcpmByMethod(Object object, String methodName) {
        double ecpm = 0;
        try {
            Object ecpmObj = invokeNoArgMethod(object, methodName);
            if (ecpmObj == null) {
                return ecpm;
            }
            ecpm = Double.parseDouble(ecpmObj.toString());
            logDebug("RobinGromoreUtil", "getEcpmByReflectMethod() >>> ecpm: " + ecpm + " methodName: " + methodName);
        } catch (Throwable ignored) {
        }
        return ecpm;
    }

    /**
     * Looks first for a public method, inherited ones included, then for a method of any access
     * declared on the runtime class itself. Returns null when both lookups or calls fail, when
     * target is null, or when the method itself returns null or is void.
     */
    public static Object invokeNoArgMethod(Object target, String methodName) {
        try {
            Method method = target.getClass().getMethod(methodName);
            method.setAccessible(true);
            return method.invoke(target);
        } catch (Throwable ignored) {
        }

        try {
            Method method = target.getClass().getDeclaredMethod(methodName);
            method.setAccessible(true);
            return method.invoke(target);
        } catch (Throwable ignored) {
        }

        return null;
    }

    /**
     * The debug switch is checked on each call and messages go out at warning level; callers still
     * build the message string when logging is off.
     */
    public static void logDebug(String tag, String info) {
        if (ATSDK.isNetworkLogDebug()) {
            Log.w(tag, info);
        }
    }
}
