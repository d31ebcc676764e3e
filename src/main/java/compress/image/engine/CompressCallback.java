/*
 * Receives onStart first, then either onSuccess or onError, all posted by ImageCompressor.launch.
 */
package compress.image.engine;

import java.io.File;

/** What ImageCompressor reports, on the main thread: the start, the compressed file, or the error. */
public interface CompressCallback {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
