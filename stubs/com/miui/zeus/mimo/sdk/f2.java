// Stand-in for an internal of the MiMo ad SDK (not served by any registry): its disk LRU cache (renamed members), handed on to Glide's DiskLruCache.
package com.miui.zeus.mimo.sdk;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

public class f2 {
    private final DiskLruCache cache;

    private f2(DiskLruCache cache) {
        this.cache = cache;
    }

    /** Opens the cache in a directory. */
    public static f2 a(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new f2(DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    /** Starts an edit; null while another edit of the key is open. */
    public b a(String key) throws IOException {
        DiskLruCache.Editor editor = cache.edit(key);
        return editor == null ? null : new b(editor);
    }

    /** The committed entry, or null. */
    public d b(String key) throws IOException {
        DiskLruCache.Value value = cache.get(key);
        return value == null ? null : new d(value);
    }

    /** Flushes the journal. */
    public void e() throws IOException {
        cache.flush();
    }

    public static class b {
        private final DiskLruCache.Editor editor;

        b(DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        /** The path to write value i to. */
        public String a(int index) throws IOException {
            return editor.getFile(index).getPath();
        }

        /** Commits. */
        public void b() throws IOException {
            editor.commit();
        }

        /** Aborts. */
        public void a() throws IOException {
            editor.abort();
        }
    }

    public static class d {
        private final DiskLruCache.Value value;

        d(DiskLruCache.Value value) {
            this.value = value;
        }

        /** The path of committed value i. */
        public String a(int index) {
            return value.getFile(index).getPath();
        }

        public void close() {
        }
    }
}
