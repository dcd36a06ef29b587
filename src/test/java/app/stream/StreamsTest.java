/*
 * Tests two input stream wrappers. MarkLimitInputStream lets only n bytes be read or skipped after
 * mark(n), until reset. PooledInputStream keeps exceptions instead of throwing them, and release
 * returns it to a static pool for obtain to reuse.
 */
package app.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamsTest {

    /**
     * Byte i holds the value i, so each value read equals its offset in the stream.
     */
    static InputStream bytes(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) i;
        }
        return new ByteArrayInputStream(b);
    }

    @Test
    public void markLimitCapsReadsUntilReset() throws IOException {
        MarkLimitInputStream in = new MarkLimitInputStream(bytes(20));
        assertEquals(20, in.available());
        // mark(5) drops available from 20 to 5. One read, two skipped and two bulk-read bytes use
        // up the limit, so read then gives -1 and skip gives 0.
        in.mark(5);
        assertEquals(5, in.available());
        assertEquals(0, in.read());
        assertEquals(2, in.skip(2));
        assertEquals(2, in.read(new byte[64], 0, 64));
        assertEquals(-1, in.read());
        assertEquals(0, in.skip(1));

        // reset goes back to the marked start and lifts the cap, so all 20 bytes can be read
        // again.
        in.reset();
        assertEquals(20, in.available());
        assertEquals(20, in.read(new byte[64], 0, 64));
    }

    @Test
    public void pooledStreamStoresFailuresAndIsReused() {
        // The pool is static and outlives each test, so it is emptied to make obtain hand out a
        // fresh instance.
        PooledInputStream.POOL.clear();
        InputStream failing = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("broken");
            }

            @Override
            public long skip(long n) throws IOException {
                throw new IOException("broken skip");
            }
        };
        PooledInputStream pooled = PooledInputStream.obtain(failing);
        // A throwing skip yields 0 and a throwing read yields -1; each new exception replaces the
        // kept one.
        assertEquals(0, pooled.skip(3));
        assertEquals("broken skip", pooled.getException().getMessage());
        assertEquals(-1, pooled.read());
        assertEquals("broken", pooled.getException().getMessage());

        // release clears the kept exception and pools the instance, so the next obtain returns
        // that same object wrapping the new stream.
        pooled.release();
        assertNull(pooled.getException());
        PooledInputStream again = PooledInputStream.obtain(bytes(3));
        assertSame(pooled, again);
        assertEquals(0, again.read());
        assertEquals(2, again.read(new byte[8]));
    }
}
