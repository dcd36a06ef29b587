/*
 * Wraps a stream so that after mark(n) at most n bytes can be read or skipped before reset. mark
 * stores the budget in markLimit. Every read and skip clips its request with getBytesToRead, then
 * charges the bytes it took with afterRead. reset clears the budget, so reads pass through
 * unchanged again.
 */
package app.stream;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MarkLimitInputStream extends FilterInputStream {
    /**
     * Bytes still allowed since the last mark. Integer.MIN_VALUE means no mark is active, so no
     * limit applies and available reports the inner stream's count.
     */
    public int markLimit = Integer.MIN_VALUE;

    public MarkLimitInputStream(@NonNull InputStream in) {
        super(in);
    }

    @Override public int available() throws IOException {
        if (markLimit == Integer.MIN_VALUE) {
            return super.available();
        }

        return Math.min(markLimit, super.available());
    }

    /**
     * Clips a request to the remaining budget. After mark(10), a request for 64 yields 10. At a
     * budget of 0 it yields -1, which the read methods turn into end of stream and skip turns into
     * 0.
     */
    public final long getBytesToRead(long numBytes) {
        if (markLimit == 0) {
            return -1;
        }

        if (markLimit != Integer.MIN_VALUE && numBytes > markLimit) {
            return markLimit;
        }

        return numBytes;
    }

    public final void afterRead(long bytesRead) {
        if (markLimit != Integer.MIN_VALUE && bytesRead != -1) {
            markLimit -= bytesRead;
        }
    }

    @Override
    public synchronized void mark(int readlimit) {
        super.mark(readlimit);
        this.markLimit = readlimit;
    }

    @Override public int read() throws IOException {
        if (getBytesToRead(1) == -1) {
            return -1;
        }

        int result = super.read();
        afterRead(1);
        return result;
    }

    @Override public synchronized void reset() throws IOException {
        super.reset();
        markLimit = Integer.MIN_VALUE;
    }

    @Override public long skip(long byteCount) throws IOException {
        long bytesToRead = getBytesToRead(byteCount);
        if (bytesToRead == -1) {
            return 0;
        }

        long bytesRead = super.skip(bytesToRead);
        afterRead(bytesRead);
        return bytesRead;
    }

    @Override
    public int read(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int bytesToRead = (int) getBytesToRead(byteCount);
        if (bytesToRead == -1) {
            return -1;
        }

        int bytesRead = super.read(buffer, byteOffset, bytesToRead);
        afterRead(bytesRead);
        return bytesRead;
    }
}
