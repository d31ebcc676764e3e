/*
 * Wraps a DiskLruCache that keeps one value file per entry and hands out file paths for writing
 * and reading cached content. A write takes two calls: read(key) opens an editor, registers it in
 * editors under the raw key and returns the path the caller should write to. commit(key, success)
 * then looks that editor up again and either commits or aborts it. take(key) returns the path of
 * an already committed entry, while getFilePath builds a path from cacheDir without touching the
 * cache at all.
 */
package com.miui.zeus.mimo.sdk;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import u318aqtu255u317eu3184.u3184u3beObnpu317e.pmu401vgo.pmu401vgo.pmu401vgo;

public class DiskCache implements CacheStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag passed to LogUtils.logException when read or take catch an exception.
     */
    public static final String logTag = mimo_1011.s.s.s.d(new byte[]{}, "");

    public String cacheDir;
    /**
     * Each method checks this for null and returns null or a failure result instead of using it.
     */
    public DiskLruCache cache;
    /**
     * Pending writes, keyed by the caller's raw key rather than its hash. read adds an entry and
     * commit removes it, so a key holds at most one registered editor at a time.
     */
    public ConcurrentHashMap<String, DiskLruCache.Editor> editors = new ConcurrentHashMap<>();

    public static DiskCache create(String cacheDir, long cacheMaxBytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cacheDir, new Long(cacheMaxBytes)}, null,
                changeQuickRedirect, true, 2286, new Class[]{String.class, long.class}, DiskCache.class);
        if (result.isSupported) {
            return (DiskCache) result.result;
        }
        try {
            DiskCache cache = new DiskCache();
            cache.cacheDir = cacheDir;
            // Opens the directory with app version 1 and one value per entry, capped at
            // cacheMaxBytes. Any exception makes create return null, so callers must null-check
            // the returned cache.
            cache.cache = DiskLruCache.open(new File(cacheDir), 1, 1, cacheMaxBytes);
            return cache;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Starts a write rather than reading. cache.edit returns null while the entry is already being
     * edited, and putIfAbsent returns the existing editor when this key already has one
     * registered; in both cases read returns null. A non-null path therefore means the caller now
     * holds the pending write and must finish it with commit.
     */
    @Override
    public String read(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2287,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            if (cache == null) {
                return null;
            }
            String keyHash = hashKey(key);
            DiskLruCache.Editor editor = cache.edit(keyHash);
            if (editor != null) {
                DiskLruCache.Editor e = editors.putIfAbsent(key, editor);
                if (e == null) {
                    // Index 0 is the only value file, since the cache was opened with one value
                    // per entry.
                    return editor.getFile(0).getPath();
                }
            }
        } catch (Exception e) {
            LogUtils.logException(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }
        return null;
    }

    /**
     * Looks up a committed entry. cache.get returns null when no committed value exists for the
     * hash, leaving json null; otherwise the path of the entry's single value file is returned.
     * Exceptions are logged and also yield null.
     */
    @Override
    public String take(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2289,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String json = null;
        try {
            if (cache == null) {
                return null;
            }
            String keyHash = hashKey(key);
            DiskLruCache.Value snapshot = cache.get(keyHash);
            if (snapshot != null) {
                json = snapshot.getFile(0).getPath();
                cache.flush();
            }
        } catch (Exception e) {
            LogUtils.logException(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }
        return json;
    }

    /**
     * Combines cacheDir with toFileName without consulting the cache, so the file at this path may
     * not exist.
     */
    public String getFilePath(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2291,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return new File(cacheDir, toFileName(key)).getPath();
    }

    /**
     * Finishes the write that read started for this key. The editor is removed from editors before
     * it is committed. A second commit for the same key therefore finds nothing and reports
     * success, and so does a key that never went through read.
     */
    @Override
    public StepResult<Boolean> commit(String key, final boolean success) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Byte(success ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 2288, new Class[]{String.class, boolean.class}, StepResult.class);
        if (result.isSupported) {
            return (StepResult) result.result;
        }
        DiskLruCache.Editor editor = editors.get(key);
        editors.remove(key);
        if (editor != null) {
            try {
                // true publishes the written file as the entry's value; false discards the write,
                // which leaves any earlier committed value in place.
                if (success) {
                    editor.commit();
                } else {
                    editor.abort();
                }
                if (cache == null) {
                    return StepResult.failure(DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE,
                            mimo_1011.s.s.s.d(new byte[]{}, ""));
                }
                cache.flush();
            } catch (Exception e) {
                // Exceptions from commit, abort or flush become a failure tagged with the
                // commit-file step, with the exception message appended to the text.
                return StepResult.failure(DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE,
                        mimo_1011.s.s.s.d(new byte[]{}, "") + e.getMessage());
            }
        }
        return StepResult.success(Boolean.TRUE);
    }

    @Override
    public String toFileName(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2290,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The name starts from the same hash that serves as the cache key and is then extended by
        // the helper call.
        String keyHash = hashKey(key);
        StringBuilder builder = new StringBuilder().append(keyHash);
        return pmu401vgo.Ф0ㆅㆅЙt(new byte[]{28, 82}, "", builder);
    }

    /**
     * read, take, commit and toFileName all derive their key from this one hash, so they agree on
     * the entry for a given caller key.
     */
    private String hashKey(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2292,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return HashUtils.hash(key);
    }
}
