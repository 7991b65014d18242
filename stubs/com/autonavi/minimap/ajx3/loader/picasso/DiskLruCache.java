// Stand-in for the AJX3 engine's disk LRU cache (com.autonavi.minimap.ajx3.loader.picasso, not
// served): entries are files named key + index in one folder; a committed edit replaces the entry
// and the least recently used entries go once the folder holds more than maxSize bytes.
package com.autonavi.minimap.ajx3.loader.picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public final class DiskLruCache {
    private final File directory;
    private final int valueCount;
    private final long maxSize;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize, int maxFileCount) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new DiskLruCache(directory, valueCount, maxSize);
    }

    /** The entry when all its values exist; reading it marks it recently used. */
    public synchronized Snapshot get(String key) throws IOException {
        File[] files = new File[valueCount];
        for (int i = 0; i < valueCount; i++) {
            files[i] = new File(directory, key + i);
            if (!files[i].isFile()) {
                return null;
            }
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            file.setLastModified(now);
        }
        return new Snapshot(files);
    }

    public synchronized Editor edit(String key) throws IOException {
        return new Editor(key);
    }

    private synchronized void trimToSize() {
        File[] files = directory.listFiles((dir, name) -> !name.endsWith(".tmp"));
        if (files == null) {
            return;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length && size > maxSize; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    public final class Snapshot {
        private final File[] files;

        private Snapshot(File[] files) {
            this.files = files;
        }

        public File getFile(int index) {
            return files[index];
        }
    }

    public final class Editor {
        private final String key;

        private Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws FileNotFoundException {
            return new FileOutputStream(new File(directory, key + index + ".tmp"));
        }

        public void commit() throws IOException {
            for (int i = 0; i < valueCount; i++) {
                File dirty = new File(directory, key + i + ".tmp");
                File clean = new File(directory, key + i);
                if (dirty.exists()) {
                    clean.delete();
                    if (!dirty.renameTo(clean)) {
                        throw new IOException("cannot commit " + clean);
                    }
                }
            }
            trimToSize();
        }

        public void abort() {
            for (int i = 0; i < valueCount; i++) {
                new File(directory, key + i + ".tmp").delete();
            }
        }
    }
}
