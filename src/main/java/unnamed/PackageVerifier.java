/*
 * Unpacks a tar or gzipped tar into a staging folder beside the archive, then swaps it in as the
 * package folder. verify and isValid are two entry points to the same unpack. untar reads 512-byte
 * tar headers and follows GNU long names. It writes only directories and regular files, and throws
 * when an entry resolves outside the staging folder. The helpers handle NUL-terminated fields and
 * padding to whole blocks.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * Checks an H5 offline package archive (a tar, gzipped or not) by unpacking it: the archive
 * "x/&lt;key&gt;.tar" or "x/&lt;key&gt;.tar.gz" becomes the folder "x/&lt;key&gt;", which the
 * offline pages are served from. The folder is replaced only when the whole archive unpacks
 * and holds at least one file; an entry that would land outside the folder fails the archive.
 */
public final class PackageVerifier {
    private PackageVerifier() {
    }

    /** A bundled package (WebOutline.copyAndVerifyAsset). */
    public static boolean verify(File archive) {
        return unpack(archive);
    }

    /** A downloaded package (OfflinePackageUpdater.downloadAndVerify). */
    public static boolean isValid(File archive) {
        return unpack(archive);
    }

    private static boolean unpack(File archive) {
        if (archive == null || !archive.isFile()) {
            return false;
        }
        String name = archive.getName();
        // Seven and four are the lengths of ".tar.gz" and ".tar", so "abc.tar.gz" unpacks to
        // "abc". A name with neither suffix gets ".d" appended, so "abc.zip" becomes "abc.zip.d".
        String folderName = name.endsWith(".tar.gz") ? name.substring(0, name.length() - 7)
                : name.endsWith(".tar") ? name.substring(0, name.length() - 4) : name + ".d";
        File target = new File(archive.getParentFile(), folderName);
        // Unpacking into a separate ".unpack" folder leaves the existing package folder untouched
        // until the new one is complete. Leftovers of an earlier run are cleared first.
        File temp = new File(archive.getParentFile(), folderName + ".unpack");
        FileHelper.deleteDir(temp.getAbsolutePath());
        try {
            int files = untar(archive, temp);
            // Only regular files are counted, so an archive holding nothing but directories, or
            // nothing at all, is rejected.
            if (files == 0) {
                FileHelper.deleteDir(temp.getAbsolutePath());
                return false;
            }
        } catch (IOException e) {
            Logger2.logStackTrace(e);
            FileHelper.deleteDir(temp.getAbsolutePath());
            return false;
        }
        // renameTo needs the target gone, so the old folder is deleted first. The rename's result
        // is the method's result.
        FileHelper.deleteDir(target.getAbsolutePath());
        return temp.renameTo(target);
    }

    private static int untar(File archive, File dest) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(archive));
        try {
            // Peeking two bytes and resetting lets the same stream be read as plain tar when the
            // gzip magic 0x1f 0x8b is absent.
            in.mark(2);
            int b1 = in.read();
            int b2 = in.read();
            in.reset();
            if (b1 == 0x1f && b2 == 0x8b) {
                in = new BufferedInputStream(new GZIPInputStream(in));
            }
            DataInputStream data = new DataInputStream(in);
            // Every entry must keep this prefix, canonical path plus separator. That rejects
            // "../x" and also a sibling such as "abc.unpack2" next to "abc.unpack".
            String destPath = dest.getCanonicalPath() + File.separator;
            byte[] header = new byte[512];
            String longName = null;
            int files = 0;
            while (true) {
                try {
                    data.readFully(header);
                } catch (EOFException e) {
                    break;
                }
                // A tar archive ends with zero-filled blocks. The first such block ends the loop,
                // as does the stream running out.
                if (isZeroBlock(header)) {
                    break;
                }
                // Fields follow the ustar header layout: name at 0 (100 bytes), size at 124 (12
                // bytes, octal), type at 156 and name prefix at 345 (155 bytes).
                String entryName = text(header, 0, 100);
                String prefix = text(header, 345, 155);
                if (!prefix.isEmpty()) {
                    entryName = prefix + "/" + entryName;
                }
                // A GNU long name read from the previous 'L' entry replaces the header's name and
                // prefix, then is cleared.
                if (longName != null) {
                    entryName = longName;
                    longName = null;
                }
                // Prefixing "0" makes an empty size field parse as zero. For example,
                // "00000001750" is octal for 1000 bytes.
                long size = Long.parseLong("0" + text(header, 124, 12).trim(), 8);
                char type = (char) header[156];
                // An 'L' entry's data is the next entry's full name, padded to a whole block like
                // any file data.
                if (type == 'L') {
                    byte[] nameBytes = new byte[(int) size];
                    data.readFully(nameBytes);
                    skipPadding(data, size);
                    longName = text(nameBytes, 0, nameBytes.length);
                    continue;
                }
                File out = new File(dest, entryName);
                String outPath = out.getCanonicalPath();
                // The second test admits an entry that resolves to the folder itself, such as
                // "./".
                if (!outPath.startsWith(destPath) && !(outPath + File.separator).equals(destPath)) {
                    throw new IOException("entry outside the package: " + entryName);
                }
                if (type == '5') {
                    out.mkdirs();
                } else if (type == '0' || type == 0) {
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                        copy(data, os, size);
                    }
                    skipPadding(data, size);
                    files++;
                    continue;
                }
                // Other types, such as links, are skipped together with their data and padding.
                skipFully(data, size + padding(size));
            }
            return files;
        } finally {
            in.close();
        }
    }

    private static boolean isZeroBlock(byte[] block) {
        for (byte b : block) {
            if (b != 0) return false;
        }
        return true;
    }

    private static String text(byte[] bytes, int offset, int length) {
        int end = offset;
        while (end < offset + length && bytes[end] != 0) end++;
        return new String(bytes, offset, end - offset, StandardCharsets.UTF_8);
    }

    private static long padding(long size) {
        // Returns the bytes up to the next 512 boundary. Size 700 gives 324, and the outer % 512
        // makes an exact multiple give 0, not 512.
        return (512 - size % 512) % 512;
    }

    private static void skipPadding(DataInputStream in, long size) throws IOException {
        skipFully(in, padding(size));
    }

    private static void skipFully(DataInputStream in, long n) throws IOException {
        byte[] buffer = new byte[512];
        while (n > 0) {
            int len = (int) Math.min(buffer.length, n);
            // readFully throws EOFException on a truncated archive, which unpack treats as a
            // failed archive.
            in.readFully(buffer, 0, len);
            n -= len;
        }
    }

    private static void copy(DataInputStream in, OutputStream out, long size) throws IOException {
        byte[] buffer = new byte[8192];
        while (size > 0) {
            int len = (int) Math.min(buffer.length, size);
            in.readFully(buffer, 0, len);
            out.write(buffer, 0, len);
            size -= len;
        }
    }
}
