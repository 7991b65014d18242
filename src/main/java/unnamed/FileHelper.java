/*
 * Gathers static helpers around one root folder that getAppRootDir works out again on each call.
 * The log and photo folders are built relative to it, so they follow any change of the configured
 * root. The remaining helpers are plain file reads, writes, copies and deletes; some throw
 * IOException, others log and carry on.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.valdevia.global.AMapAppGlobal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's folders and small file reads: the root folder (the app config's sdRoot under the app's
 * external files, else the internal files folder), the log collector's folder under it, text of
 * assets and files, and folder removal.
 */
public final class FileHelper {
    private FileHelper() {
    }

    /** The app's root folder, made when missing. */
    public static File getAppRootDir() {
        Context context = AMapAppGlobal.getApplication();
        String sdRoot = null;
        // Any failure reading the config, a missing service included, is logged, and the root then
        // falls back as if no sdRoot were set.
        try {
            sdRoot = ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig()
                    .getParam("sdRoot");
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        String path = StoragePaths.resolve(context, sdRoot);
        // A null or empty resolved path falls back to the internal files folder.
        File root = TextUtils.isEmpty(path) ? context.getFilesDir() : new File(path);
        // The folder is made on each call when absent, so callers get an existing folder unless
        // making it failed.
        if (!root.exists()) {
            root.mkdirs();
        }
        return root;
    }

    /** The folder the log collector writes its files to (LogServiceImpl.initAlc). */
    public static File getLogDir() {
        // Resolves the root again on each call and does not create the alc folder.
        return new File(getAppRootDir(), "alc");
    }

    /**
     * Hands the log files of dir, oldest first, to the log collector's upload channel
     * (AlcNetworkHandler). Here the collector keeps its files on the device, so the files stay.
     *
     * @return the files handed over; none when dir is missing or empty
     */
    public static List<File> uploadLogs(File dir) {
        List<File> logs = new ArrayList<>();
        // Only plain files are listed; a null dir or an unreadable folder gives an empty list.
        File[] files = dir == null ? null : dir.listFiles(File::isFile);
        if (files == null || files.length == 0) {
            return logs;
        }
        // Oldest first by modification time; the sort is stable, so files with equal times keep
        // the order listFiles gave.
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        logs.addAll(Arrays.asList(files));
        Logger2.logInfo("FileHelper", "log files to upload: " + logs.size() + " in " + dir);
        return logs;
    }

    /** The UTF-8 text of an asset, or null when it can't be read. */
    public static String readAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            // Decoded as UTF-8; the stream is closed when the try ends.
            return readStream(in);
        } catch (IOException e) {
            // Any read failure, a missing asset included, is logged and returns null.
            Logger2.logStackTrace(e);
            return null;
        }
    }

    /** The UTF-8 text of a file. */
    public static String readText(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return readStream(in);
        }
    }

    /** The folder photos and videos picked or taken for pages are saved in. */
    public static String getSaveRoot() {
        // Returns only the path; the photo folder is not created here.
        return new File(getAppRootDir(), "photo").getAbsolutePath();
    }

    /** The bytes of a file; a read failure is thrown unchecked. */
    public static byte[] readBytes(File file) {
        try {
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            // Wrapped as UncheckedIOException, so callers need no catch but still get the cause.
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Writes the bytes to the file, making its folder when missing. */
    public static void writeBytes(String path, byte[] bytes) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // Throws only when the parent folder is missing and cannot be made; Files.write then
        // creates the file or truncates and overwrites an existing one.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
        java.nio.file.Files.write(file.toPath(), bytes);
    }

    /** Unzips the archive into the folder (see FileUtils5.unzip); fails when no file came out. */
    public static void unzip(String zipPath, String dir) throws IOException {
        // An archive that yields no files counts as a failure even when the unzip call itself
        // threw nothing.
        if (FileUtils5.unzip(zipPath, dir).isEmpty()) {
            throw new IOException("nothing unzipped from " + zipPath);
        }
    }

    /** Deletes a folder and all it holds; true when it is gone. */
    public static boolean deleteDir(String path) {
        File dir = new File(path);
        File[] children = dir.listFiles();
        // listFiles is null for a missing path or a plain file, so the child loop is skipped and
        // only dir.delete runs.
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child.getAbsolutePath());
                } else {
                    // Failed child deletes are not reported; any child left behind makes the final
                    // delete fail.
                    child.delete();
                }
            }
        }
        // A path that no longer exists also counts as success, e.g. one that never existed.
        return dir.delete() || !dir.exists();
    }

    /** True for an existing folder that holds at least one file or folder. */
    public static boolean isValidFile(String path) {
        // list is null for a missing path or a plain file, so both give false, as does an empty
        // folder.
        String[] names = new File(path).list();
        return names != null && names.length > 0;
    }

    /**
     * Copies the files found in a folder (and its sub-folders) into another folder and gives the
     * copies' paths; a file that can't be copied is left out.
     */
    public static List<String> listFilesIn(String srcDir, String destDir) {
        List<String> paths = new ArrayList<>();
        File[] children = new File(srcDir).listFiles();
        if (children == null) {
            return paths;
        }
        // Sorted by path, so files are copied in a fixed order.
        Arrays.sort(children);
        new File(destDir).mkdirs();
        for (File child : children) {
            if (child.isDirectory()) {
                // Files from sub-folders land directly in destDir, not in matching sub-folders, so
                // a later file with the same name replaces an earlier one: a/x.txt then b/x.txt
                // leaves b's copy.
                paths.addAll(listFilesIn(child.getAbsolutePath(), destDir));
                continue;
            }
            File target = new File(destDir, child.getName());
            try {
                java.nio.file.Files.copy(child.toPath(), target.toPath(),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                paths.add(target.getAbsolutePath());
            } catch (IOException e) {
                // A failed copy is logged and left out of the list, and the loop continues.
                android.util.Log.w("FileHelper", "cannot copy " + child, e);
            }
        }
        return paths;
    }

    /**
     * Reads to the end in 4 KB chunks and then decodes the whole byte array at once, so a
     * multi-byte character split across two chunks still decodes correctly.
     */
    private static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
