// Stand-in for an internal of the MiMo ad SDK (not served by any registry): diagnosis steps.
package com.miui.zeus.mimo.sdk.diagnosis;

public enum DiagnosisStep {
    KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE
}
