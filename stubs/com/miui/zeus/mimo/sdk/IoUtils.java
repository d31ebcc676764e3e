// Stand-in for an internal of the MiMo ad SDK (not served by any registry): stream and mime helpers.
package com.miui.zeus.mimo.sdk;

import android.webkit.MimeTypeMap;

import java.io.IOException;
import java.io.InputStream;

public class IoUtils {
    public static String guessMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
