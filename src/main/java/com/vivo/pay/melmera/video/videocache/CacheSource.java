/*
 * Video cache byte source that is opened at an offset, read into buffers, measured and closed.
 */
package com.vivo.pay.melmera.video.videocache;

public interface CacheSource {

    void open(final long offset) throws ProxyCacheException;

    void close() throws ProxyCacheException;

    long length() throws ProxyCacheException;

    int read(byte[] buffer) throws ProxyCacheException;
}
