// Stand-in for an internal of the dynamic ad-template engine (not served by any registry): a load error's code and message.
package com.ixtavio.mob.template.dynamic.engine.error;

public class LoadError {
    private final int code;
    private final String message;

    public LoadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
