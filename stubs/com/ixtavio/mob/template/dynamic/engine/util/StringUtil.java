// Stand-in for an internal of the dynamic ad-template engine (not served by any registry): text of an object for logs.
package com.ixtavio.mob.template.dynamic.engine.util;

public class StringUtil {
    public static String stringify(Object value) {
        return String.valueOf(value);
    }
}
