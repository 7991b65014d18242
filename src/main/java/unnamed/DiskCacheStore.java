/*
 * Each value is one file named key.index in a single folder, with no journal: a file's
 * modification time is its recency. open deletes leftover .tmp files and trims; get touches all of
 * an entry's files; an editor writes temporaries that commit renames into place before trimming
 * again. trim orders every file oldest first and deletes from the front until both limits hold,
 * file by file, so it can take part of an entry, which get then treats as missing.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A least-recently-used cache of files in one folder, bounded by total size and by entry count.
 * An entry holds valueCount values, each a file "key.index"; a value is written through an editor
 * to a temporary file and shows only once committed. Reading an entry marks it as used.
 */
public final class DiskCacheStore {
    private static final String TMP = ".tmp";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    /**
     * Counts value files, not entries: with valueCount 2 and a limit of 10, at most five full
     * entries stay.
     */
    private final int maxFileCount;

    private DiskCacheStore(File directory, int valueCount, long maxSize, int maxFileCount) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        this.maxFileCount = maxFileCount;
    }

    /** Opens (making when missing) the cache in the folder; appVersion is kept for callers' sake. */
    public static DiskCacheStore open(File directory, int appVersion, int valueCount, long maxSize,
                                      int maxFileCount) throws IOException {
        if (maxSize <= 0 || maxFileCount <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize, maxFileCount and valueCount must be > 0");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot make " + directory);
        }
        DiskCacheStore store = new DiskCacheStore(directory, valueCount, maxSize, maxFileCount);
        for (File f : store.files()) {
            if (f.getName().endsWith(TMP)) {
                f.delete();
            }
        }
        store.trim();
        return store;
    }

    /** An editor for the entry, or null for an empty key. */
    public synchronized EntryEditor edit(String key) {
        return key == null || key.isEmpty() ? null : new EntryEditor(fileKey(key));
    }

    /** The entry when all its values are present, else null. */
    public synchronized EntrySnapshot get(String key) throws IOException {
        if (key == null || key.isEmpty()) {
            return null;
        }
        key = fileKey(key);
        // Every value must exist: if only key.0 is there when valueCount is 2, the entry is a
        // miss.
        File[] values = new File[valueCount];
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            values[i] = valueFile(key, i);
            if (!values[i].isFile()) {
                return null;
            }
        }
        // Touching the files only after all are found makes the entry newest for trim, and a miss
        // changes no times.
        for (File f : values) {
            f.setLastModified(now);
        }
        return new EntrySnapshot(values);
    }

    /** The key itself when it can name a file, else its MD5 in hex. */
    private static String fileKey(String key) {
        // Keys of up to 120 letters, digits, underscores or dashes are used as they are; any
        // other, such as one with a dot or a slash, becomes 32 hex characters.
        if (key.length() <= 120 && key.matches("[A-Za-z0-9_\\-]+")) {
            return key;
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two digits per byte with a leading zero, so 0x0a gives 0a and every digest name
                // has the same length.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private File valueFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private List<File> files() {
        File[] list = directory.listFiles();
        // listFiles gives null on an I/O error or a missing folder; an empty list then leaves trim
        // nothing to do.
        return list == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(list));
    }

    /** Drops the least recently used values until size and count are within bounds. */
    private synchronized void trim() {
        List<File> values = files();
        Collections2.sortByAge(values);
        long size = 0;
        for (File f : values) {
            size += f.length();
        }
        int i = 0;
        // E.g. maxSize 100 and files of 60, 50 and 30 bytes, oldest first: 140 exceeds 100, the
        // 60-byte file goes, 80 remains and the loop stops.
        while ((size > maxSize || values.size() - i > maxFileCount) && i < values.size()) {
            File oldest = values.get(i++);
            // The length is read before the delete, as a deleted file reports 0.
            size -= oldest.length();
            oldest.delete();
        }
    }

    private static final class Collections2 {
        static void sortByAge(List<File> files) {
            java.util.Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
        }
    }

    /** Writes an entry's values; nothing shows until commit(). */
    public final class EntryEditor {
        private final String key;
        private final File[] temps;

        EntryEditor(String key) {
            this.key = key;
            // A slot stays null unless newOutputStream is called for that index; commit skips null
            // slots and leaves that value's committed file unchanged.
            this.temps = new File[valueCount];
        }

        public OutputStream newOutputStream(int index) throws FileNotFoundException {
            // Opening an index again truncates its temporary file and starts over.
            temps[index] = new File(directory, key + "." + index + TMP);
            return new FileOutputStream(temps[index]);
        }

        public void commit() throws IOException {
            synchronized (DiskCacheStore.this) {
                for (int i = 0; i < valueCount; i++) {
                    if (temps[i] == null) {
                        continue;
                    }
                    File target = valueFile(key, i);
                    // The old value goes first, since renameTo onto an existing file is
                    // platform-dependent.
                    target.delete();
                    if (!temps[i].renameTo(target)) {
                        throw new IOException("cannot commit " + target);
                    }
                }
                // Renamed files keep the fresh times they were written with, so the newly
                // committed values are the last to be trimmed.
                trim();
            }
        }

        public void abort() {
            for (File temp : temps) {
                if (temp != null) {
                    temp.delete();
                }
            }
        }
    }

    /** The committed values of an entry. */
    public static final class EntrySnapshot {
        private final File[] values;

        EntrySnapshot(File[] values) {
            this.values = values;
        }

        /**
         * Opens a new stream on each call; a value trimmed after get made the snapshot throws
         * FileNotFoundException here.
         */
        public InputStream getInputStream(int index) throws IOException {
            return new FileInputStream(values[index]);
        }
    }
}
