/*
 * Tracks ad load requests and reported ad prices in values stored through CommonUtils, and commits
 * report codes through KernelTool once configured thresholds are met. Two separate tracks run side
 * by side. One is driven by the getKKeyTtArou model and uses keys ending in "Arou"; the other is
 * driven by the getKKeyBehaviors model and uses plain keys. reportRecords stamps the start of each
 * track's time window and counts requests inside it. reportPrice either sums prices or tallies
 * per-type price hits, and when the threshold for the model's type is met it sets a done flag and
 * commits a code. The done flags stop further counting in both methods, and the request counts
 * written by reportRecords are the gate for type "1" checks in reportPrice, so the two methods
 * depend on shared stored state.
 */
package app.kernel.luck;

import android.text.TextUtils;
import android.util.Log;

import com.lorretec.kernel.KernelTool;
import com.lorretec.kernel.model.KernelPriceModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import ad.mediation.price.CommonUtils;
import base.text.format.builder.LogPrefixBuilder;
import mediation.base.kernel.price.AdUtils;

/**
 * Holds only static helpers; instances carry no state.
 */
public class ReportUtils {
    public ReportUtils() {
    }

    /**
     * Converts epoch milliseconds to a "yyyy-MM-dd" day string using the default time zone; for
     * example 0 gives "1970-01-01" in UTC. reportPrice compares two such strings to tell whether a
     * stored time falls on the previous calendar day. A new SimpleDateFormat is built on each
     * call, so no formatter instance is shared between threads.
     */
    public static final String formatDate(long timeMills) {
        Date date = new Date(timeMills);
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(gc.getTime());
    }

    // Counts ad load requests inside the configured bid window (in minutes).
    public static void reportRecords() {
        Log.i("report records", "reportRecords");
        // The Arou track runs only when its model is present; a missing model skips straight to
        // the behaviors track.
        KernelPriceModel mKKeyTtArou = KernelTool.getKKeyTtArou();
        if (mKKeyTtArou != null) {
            Log.i("report records", "reportRecordsArou");
            long ttArou = CommonUtils.getMmkvLong("firstLoadRequestArou");
            // The window is open when no start time is stored yet (value 0 or less) or when the
            // elapsed milliseconds are within getBid minutes; for example bid "30" allows 30 * 60
            // * 1000 = 1,800,000 ms. A non-numeric bid makes Long.parseLong throw. Counting also
            // stops once isLoadEcpmArou is set.
            if ((ttArou <= 0L || System.currentTimeMillis() - CommonUtils.getMmkvLong("firstLoadRequestArou") <= Long.parseLong(KernelTool.getKKeyTtArou().getBid()) * 60L * 1000L)
                    && !CommonUtils.decodeBooleanWithDefault("isLoadEcpmArou", false)) {
                // The first qualifying call stores the current time as the window start and sets
                // the count to 1, and later calls inside the window add one. After the window
                // closes neither branch runs, so the count stays frozen.
                if (CommonUtils.getMmkvLong("firstLoadRequestArou") > 0L) {
                    int sum0 = CommonUtils.decodeIntWithDefault("firstLoadRequestSumArou", 0);
                    CommonUtils.putValue("firstLoadRequestSumArou", sum0 + 1);
                } else {
                    CommonUtils.putValue("firstLoadRequestArou", System.currentTimeMillis());
                    CommonUtils.putValue("firstLoadRequestSumArou", 1);
                }
            }
        }

        // The behaviors track is independent of the Arou track above, so its absence ends the
        // method only after any Arou counting is done.
        if (KernelTool.getKKeyBehaviors() == null) {
            return;
        }

        long count = CommonUtils.getMmkvLong("firstLoadRequest");
        // Same window rule as the Arou track, measured from "firstLoadRequest" with the behaviors
        // model's bid.
        if (count <= 0L || System.currentTimeMillis() - CommonUtils.getMmkvLong("firstLoadRequest") <= Long.parseLong(KernelTool.getKKeyBehaviors().getBid()) * 60L * 1000L) {
            // Once the behaviors threshold has fired, requests are no longer counted.
            if (CommonUtils.decodeBooleanWithDefault("isLoadEcpm", false)) {
                return;
            }

            if (CommonUtils.getMmkvLong("firstLoadRequest") > 0L) {
                int sum1 = CommonUtils.decodeIntWithDefault("firstLoadRequestSum", 0);
                CommonUtils.putValue("firstLoadRequestSum", sum1 + 1);
            } else {
                CommonUtils.putValue("firstLoadRequest", System.currentTimeMillis());
                CommonUtils.putValue("firstLoadRequestSum", 1);
            }
        }
    }

