// Stand-in for an internal of the MiMo ad SDK (not served by any registry): a step's value or failure.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

public class StepResult<T> {
    public final T value;
    public final DiagnosisStep failedStep;
    public final String message;

    private StepResult(T value, DiagnosisStep failedStep, String message) {
        this.value = value;
        this.failedStep = failedStep;
        this.message = message;
    }

    public static <T> StepResult<T> success(T value) {
        return new StepResult<>(value, null, null);
    }

    public static <T> StepResult<T> failure(DiagnosisStep step, String message) {
        return new StepResult<>(null, step, message);
    }

    public boolean isSuccess() {
        return failedStep == null;
    }
}
