/*
 * Streams a remote resource over HttpURLConnection from a byte offset and keeps its URL, total
 * length and MIME type in a SourceInfo that is saved through SourceInfoStorage. A constructor
 * reuses the stored SourceInfo for the URL if there is one; otherwise it starts with a placeholder
 * whose length Integer.MIN_VALUE means unknown. getLength and getMime fetch missing metadata
 * lazily with a separate short request. open starts the real stream and records the fresh length
 * and MIME type, read pulls bytes from that stream, and close disconnects it. Every request goes
 * through openConnection, which adds injected headers, an offset header and timeouts, and follows
 * redirects itself.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import mimo_1011.strings.cipher.XorCipher;
import runtime.support.inline.helper.LogPrefixBuilder;

public class HttpUrlSource implements HttpSource {
    /**
     * Five redirects are followed; a sixth throws ProxyCacheException.
     */
    public static final int MAX_REDIRECTS = 5;
    public static final int CONNECT_TIMEOUT = 15000;
    public static final int READ_TIMEOUT = 30000;
    public static final int LONG_TIMEOUT = 20000;
    public HttpURLConnection connection;
    public InputStream inputStream;

    public final SourceInfoStorage storage;
    public final HeaderInjector headerInjector;
    public SourceInfo sourceInfo;

    public HttpUrlSource(String url) {
        this(url, StorageFactory.create());
    }

    public HttpUrlSource(String url, SourceInfoStorage sourceInfoStorage) {
        this(url, sourceInfoStorage, new EmptyHeaderInjector());
    }

    public HttpUrlSource(String url, SourceInfoStorage storage, HeaderInjector headerInjector) {
        this.storage = Preconditions.checkNotNull(storage);
        this.headerInjector = Preconditions.checkNotNull(headerInjector);
        SourceInfo sourceInfo = storage.get(url);
        this.sourceInfo = sourceInfo != null ? sourceInfo :
                new SourceInfo(url, Integer.MIN_VALUE, IoUtils.guessMimeType(url));
    }

    /**
     * Shares the storage, the header injector and the same SourceInfo reference, but not the
     * connection or stream, so the copy must be opened itself before read.
     */
    public HttpUrlSource(HttpUrlSource source) {
        this.sourceInfo = source.sourceInfo;
        this.storage = source.storage;
        this.headerInjector = source.headerInjector;
    }

    public synchronized String getMime() throws ProxyCacheException {
        // A null or empty MIME type triggers a metadata request. If that request fails, the old
        // value, possibly empty, is returned.
        if (TextUtils.isEmpty(sourceInfo.mime)) {
            fetchContentInfo();
        }
        return sourceInfo.mime;
    }

    @Override
    public synchronized long getLength() throws ProxyCacheException {
        // If the metadata request fails, Integer.MIN_VALUE is returned. If the response has no
        // length header, -1 is stored, and since -1 is not the sentinel, later calls do not fetch
        // again.
        if (sourceInfo.length == Integer.MIN_VALUE) {
            fetchContentInfo();
        }
        return sourceInfo.length;
    }

    @Override
    public void open(long offset) throws ProxyCacheException {
        try {
            // A timeout of -1 selects the 15 s connect and 30 s read defaults, and a null method
            // leaves the connection's default GET.
            connection = openConnection(offset, -1, null);
            String mime = connection.getContentType();
            inputStream = new BufferedInputStream(connection.getInputStream(), 8192);
            long length = readSourceAvailableBytes(connection, offset, connection.getResponseCode());
            this.sourceInfo = new SourceInfo(sourceInfo.url, length, mime);
            this.storage.put(sourceInfo.url, sourceInfo);
        } catch (Exception e) {
            throw new ProxyCacheException(XorCipher.decodeXor(new byte[]{}, "") + sourceInfo.url + XorCipher.decodeXor(new byte[]{}, "") + offset, e);
        }
    }

    @Override
    public void close() throws ProxyCacheException {
        try {
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Errors from disconnect surface unchecked instead of as ProxyCacheException.
            throw new RuntimeException(e);
        }
    }

    public String getUrl() {
        return sourceInfo.url;
    }

    @Override
    public int read(byte[] buffer) throws ProxyCacheException {
        // open must have succeeded first; otherwise the stream is null and reading throws.
        if (this.inputStream == null) {
            StringBuilder message = new StringBuilder()
                    .append(XorCipher.decodeXor(new byte[]{}, "")).append(sourceInfo.url);
            throw new ProxyCacheException(LogPrefixBuilder.appendAndBuild(new byte[]{}, "", message));
        }

        int n;
        try {
            // Fills at most buffer.length bytes and returns -1 at end of stream.
            n = this.inputStream.read(buffer, 0, buffer.length);
        } catch (Exception e) {
            throw new ProxyCacheException(XorCipher.decodeXor(new byte[]{}, "") + sourceInfo.url, e);
        }
        return n;
    }

    private long readSourceAvailableBytes(HttpURLConnection connection, long offset, int responseCode)
            throws IOException {
        long contentLength = readContentLength(connection);
        // On 200 the body is the whole resource. On 206 the body starts at offset, so 4000
        // remaining bytes at offset 1000 give a total of 5000. Any other code keeps the previously
        // known length.
        return responseCode == HttpURLConnection.HTTP_OK ? contentLength
                : responseCode == HttpURLConnection.HTTP_PARTIAL ?
                contentLength + offset : sourceInfo.length;
    }

    private long readContentLength(HttpURLConnection connection) {
        String contentLengthValue = connection.getHeaderField(XorCipher.decodeXor(new byte[]{}, ""));
        // A missing header gives -1, and a non-numeric value throws NumberFormatException.
        return contentLengthValue == null ? -1 : Long.parseLong(contentLengthValue);
    }

    private void fetchContentInfo() throws ProxyCacheException {
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        try {
            // Uses a 10 s connect and read timeout. The input stream is opened only so that it can
            // be closed in finally together with the connection.
            urlConnection = openConnection(0, 10000, null);
            long length = readContentLength(urlConnection);
            String cType = urlConnection.getContentType();
            inputStream = urlConnection.getInputStream();
            this.sourceInfo = new SourceInfo(this.sourceInfo.url, length, cType);
            this.storage.put(this.sourceInfo.url, this.sourceInfo);
        } catch (IOException e) {
            // Failures leave the current source info unchanged
        } finally {
            IoUtils.closeQuietly(inputStream);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private HttpURLConnection openConnection(long offset, int timeout, String method)
            throws IOException, ProxyCacheException {
        HttpURLConnection connection;
        boolean isRedirect;
        int redirectCount = 0;
        String url = this.sourceInfo.url;
        do {
            // Each hop opens a new connection and injects headers for that hop's URL, so redirect
            // targets receive them too.
            connection = (HttpURLConnection) new URL(url).openConnection();
            addRequestHeaders(connection, url);

            if (offset > 0) {
                StringBuilder headerValue = new StringBuilder()
                        .append(XorCipher.decodeXor(new byte[]{}, "")).append(offset);
                String value = LogPrefixBuilder.appendAndBuild(new byte[]{}, "", headerValue);
                connection.setRequestProperty(XorCipher.decodeXor(new byte[]{}, ""), value);
            }

            if (timeout > 0) {
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
            } else {
                connection.setConnectTimeout(HttpUrlSource.CONNECT_TIMEOUT);
                connection.setReadTimeout(HttpUrlSource.READ_TIMEOUT);
            }

            if (null != method) {
                connection.setRequestMethod(method);
            }

            // Reading the code sends the request. Only 301, 302 and 303 are followed; every other
            // status, 307 and 308 included, is returned to the caller.
            int code = connection.getResponseCode();
            isRedirect = code == HttpURLConnection.HTTP_MOVED_PERM
                    || code == HttpURLConnection.HTTP_MOVED_TEMP || code == HttpURLConnection.HTTP_SEE_OTHER;
            if (isRedirect) {
                // The next URL is taken from a response header. A missing header leaves url null,
                // and the next new URL call then throws.
                url = connection.getHeaderField(XorCipher.decodeXor(new byte[]{}, ""));
                redirectCount++;
                connection.disconnect();
            }
            if (redirectCount > MAX_REDIRECTS) {
                throw new ProxyCacheException(
                        LogPrefixBuilder.appendAndBuildWithInt(new byte[]{}, "", new StringBuilder(), redirectCount));
            }
        } while (isRedirect);
        return connection;
    }

    private void addRequestHeaders(HttpURLConnection connection, String url) {
        Map<String, String> injectedHeaders = headerInjector.addHeaders(url);
        for (Map.Entry<String, String> header : injectedHeaders.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
    }
}