    /**
     * Feeds one ad price into both tracks. type 1, 2 and 3 select the model's Kppricenew,
     * Qppricenew and Cppricenew range strings, and other values match no range. price is a decimal
     * string handled by AdUtils. Each track fires at most once: its code is committed and its done
     * flag is stored.
     */
    public static void reportPrice(int type, String price) {
        Log.i("上报", "type =" + type + "--price =" + price);
        KernelPriceModel ttArou = KernelTool.getKKeyTtArou();
        if (ttArou != null) {
            Log.i("上报", "Arou type =" + type + "--price =" + price);
            // After the Arou threshold has fired, prices are no longer accumulated, and the only
            // work left is the previous-day check against the stored ttarou_time, which commits
            // "1005".
            if (CommonUtils.decodeBooleanWithDefault("isLoadEcpmArou", false)) {
                // Threshold was reached yesterday: report next-day retention.
                if (TextUtils.equals(formatDate(CommonUtils.getMmkvLong("ttarou_time")), formatDate(System.currentTimeMillis() - 86400000L))) {
                    Log.i("上报", "Arou 次留");
                    KernelTool.commitReport("1005");
                }
            } else {
                // ttarou_time keeps its 0 default unless a threshold fires on this call; the int
                // locals are reused as scratch values further down.
                long ttarou_time = 0;
                int ltEcpm;
                int cppricenew;
                int qppricenew;
                int kppricenew;
                // Prices count only inside the same window that reportRecords uses; once it
                // closes, this track ignores every later price.
                if (CommonUtils.getMmkvLong("firstLoadRequestArou") <= 0L || System.currentTimeMillis() - CommonUtils.getMmkvLong("firstLoadRequestArou") <= Long.parseLong(KernelTool.getKKeyTtArou().getBid()) * 60L * 1000L) {
                    // Sum mode is chosen when getSumPrice parses to a positive number; otherwise
                    // the per-type counter mode below runs. A non-numeric sum makes Long.parseLong
                    // throw.
                    if (KernelTool.getKKeyTtArou().getSumPrice() != null && !KernelTool.getKKeyTtArou().getSumPrice().isEmpty() && Long.parseLong(KernelTool.getKKeyTtArou().getSumPrice()) > 0L) {
                        String sumPriceStr = CommonUtils.getMmkvStringOrEmpty("sumPriceArou");
                        Log.i("上报", "sumPriceArou =" + sumPriceStr);
                        String addPriceArou;
                        // The first stored price becomes the running total, and each later price
                        // is added with AdUtils.add. The total is saved before the comparison so
                        // it carries over to later calls.
                        if (TextUtils.isEmpty(sumPriceStr)) {
                            addPriceArou = price;
                        } else {
                            addPriceArou = AdUtils.add(sumPriceStr, price, 1);
                        }

                        Log.i("上报", "addPriceArou =" + addPriceArou);
                        CommonUtils.putValue("sumPriceArou", addPriceArou);
                        // Fires when the configured sum is not greater than the running total. For
                        // example, with sum "100", prices "60" and then "50" give totals "60" and
                        // "110", and the second call fires.
                        if (!AdUtils.isGreater(AdUtils.multiply(KernelTool.getKKeyTtArou().getSumPrice(), "1", 1), addPriceArou)) {
                            Log.e("上报", LogPrefixBuilder.newBuilder("sumPriceArou:").append(KernelTool.getKKeyTtArou().getSumPrice()).toString());
                            // The done flag and the ttarou_time stamp are written before the
                            // commit, so the previous-day branch can match the next day.
                            CommonUtils.putValue("isLoadEcpmArou", true);
                            ttarou_time = System.currentTimeMillis();
                            CommonUtils.putValue("ttarou_time", ttarou_time);
                            KernelTool.commitReport("1004");
                        }
                    } else {
                        // intPrice stays -1 unless the chosen range string has exactly two
                        // dash-separated parts; for example "50-3" with type 1 gives 50. The part
                        // after the dash is read only in type "1" mode as a required hit count. A
                        // non-integer part makes Integer.parseInt throw.
                        int intPrice = -1;
                        String str;
                        if (type != 1) {
                            if (type != 2) {
                                if (type == 3 && !TextUtils.isEmpty(KernelTool.getKKeyTtArou().getCppricenew()) && KernelTool.getKKeyTtArou().getCppricenew().split("-").length == 2) {
                                    str = KernelTool.getKKeyTtArou().getCppricenew();
                                    intPrice = Integer.parseInt(str.split("-")[0]);
                                }
                            } else if (!TextUtils.isEmpty(KernelTool.getKKeyTtArou().getQppricenew()) && KernelTool.getKKeyTtArou().getQppricenew().split("-").length == 2) {
                                str = KernelTool.getKKeyTtArou().getQppricenew();
                                intPrice = Integer.parseInt(str.split("-")[0]);
                            }
                        } else if (!TextUtils.isEmpty(KernelTool.getKKeyTtArou().getKppricenew()) && KernelTool.getKKeyTtArou().getKppricenew().split("-").length == 2) {
                            str = KernelTool.getKKeyTtArou().getKppricenew();
                            intPrice = Integer.parseInt(str.split("-")[0]);
                        }

                        // Type "0" tallies price hits from all three types into one total. A model
                        // type other than "0" or "1" changes nothing here.
                        if (KernelTool.getKKeyTtArou().getType().equals("0")) {
                            if (intPrice != -1) {
                                String usTime = String.valueOf(intPrice);
                                String times = "1";
                                String uValue = AdUtils.multiply(usTime, times, 1);
                                // A hit is a price that the lower bound does not exceed; with
                                // bound 50, price "62.5" adds one to the counter for the chosen
                                // type, and price "40" adds nothing.
                                if (!AdUtils.isGreater(uValue, price)) {
                                    if (type != 1) {
                                        if (type != 2) {
                                            if (type == 3) {
                                                cppricenew = CommonUtils.decodeIntWithDefault("cppricenewArou", 0);
                                                CommonUtils.putValue("cppricenewArou", cppricenew + 1);
                                            }
                                        } else {
                                            qppricenew = CommonUtils.decodeIntWithDefault("qppricenewArou", 0);
                                            CommonUtils.putValue("qppricenewArou", qppricenew + 1);
                                        }
                                    } else {
                                        kppricenew = CommonUtils.decodeIntWithDefault("kppricenewArou", 0);
                                        CommonUtils.putValue("kppricenewArou", kppricenew + 1);
                                    }
                                }
                            }

                            // The counters are re-read and summed on every call, even when no hit
                            // was added, so the threshold check always sees the stored totals.
                            kppricenew = CommonUtils.decodeIntWithDefault("kppricenewArou", 0);
                            cppricenew = CommonUtils.decodeIntWithDefault("cppricenewArou", 0);
                            ltEcpm = kppricenew + cppricenew;
                            qppricenew = CommonUtils.decodeIntWithDefault("qppricenewArou", 0);
                            ltEcpm += qppricenew;
                            // For example, frequency "5" fires once kppricenewArou, cppricenewArou
                            // and qppricenewArou add up to 5 in any mix, such as 2 + 3 + 0.
                            if (ltEcpm >= Integer.parseInt(KernelTool.getKKeyTtArou().getFrequency())) {
                                CommonUtils.putValue("isLoadEcpmArou", true);
                                ttarou_time = System.currentTimeMillis();
                                CommonUtils.putValue("ttarou_time", ttarou_time);
                                Log.i("上报", "Arou 门槛0");
                                KernelTool.commitReport("1004");
                            }
                        } else if (KernelTool.getKKeyTtArou().getType().equals("1")) {
                            if (intPrice != -1) {
                                String usTime = String.valueOf(intPrice);
                                String times = "1";
                                String uValue = AdUtils.multiply(usTime, times, 1);
                                if (!AdUtils.isGreater(uValue, price)) {
                                    if (type != 1) {
                                        if (type != 2) {
                                            if (type == 3) {
                                                cppricenew = CommonUtils.decodeIntWithDefault("cppricenew1Arou", 0);
                                                CommonUtils.putValue("cppricenew1Arou", cppricenew + 1);
                                            }
                                        } else {
                                            qppricenew = CommonUtils.decodeIntWithDefault("qppricenew1Arou", 0);
                                            CommonUtils.putValue("qppricenew1Arou", qppricenew + 1);
                                        }
                                    } else {
                                        kppricenew = CommonUtils.decodeIntWithDefault("kppricenew1Arou", 0);
                                        CommonUtils.putValue("kppricenew1Arou", kppricenew + 1);
                                    }
                                }
                            }

                            // Here the gate is the number of load requests that reportRecords
                            // counted, not the number of price hits; cppricenew is only reused as
                            // a scratch variable.
                            cppricenew = CommonUtils.decodeIntWithDefault("firstLoadRequestSumArou", 0);
                            if (cppricenew >= Integer.parseInt(KernelTool.getKKeyTtArou().getFrequency())) {
                                boolean kppEcpm;
                                boolean cppEcpm;
                                // Each range's second part is the minimum hit count for that type.
                                // For example, "50-3" needs kppricenew1Arou to reach 3, so 2 gives
                                // false and 3 gives true. An empty or malformed range counts as
                                // met.
                                if (TextUtils.isEmpty(KernelTool.getKKeyTtArou().getKppricenew()) || KernelTool.getKKeyTtArou().getKppricenew().split("-").length != 2) {
                                    kppEcpm = true;
                                } else {
                                    str = KernelTool.getKKeyTtArou().getKppricenew();
                                    qppricenew = Integer.parseInt(str.split("-")[1]);
                                    kppricenew = CommonUtils.decodeIntWithDefault("kppricenew1Arou", 0);
                                    kppEcpm = kppricenew >= qppricenew;
                                }

                                if (TextUtils.isEmpty(KernelTool.getKKeyTtArou().getCppricenew()) || KernelTool.getKKeyTtArou().getCppricenew().split("-").length != 2) {
                                    cppEcpm = true;
                                } else {
                                    str = KernelTool.getKKeyTtArou().getCppricenew();
                                    qppricenew = Integer.parseInt(str.split("-")[1]);
                                    kppricenew = CommonUtils.decodeIntWithDefault("cppricenew1Arou", 0);
                                    cppEcpm = kppricenew >= qppricenew;
                                }

                                boolean qppEcpm;
                                if (TextUtils.isEmpty(KernelTool.getKKeyTtArou().getQppricenew()) || KernelTool.getKKeyTtArou().getQppricenew().split("-").length != 2) {
                                    qppEcpm = true;
                                } else {
                                    str = KernelTool.getKKeyTtArou().getQppricenew();
                                    qppricenew = Integer.parseInt(str.split("-")[1]);
                                    kppricenew = CommonUtils.decodeIntWithDefault("qppricenew1Arou", 0);
                                    qppEcpm = kppricenew >= qppricenew;
                                }

                                // All three per-type checks must hold. If no range is configured,
                                // all three are true and the code fires as soon as the request
                                // count reaches frequency.
                                if (kppEcpm && cppEcpm && qppEcpm) {
                                    CommonUtils.putValue("isLoadEcpmArou", true);
                                    ttarou_time = System.currentTimeMillis();
                                    CommonUtils.putValue("ttarou_time", ttarou_time);
                                    Log.i("上报", "Arou 门槛1");
                                    KernelTool.commitReport("1004");
                                }
                            }
                        }
                    }
                }
            }
        }

        // The behaviors track runs after the Arou track whatever that track did. Unlike the Arou
        // track, it stores no fire time and commits no previous-day code; its only code is "1000".
        KernelPriceModel mKKeyBehaviors = KernelTool.getKKeyBehaviors();
        if (mKKeyBehaviors != null) {
            // Returning here ends the method, and the Arou work above has already run by this
            // point.
            if (CommonUtils.decodeBooleanWithDefault("isLoadEcpm", false)) {
                return;
            }

            long time = CommonUtils.getMmkvLong("firstLoadRequest");
            // Same window rule as the Arou track, measured from "firstLoadRequest" with the
            // behaviors model's bid.
            if (time <= 0L || System.currentTimeMillis() - CommonUtils.getMmkvLong("firstLoadRequest") <= Long.parseLong(KernelTool.getKKeyBehaviors().getBid()) * 60L * 1000L) {
                // Sum mode when the behaviors getSumPrice is a positive number; otherwise counter
                // mode runs.
                if (KernelTool.getKKeyBehaviors().getSumPrice() != null && !KernelTool.getKKeyBehaviors().getSumPrice().isEmpty() && Long.parseLong(KernelTool.getKKeyBehaviors().getSumPrice()) > 0L) {
                    String sumPriceStr = CommonUtils.getMmkvStringOrEmpty("sumPrice");
                    Log.i("上报", "sumPrice =" + sumPriceStr);
                    String addPrice;
                    // The running total lives under "sumPrice" and grows by each price within the
                    // window.
                    if (TextUtils.isEmpty(sumPriceStr)) {
                        addPrice = price;
                    } else {
                        addPrice = AdUtils.add(sumPriceStr, price, 1);
                    }

                    Log.i("上报", "addPrice =" + addPrice);
                    CommonUtils.putValue("sumPrice", addPrice);
                    // Fires when the configured sum is not greater than the running total; the
                    // done flag is set before the commit, so later calls return early.
                    if (!AdUtils.isGreater(AdUtils.multiply(KernelTool.getKKeyBehaviors().getSumPrice(), "1", 1), addPrice)) {
                        Log.e("上报", LogPrefixBuilder.newBuilder("sumPrice: ").append(KernelTool.getKKeyBehaviors().getSumPrice()).toString());
                        CommonUtils.putValue("isLoadEcpm", true);
                        KernelTool.commitReport("1000");
                    }
                } else {
                    // Parses the lower bound from the chosen range string exactly as the Arou
                    // track does, leaving -1 when no usable range exists.
                    int intPrice = -1;
                    String str;
                    if (type != 1) {
                        if (type != 2) {
                            if (type == 3 && !TextUtils.isEmpty(KernelTool.getKKeyBehaviors().getCppricenew()) && KernelTool.getKKeyBehaviors().getCppricenew().split("-").length == 2) {
                                str = KernelTool.getKKeyBehaviors().getCppricenew();
                                intPrice = Integer.parseInt(str.split("-")[0]);
                            }
                        } else if (!TextUtils.isEmpty(KernelTool.getKKeyBehaviors().getQppricenew()) && KernelTool.getKKeyBehaviors().getQppricenew().split("-").length == 2) {
                            str = KernelTool.getKKeyBehaviors().getQppricenew();
                            intPrice = Integer.parseInt(str.split("-")[0]);
                        }
                    } else if (!TextUtils.isEmpty(KernelTool.getKKeyBehaviors().getKppricenew()) && KernelTool.getKKeyBehaviors().getKppricenew().split("-").length == 2) {
                        str = KernelTool.getKKeyBehaviors().getKppricenew();
                        intPrice = Integer.parseInt(str.split("-")[0]);
                    }

                    // Type "0" adds hits to the plain counters "kppricenew", "qppricenew" and
                    // "cppricenew".
                    if (KernelTool.getKKeyBehaviors().getType().equals("0")) {
                        if (intPrice != -1) {
                            String uValue = AdUtils.multiply(String.valueOf(intPrice), "1", 1);
                            if (!AdUtils.isGreater(uValue, price)) {
                                if (type != 1) {
                                    if (type != 2) {
                                        if (type == 3) {
                                            int cppricenew = CommonUtils.decodeIntWithDefault("cppricenew", 0);
                                            CommonUtils.putValue("cppricenew", cppricenew + 1);
                                        }
                                    } else {
                                        int qppricenew = CommonUtils.decodeIntWithDefault("qppricenew", 0);
                                        CommonUtils.putValue("qppricenew", qppricenew + 1);
                                    }
                                } else {
                                    int kppricenew = CommonUtils.decodeIntWithDefault("kppricenew", 0);
                                    CommonUtils.putValue("kppricenew", kppricenew + 1);
                                }
                            }
                        }

                        // The summed hits of all three types are compared against frequency on
                        // every call, whether or not this price counted as a hit.
                        int kppricenew = CommonUtils.decodeIntWithDefault("kppricenew", 0);
                        int cppricenew = CommonUtils.decodeIntWithDefault("cppricenew", 0);
                        int sumCount = kppricenew + cppricenew;
                        int qppricenew = CommonUtils.decodeIntWithDefault("qppricenew", 0);
                        sumCount += qppricenew;
                        if (sumCount >= Integer.parseInt(KernelTool.getKKeyBehaviors().getFrequency())) {
                            CommonUtils.putValue("isLoadEcpm", true);
                            KernelTool.commitReport("1000");
                        }
                    } else if (KernelTool.getKKeyBehaviors().getType().equals("1")) {
                        if (intPrice != -1) {
                            String uValue = AdUtils.multiply(String.valueOf(intPrice), "1", 1);
                            if (!AdUtils.isGreater(uValue, price)) {
                                if (type != 1) {
                                    if (type != 2) {
                                        if (type == 3) {
                                            int cppricenew = CommonUtils.decodeIntWithDefault("cppricenew1", 0);
                                            CommonUtils.putValue("cppricenew1", cppricenew + 1);
                                        }
                                    } else {
                                        int qppricenew = CommonUtils.decodeIntWithDefault("qppricenew1", 0);
                                        CommonUtils.putValue("qppricenew1", qppricenew + 1);
                                    }
                                } else {
                                    int kppricenew = CommonUtils.decodeIntWithDefault("kppricenew1", 0);
                                    CommonUtils.putValue("kppricenew1", kppricenew + 1);
                                }
                            }
                        }

                        // The gate is the request count from reportRecords under
                        // "firstLoadRequestSum".
                        int sum = CommonUtils.decodeIntWithDefault("firstLoadRequestSum", 0);
                        if (sum >= Integer.parseInt(KernelTool.getKKeyBehaviors().getFrequency())) {
                            boolean kppEcpm;
                            boolean cppEcpm;
                            int need;
                            int need1;
                            // need1 is the required hit count from the part after the dash, and
                            // need is the stored tally. A missing or malformed range counts as
                            // met.
                            if (TextUtils.isEmpty(KernelTool.getKKeyBehaviors().getKppricenew()) || KernelTool.getKKeyBehaviors().getKppricenew().split("-").length != 2) {
                                kppEcpm = true;
                            } else {
                                str = KernelTool.getKKeyBehaviors().getKppricenew();
                                need1 = Integer.parseInt(str.split("-")[1]);
                                need = CommonUtils.decodeIntWithDefault("kppricenew1", 0);
                                kppEcpm = need >= need1;
                            }

                            if (TextUtils.isEmpty(KernelTool.getKKeyBehaviors().getCppricenew()) || KernelTool.getKKeyBehaviors().getCppricenew().split("-").length != 2) {
                                cppEcpm = true;
                            } else {
                                str = KernelTool.getKKeyBehaviors().getCppricenew();
                                need1 = Integer.parseInt(str.split("-")[1]);
                                need = CommonUtils.decodeIntWithDefault("cppricenew1", 0);
                                cppEcpm = need >= need1;
                            }

                            boolean qppEcpm;
                            if (TextUtils.isEmpty(KernelTool.getKKeyBehaviors().getQppricenew()) || KernelTool.getKKeyBehaviors().getQppricenew().split("-").length != 2) {
                                qppEcpm = true;
                            } else {
                                str = KernelTool.getKKeyBehaviors().getQppricenew();
                                need1 = Integer.parseInt(str.split("-")[1]);
                                need = CommonUtils.decodeIntWithDefault("qppricenew1", 0);
                                qppEcpm = need >= need1;
                            }

                            // Fires only when every configured range has reached its required hit
                            // count.
                            if (kppEcpm && cppEcpm && qppEcpm) {
                                CommonUtils.putValue("isLoadEcpm", true);
                                KernelTool.commitReport("1000");
                            }
                        }
                    }
                }
            }
        }
    }
}
