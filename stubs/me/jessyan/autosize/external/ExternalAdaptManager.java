/*
 * Stand-in for AndroidAutoSize (me.jessyan.autosize): the activities whose screen adaptation is
 * cancelled.
 */
package me.jessyan.autosize.external;

import java.util.ArrayList;
import java.util.List;

public final class ExternalAdaptManager {
    /**
     * Nothing in this stub reads this list back, while AndroidAutoSize skips density rewriting for
     * the activities in it.
     */
    private final List<String> cancelAdaptList = new ArrayList<>();

    public synchronized ExternalAdaptManager addCancelAdaptOfActivity(Class<?> targetClass) {
        if (!cancelAdaptList.contains(targetClass.getCanonicalName())) {
            cancelAdaptList.add(targetClass.getCanonicalName());
        }
        return this;
    }

}
