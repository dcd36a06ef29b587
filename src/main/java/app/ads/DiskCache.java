/*
 * Keeps string values as files in one directory with LRU eviction by file count and total bytes.
 * getInstance keeps one DiskCache per absolute directory path and process id; each owns an
 * LruDiskStore that maps a key to a file named by its hashCode, tracks sizes and last-use times,
 * and evicts least recently used files. writeString removes the old value, writes the file, then
 * calls makeRoom to charge it; readString touches the file, reads it and removes it once its
 * CacheHeader says it has expired. Values are stored as given, so expiry applies only to strings
 * that already begin with that header.
 */
package app.ads;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache {

    /**
     * Keyed by absolute cache path plus pidSuffix; entries are never removed, so the first maxSize
     * and maxCount given for a path stay in effect.
     */
    public static Map<String, DiskCache> instances = new HashMap<>();
    public LruDiskStore store;

    public DiskCache(File cacheDir, long maxSize, int maxCount) {
        // Fails fast when the directory is missing and cannot be created.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }
        store = new LruDiskStore(cacheDir, maxSize, maxCount);
    }

    public static DiskCache getDefault(Context context) {
        return getNamed(context, "ACache");
    }

    public static DiskCache getNamed(Context context, String name) {
        File cacheDir = new File(context.getCacheDir(), name);
        // 50 * 1000 * 1000 = 50,000,000 bytes, with Integer.MAX_VALUE as the file count limit.
        return getInstance(cacheDir, 50 * 1000 * 1000, Integer.MAX_VALUE);
    }

    public static DiskCache getInstance(File cacheDir, long maxSize,
                                        int maxCount) {
        DiskCache manager = instances.get(cacheDir.getAbsoluteFile() + pidSuffix());
        if (manager == null) {
            manager = new DiskCache(cacheDir, maxSize, maxCount);
            instances.put(cacheDir.getAbsolutePath() + pidSuffix(), manager);
        }
        return manager;
    }

    public static String pidSuffix() {
        // Example: process id 4321 gives "_4321", so each process using the directory builds its
        // own instance and totals.
        return "_" + android.os.Process.myPid();
    }

    public String readString(String key) {
        // The touch comes first, so every read, including one of an expired value, counts as a
        // use.
        File file = store.touchFile(key);
        if (!file.exists())
            return null;
        boolean removeFile = false;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            StringBuilder fileContentBuilder = new StringBuilder();
            char[] buffer = new char[1024];
            int read;
            // Read as characters, so line breaks come back as they were written.
            while ((read = in.read(buffer)) != -1) {
                fileContentBuilder.append(buffer, 0, read);
            }
            String fileContent = fileContentBuilder.toString();
            // Expired content is not returned; removeFile defers the delete to finally, after the
            // reader is closed.
            if (CacheHeader.isExpired(fileContent)) {
                removeFile = true;
                return null;
            }

            return CacheHeader.getValue(fileContent);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (removeFile) {
                remove(key);
            }

        }
    }

    public void writeString(String key, String stringValue) {
        // An earlier value of the key is removed first, so its size and count are no longer charged.
        remove(key);
        // No header is added here; the file holds exactly stringValue.
        File file = store.buildFile(key);
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(file), 1024);
            out.write(stringValue);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs in finally after close, so makeRoom measures the file's final length.
            store.makeRoom(file);
        }
    }

    public boolean remove(String key) {
        // False when no file exists for the key; totals change only for files the store is
        // charging.
        return store.deleteKey(key);
    }

    /**
     * Parses an optional header: 13 characters of creation time in ms, '-' at index 13, a lifetime
     * in seconds, then one space before the value. Example: "0000000001000-60 hi" has time 1000
     * and lifetime 60, so it expires once the clock passes 1000 + 60 * 1000 = 61000 ms, and
     * getValue returns "hi".
     */
    public static class CacheHeader {
        public static boolean isExpired(String fileContent) {
            return isExpiredString(fileContent);
        }

        public static String getValue(String fileContent) {
            return stripHeader(fileContent);
        }

        public static String stripHeader(String fileContent) {
            if (fileContent == null)
                return null;
            if (!hasValidHeader(fileContent.getBytes()))
                return fileContent;

            // The header itself holds no space, so the first space ends it.
            int firstSpace = fileContent.indexOf(' ');
            return fileContent.substring(firstSpace + 1, fileContent.length());

        }

        /**
         * Copies original[from, to); positions past the end of original stay zero, and from
         * greater than to throws.
         */
        public static byte[] copyRange(byte[] original, int from, int to) {
            int newLength = to - from;
            if (newLength < 0)
                throw new IllegalArgumentException(from + " > " + to);
            byte[] copy = new byte[newLength];
            System.arraycopy(original, from, copy, 0,
                    Math.min(original.length - from, newLength));
            return copy;
        }

        public static String[] splitHeader(byte[] fileContent) {
            String[] flags = null;

            if (hasValidHeader(fileContent)) {
                flags = new String[2];
                // Bytes 0 to 12 are the time and bytes 14 up to the first space the lifetime; byte
                // 13 is the '-'.
                flags[0] = new String(copyRange(fileContent, 0, 13));
                flags[1] = new String(copyRange(fileContent, 14,
                        indexOfByte(fileContent, ' ')));
            }
            return flags;
        }

        public static boolean hasValidHeader(byte[] fileContent) {
            // Needs more than 15 bytes, '-' at index 13 and the first space after index 14, so the
            // lifetime has at least one character.
            return fileContent != null && fileContent.length > 15
                    && fileContent[13] == '-'
                    && indexOfByte(fileContent, ' ') > 14;
        }

        public static int indexOfByte(byte[] datas, char ch) {
            for (int i = 0; i < datas.length; i++) {
                if (datas[i] == ch)
                    return i;
            }
            return -1;
        }

        public static boolean isExpiredString(String fileContent) {
            return isExpiredBytes(fileContent.getBytes());
        }

        public static boolean isExpiredBytes(byte[] fileContentBytes) {
            String[] flags = splitHeader(fileContentBytes);
            if (flags != null && flags.length == 2) {
                String expire = flags[0];
                // Leading zeros are stripped before Long.valueOf, so "0000000001000" becomes
                // "1000".
                while (expire.startsWith("0")) {
                    expire = expire.substring(1, expire.length());
                }
                long times = Long.valueOf(expire);
                long timeouts = Long.valueOf(flags[1]);
                // Lifetime is in seconds, hence the * 1000; content without a valid header never
                // expires.
                if (System.currentTimeMillis() > times + timeouts * 1000) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The constructor's scan thread and callers update the totals and fileTimes side by side,
     * hence atomics and a synchronized map.
     */
    public class LruDiskStore {

        public final AtomicLong totalSize;

        public final AtomicInteger fileCount;

        public final long maxSize;

        public final int maxCount;

        public File cacheDir;

        /**
         * Maps each charged file to its last-use time in ms; evictOldest deletes the file with the
         * smallest time.
         */
        public final Map<File, Long> fileTimes = Collections
                .synchronizedMap(new HashMap<File, Long>());

        public LruDiskStore(File cacheDir, long maxSize, int maxCount) {
            this.cacheDir = cacheDir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();

            // Totals start at zero. The files present now are listed at once, and this background
            // scan adds those that no write has charged yet; lastModified seeds the LRU order. A
            // file counts in the totals exactly while fileTimes holds it.
            File[] files = cacheDir.listFiles();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (files == null) {
                        return;
                    }
                    int size = 0;
                    int count = 0;
                    for (File file : files) {
                        if (fileTimes.containsKey(file)) continue;
                        size += fileSize(file);

                        count += 1;

                        fileTimes.put(file, file.lastModified());
                    }
                    totalSize.addAndGet(size);
                    fileCount.addAndGet(count);
                }
            }).start();
        }

        public final long fileSize(File file) {
            return file.length();
        }

        /**
         * Marks the key's file as most recently used, on disk and, if the store tracks it, in
         * fileTimes, and returns it.
         */
        public final File touchFile(String key) {
            File file = buildFile(key);

            Long currentTime = System.currentTimeMillis();
            file.setLastModified(currentTime);
            if (fileTimes.containsKey(file)) fileTimes.put(file, currentTime);
            return file;
        }

        public final File buildFile(String key) {
            // Example: key "abc" maps to file "96354", its hashCode; keys with equal hashCode
            // share one file.
            return new File(cacheDir, key.hashCode() + "");
        }

        /**
         * Call after the file is written. First evicts until one more file fits the count, then
         * until its length fits maxSize or nothing is left to evict, then charges it and marks it
         * most recently used.
         */
        public final void makeRoom(File fileToAdd) {
            int curFileCount = fileCount.get();
            // Example: maxCount 3 with 3 charged files evicts one, leaving count 2, then the count
            // rises back to 3 for the new file.
            while (curFileCount + 1 > maxCount) {
                long freedSize = evictOldest();
                totalSize.addAndGet(-freedSize);

                curFileCount = fileCount.addAndGet(-1);
            }
            fileCount.addAndGet(1);

            long valueSize = fileSize(fileToAdd);
            long curCacheSize = totalSize.get();
            // Example: maxSize 100, total 90, new file 30: evicting an oldest file of 40 leaves
            // 50, and 50 + 30 fits, so the total ends at 80. An empty fileTimes stops the loop
            // even when the new file alone exceeds maxSize.
            while (curCacheSize + valueSize > maxSize && !fileTimes.isEmpty()) {
                long freedSize = evictOldest();
                curCacheSize = totalSize.addAndGet(-freedSize);
            }
            totalSize.addAndGet(valueSize);

            Long currentTime = System.currentTimeMillis();
            fileToAdd.setLastModified(currentTime);
            fileTimes.put(fileToAdd, currentTime);
        }

        public final boolean deleteKey(String key) {
            File file = buildFile(key);
            long size = fileSize(file);
            // Size is read before deletion; totals drop only if the file was both charged and
            // actually deleted.
            boolean charged = fileTimes.remove(file) != null;
            boolean delete = file.delete();
            if (delete && charged) {
                totalSize.addAndGet(-size);
                fileCount.addAndGet(-1);
            }
            return delete;
        }

        public final long evictOldest() {
            if (fileTimes.isEmpty()) {
                // Returns 0 when nothing is tracked, so callers subtract nothing.
                return 0;
            }

            Set<Entry<File, Long>> entries = fileTimes.entrySet();

            File leastRecentlyFile = null;
            Long leastRecentlyVal = 0L;

            // Iterating a synchronized map's view needs manual locking on the map; the search is
            // linear over all entries.
            synchronized (fileTimes) {
                for (Entry<File, Long> entry : entries) {
                    if (leastRecentlyFile == null) {
                        leastRecentlyFile = entry.getKey();
                        leastRecentlyVal = entry.getValue();
                    } else {
                        Long lastValueUsage = entry.getValue();
                        if (lastValueUsage < leastRecentlyVal) {
                            leastRecentlyFile = entry.getKey();
                            leastRecentlyVal = lastValueUsage;
                        }
                    }
                }
            }
            long fileSize = fileSize(leastRecentlyFile);

            // The entry stays in fileTimes only if deleting a file that still exists fails; the size
            // measured before deletion is returned either way.
            if (leastRecentlyFile.delete() || !leastRecentlyFile.exists()) {
                fileTimes.remove(leastRecentlyFile);
            }
            return fileSize;
        }
    }
}
