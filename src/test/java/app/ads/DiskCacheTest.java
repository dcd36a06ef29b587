package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class DiskCacheTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsBackStoredStringsAndDropsExpiredOnes() throws Exception {
        DiskCache cache = new DiskCache(tmp.newFolder(), 1000, Integer.MAX_VALUE);
        cache.writeString("plain", "hello world");
        cache.writeString("lines", "first\nsecond\r\n");
        cache.writeString("fresh", System.currentTimeMillis() + "-60 still valid");
        cache.writeString("stale", "0000000001000-60 long gone");

        assertEquals("hello world", cache.readString("plain"));
        assertEquals("first\nsecond\r\n", cache.readString("lines"));
        assertEquals("still valid", cache.readString("fresh"));
        assertNull(cache.readString("stale"));
        assertFalse(cache.store.buildFile("stale").exists());
        assertNull(cache.readString("never written"));
        assertFalse(cache.store.fileTimes.containsKey(cache.store.buildFile("never written")));
    }

    @Test(timeout = 10_000)
    public void totalsFollowRewritesRemovalsAndFilesGoneMissing() throws Exception {
        File dir = tmp.newFolder();
        // A file from before, so that the end of the start-up scan shows.
        Files.write(new File(dir, "old").toPath(), new byte[10]);
        DiskCache cache = new DiskCache(dir, 110, Integer.MAX_VALUE);
        for (int i = 0; i < 200 && cache.store.fileCount.get() < 1; i++) {
            Thread.sleep(10);
        }
        String forty = new String(new char[40]).replace('\0', 'x');
        cache.writeString("a", forty);
        cache.writeString("a", forty);
        assertEquals(50, cache.store.totalSize.get());
        assertEquals(2, cache.store.fileCount.get());
        assertTrue(cache.remove("a"));
        assertEquals(10, cache.store.totalSize.get());
        assertEquals(1, cache.store.fileCount.get());
        assertEquals(1, cache.store.fileTimes.size());

        // A file deleted behind the cache's back, oldest in line, no longer stalls eviction.
        cache.writeString("b", forty);
        cache.store.buildFile("b").setLastModified(0);
        cache.store.fileTimes.put(cache.store.buildFile("b"), 0L);
        assertTrue(cache.store.buildFile("b").delete());
        cache.writeString("c", forty);
        cache.writeString("d", forty);
        assertEquals(forty, cache.readString("d"));
    }

    @Test
    public void sizeLimitEvictsLeastRecentlyUsedFile() throws Exception {
        File dir = tmp.newFolder();
        String forty = new String(new char[40]).replace('\0', 'x');
        DiskCache earlier = new DiskCache(dir, 100, Integer.MAX_VALUE);
        earlier.writeString("a", forty);
        earlier.writeString("b", forty);
        long now = System.currentTimeMillis();
        earlier.store.buildFile("a").setLastModified(now - 20_000);
        earlier.store.buildFile("b").setLastModified(now - 10_000);

        // The next start finds both files through the background scan, oldest "a" first.
        DiskCache cache = new DiskCache(dir, 100, Integer.MAX_VALUE);
        for (int i = 0; i < 200 && cache.store.fileCount.get() < 2; i++) {
            Thread.sleep(10);
        }
        assertEquals(80, cache.store.totalSize.get());

        assertEquals(forty, cache.readString("a")); // now "b" is the least recently used
        cache.writeString("c", forty);

        assertNull(cache.readString("b"));
        assertEquals(forty, cache.readString("a"));
        assertEquals(forty, cache.readString("c"));
        assertEquals(80, cache.store.totalSize.get());
    }
}
