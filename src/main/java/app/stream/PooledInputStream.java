/*
 * Reusable wrapper that forwards each call to an inner stream and keeps a shared, synchronized
 * pool of wrappers. obtain takes a pooled instance, or makes a new one if the pool is empty, and
 * points it at the given stream. release clears it and puts it back. The read and skip methods
 * catch IOException, store it and report end of stream or zero instead. Callers must therefore
 * check getException after reading to tell a failure from a real end.
 */
package app.stream;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public class PooledInputStream extends InputStream {
    public static final Queue<PooledInputStream> POOL = Utils.createQueue(0);

    public InputStream stream;
    /**
     * Last IOException caught by read or skip. It is null until one occurs, a later failure
     * overwrites an earlier one, and release sets it back to null.
     */
    public IOException exception;

    @NonNull
    public static PooledInputStream obtain(@NonNull InputStream toWrap) {
        PooledInputStream result;
        synchronized (POOL) {
            result = POOL.poll();
        }
        if (result == null) {
            result = new PooledInputStream();
        }
        result.setStream(toWrap);
        return result;
    }

    @Override
    public int available() throws IOException {
        return stream.available();
    }

    @Nullable
    public IOException getException() {
        return exception;
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }

    public void setStream(@NonNull InputStream toWrap) {
        stream = toWrap;
    }

    @Override
    public void mark(int readLimit) {
        stream.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public int read(byte[] buffer) {
        try {
            return stream.read(buffer);
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }

    /**
     * Does not close the inner stream. Afterwards stream is null, so any call on this instance
     * throws NullPointerException until obtain hands it out with a new stream.
     */
    public void release() {
        exception = null;
        stream = null;
        synchronized (POOL) {
            POOL.offer(this);
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        stream.reset();
    }

    @Override
    public long skip(long byteCount) {
        try {
            return stream.skip(byteCount);
        } catch (IOException e) {
            exception = e;
            return 0;
        }
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        try {
            return stream.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }

    @Override
    public int read() {
        try {
            return stream.read();
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }
}
