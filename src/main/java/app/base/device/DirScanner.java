package app.base.device;

import java.io.File;

/**
 * Seeds the limiter's totals and timestamps from files already on disk.
 */
public class DirScanner implements Runnable {
    public final FileCache.SizeLimiter sizeLimiter;

    public DirScanner(FileCache.SizeLimiter sizeLimiter) {
        this.sizeLimiter = sizeLimiter;
    }

    @Override
    public void run() {
        File[] files = sizeLimiter.dir.listFiles();
        int bytes = 0;
        int count = 0;
        // If listFiles() returns null, the counters keep their current values.
        if (files != null) {
            for (File file : files) {
                // A file that a save already tracks is counted by that save.
                if (sizeLimiter.fileTimes.containsKey(file)) {
                    continue;
                }
                bytes += file.length();
                count++;
                sizeLimiter.fileTimes.put(file, file.lastModified());
            }
            // Counters are added to only after the loop, so intermediate sums are never visible,
            // and saves made during the scan keep their own counts.
            sizeLimiter.totalBytes.addAndGet(bytes);
            sizeLimiter.fileCount.addAndGet(count);
        }
    }
}
