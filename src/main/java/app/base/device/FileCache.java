/*
 * Disk cache that serializes objects into files under a cache subdirectory, one file per key, and
 * reads them back. SizeLimiter holds the shared bookkeeping: a synchronized map from each file to
 * its last-use time, plus atomic byte and file totals, first filled by a DirScanner thread started
 * in its constructor. Each write untracks the old file and writes the bytes, then recordFile
 * evicts the files with the oldest timestamps until the count and byte limits fit. Loads refresh
 * the timestamp, delete entries that CacheHeader reports expired, and strip a header before
 * deserializing. getInstance keeps one cache per directory and process id.
 */
package app.base.device;

import android.content.Context;

import app.common.shared.util.CacheHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class FileCache {
    /**
     * Keyed by the directory's absolute path, "_" and the process id.
     */
    public static Map<String, FileCache> instances = new HashMap<>();
    public SizeLimiter limiter;

    public FileCache(File dir, long maxBytes, int maxCount) {
        // An existing directory is reused as is. Failing to create a missing one throws.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + dir.getAbsolutePath());
        }
        this.limiter = new SizeLimiter(dir, maxBytes, maxCount);
    }

    /**
     * The object is serialized fully in memory first, so a serialization failure is printed and
     * leaves the key's file untouched.
     */
    public void save(String key, Serializable data) {
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(data);
            writeFile(key, baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                oos.close();
            } catch (IOException ex) {
            }
        }
    }

    /**
     * recordFile runs in finally, so the file is counted at its length on disk whatever the write
     * did.
     */
    public void writeFile(String key, byte[] bs) {
        File file = limiter.fileFor(key);
        // A rewritten file leaves the totals first, so it is neither counted twice nor evicted for
        // its own new content.
        limiter.untrack(file, file.length());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            SizeLimiter.recordFile(limiter, file);
        }
    }

    /**
     * Keeps files in dir within maxBytes and maxCount. The totals are atomic and fileTimes is
     * synchronized because the scanner thread and callers update them at the same time.
     */
    public static class SizeLimiter {
        public final long maxBytes;
        public final int maxCount;
        public final AtomicLong totalBytes;
        public final AtomicInteger fileCount;
        /**
         * Maps each tracked file to its last write or access time in milliseconds. The smallest
         * value is evicted first.
         */
        public final Map<File, Long> fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
        public File dir;

        public SizeLimiter(File dir, long maxBytes, int maxCount) {
            this.dir = dir;
            this.maxBytes = maxBytes;
            this.maxCount = maxCount;
            totalBytes = new AtomicLong();
            fileCount = new AtomicInteger();
            // The scan is asynchronous, so the totals can sit below the directory's real size
            // until it finishes.
            new Thread(new DirScanner(this)).start();
        }

        public final File fileFor(String key) {
            // The file name is the key's decimal hashCode, so key "a" maps to a file named 97.
            return new File(dir, "" + key.hashCode());
        }

        /**
         * Refreshes the timestamp on access, so a read protects a file from eviction as much as a
         * write does. A missing file is not tracked.
         */
        public final File touchFile(String key) {
            File f = fileFor(key);
            long time = System.currentTimeMillis();
            if (f.setLastModified(time)) {
                fileTimes.put(f, time);
            }
            return f;
        }

        /**
         * Takes a tracked file out of the timestamps and the totals.
         */
        public final void untrack(File f, long len) {
            // Only a file still in the map is subtracted, so untracking twice or untracking an
            // unknown file leaves the totals unchanged.
            if (fileTimes.remove(f) != null) {
                totalBytes.addAndGet(-len);
                fileCount.addAndGet(-1);
            }
        }

        /**
         * Deletes the file with the smallest timestamp and returns its size for the caller to
         * subtract. It returns 0 when nothing is tracked, and the counters are left to the caller.
         */
        public final long evictOldest() {
            if (fileTimes.isEmpty()) {
                return 0;
            }
            Set<Map.Entry<File, Long>> entries = fileTimes.entrySet();
            File f = null;
            Long minAge = null;
            // Iterating a synchronizedMap view needs a lock on the map itself. Without it,
            // concurrent puts can throw ConcurrentModificationException.
            synchronized (fileTimes) {
                for (Map.Entry<File, Long> e : entries) {
                    if (f == null) {
                        f = e.getKey();
                        minAge = e.getValue();
                    } else {
                        Long age = e.getValue();
                        if (age < minAge) {
                            minAge = age;
                            f = e.getKey();
                        }
                    }
                }
            }
            // The size is read before deletion, because a deleted file reports length 0.
            long size = f.length();
            if (f.delete()) {
                fileTimes.remove(f);
            }
            return size;
        }

        /**
         * Makes room for f and then tracks it. It runs after f is written, so f's own length is
         * already on disk.
         */
        public static void recordFile(SizeLimiter sl, File f) {
            int count = sl.fileCount.get();
            // First evicts until one more file fits the count. With getInstance's
            // Integer.MAX_VALUE limit, this loop never runs.
            while (count + 1 > sl.maxCount) { //确保文件数
                long size = sl.evictOldest();
                sl.totalBytes.addAndGet(-size);
                count = sl.fileCount.addAndGet(-1);
            }
            sl.fileCount.addAndGet(1);

            long flen = f.length();
            long total = sl.totalBytes.get();
            // Then evicts until the new file fits. Example: with maxBytes at 50,000,000, a total
            // of 49,900,000 and a new file of 200,000, files are evicted until at least 100,000
            // bytes are freed. A file larger than maxBytes stays once nothing else is left.
            while (total + flen > sl.maxBytes && !sl.fileTimes.isEmpty()) { //确保总大小
                long size = sl.evictOldest();
                total = sl.totalBytes.addAndGet(-size);
            }

            // The new bytes join the total only after eviction, so the loop above compares total
            // plus flen without counting f twice.
            sl.totalBytes.addAndGet(flen);
            Long time = Long.valueOf(System.currentTimeMillis());
            // The disk time and the map get the same value, which keeps eviction order in step
            // with the file.
            f.setLastModified(time.longValue());
            sl.fileTimes.put(f, time);
        }
    }

    /**
     * Returns the deserialized object for key, or null when the file is missing, expired,
     * unreadable or fails to deserialize.
     */
    public Object load(String key) {
        byte[] data = null;
        File file = null;
        RandomAccessFile raf = null;
        try {
            // Touching before the existence check refreshes a present file's timestamp on every
            // read.
            file = limiter.touchFile(key);
            if (!file.exists()) {
                return null;
            }
            raf = new RandomAccessFile(file, "r");
            int len = (int) (raf.length());
            data = new byte[len];
            raf.read(data);

            if (CacheHeader.isExpired(data)) { //移除该缓存文件
                // The file is closed before delete. The finally block closes it again, which
                // RandomAccessFile allows.
                raf.close();
                if (file.delete()) {
                    limiter.untrack(file, len);
                }
                data = null;
            } else if (CacheHeader.hasHeader(data)) {
                // off points just past the space that indexOf finds. A space at index 13 gives off
                // 14, and bytes 14 up to len are kept.
                int off = CacheHeader.indexOf(data, ' ') + 1; //偏移到空格之后
                data = CacheHeader.copyOfRange(data, off, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (data != null) {
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;
            try {
                bais = new ByteArrayInputStream(data);
                ois = new ObjectInputStream(bais);
                // A class or format mismatch prints the stack trace and falls through to return
                // null.
                return ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bais != null) {
                    try {
                        bais.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the cache for subdirectory ns of the app's cache directory. On first use it creates
     * one with a 50,000,000-byte limit and an Integer.MAX_VALUE file count.
     */
    public static FileCache getInstance(Context context, String ns) {
        File dir = new File(context.getCacheDir(), ns);
        // Concatenating getAbsoluteFile() gives the same string as getAbsolutePath(), so the
        // lookup and the put use one key. The pid keeps a separate cache per process.
        String key = dir.getAbsoluteFile() + "_" + android.os.Process.myPid();
        FileCache cache = instances.get(key);
        if (cache == null) {
            cache = new FileCache(dir, 50*1000 *1000, Integer.MAX_VALUE);
            instances.put(dir.getAbsolutePath() + "_" + android.os.Process.myPid(), cache);
        }
        return cache;
    }
}
