// Stand-in for an internal of the MiMo ad SDK (not served by any registry): a diagnosis result.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

public interface DiagnosisResult {
    DiagnosisStep getStep();
}
