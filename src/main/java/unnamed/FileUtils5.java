/*
 * Static helpers for local files on Android: deleting files and directory trees, measuring sizes,
 * moving directories, replacing a file while keeping a backup, reading a whole file as bytes or
 * UTF-8 text, extracting zip archives and opening the package installer for an apk. The delete
 * helpers nest: deletePath dispatches to deleteFile or deleteDirectory, and deleteDirectory
 * recurses and stops at the first failure. moveDirectory walks the source tree and passes each
 * file to replaceFile. replaceFile renames an existing target to a ".tmp" sibling first and
 * renames it back if the move fails. The class keeps no state between calls.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.autonavi.utils.io.IOUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * @Description: 文件工具类
 */
public class FileUtils5 {

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // A directory or a missing path returns false without deleting anything; isFile already
        // implies the path exists.
        return file.isFile() && file.exists() && file.delete();
    }

    public static long getFolderSize(File folder) {
        long size = 0;
        // A missing folder, or one whose listing is null, counts as 0. Subfolders are summed
        // recursively: a folder holding a 10-byte file and a subfolder with a 5-byte file gives
        // 15.
        if (folder != null && folder.exists() && folder.listFiles() != null && folder.listFiles().length > 0) {
            for (File singleFile : folder.listFiles()) {
                if (singleFile.isDirectory()) {
                    size += getFolderSize(singleFile);
                } else {
                    size += singleFile.length();
                }
            }
        }
        return size;
    }

    /**
     * 移动目录
     * @param dir 将要迁移的目录
     * @param newPath 新的目录
     * @return 是否迁移成功
     */
    public static boolean moveDirectory(File dir, File newPath) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        if (newPath == null) {
            return false;
        }

        // 不是目录
        if (!dir.isDirectory()) {
            return false;
        }

        // 目标不存在就创建
        if (!newPath.exists()) {
            // mkdir creates only the last path level. Each file move still goes through
            // replaceFile, which calls mkdirs on the target's parent, so a failed mkdir here does
            // not by itself stop the file moves.
            newPath.mkdir();
        }

        String[] filePath = dir.list();
        if (filePath == null) {
            return false;
        }
        int len = filePath.length;
        // Results of the recursive moves and of replaceFile are combined into the return value.
        boolean moved = true;
        for (int i = 0; i < len; i++) {
            String fileName = filePath[i];
            File fromDir = new File(dir, fileName);
            File toDir = new File(newPath, fileName);
            // 递归
            if (fromDir.isDirectory()) {
                // Each child directory recurses into the matching child of newPath. The &= keeps
                // the loop going after a failure, so later entries are still attempted.
                moved &= moveDirectory(fromDir, toDir);
            } else {
                moved &= replaceFile(fromDir, toDir);
            }
        }
        // 最后再删除这个目录
        dir.delete();

        // Returns true only if every entry was moved. File.delete only removes an empty
        // directory, so the source stays if any entry was left behind.
        return moved;
    }

    /**
     * 删除文件或目录
     * 如果传递的是文件夹就删除文件夹跟文件夹下的所有文件
     * @param file 文件路径
     * @return 是否删除成功
     */
    public static boolean deletePath(String file) {
        File f = new File(file);
        if (f.exists()) {
            if (f.isFile()) {
                return FileUtils5.deleteFile(file);
            } else {
                return FileUtils5.deleteDirectory(file);
            }
        }
        return false;
    }

    /**
     * 读取文件
     * @param filePath 文件路径
     * @return 含有文件数据的字符串
     */
    public static String readFileToString(String filePath) {
        // The default stays in place on a missing file or an IOException, so both return the same
        // empty string that an empty file gives.
        String fileData = "";
        ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        ReentrantReadWriteLock.ReadLock read = lock.readLock();
        read.lock();
        FileInputStream fileInputStream = null;
        File file = new File(filePath);
        try {
            if (file.exists()) {
                fileInputStream = new FileInputStream(file);
                // The buffer is sized from available() and filled by a single read call, then
                // decoded as UTF-8.
                byte[] dataArray = new byte[fileInputStream.available()];
                fileInputStream.read(dataArray);
                fileData = new String(dataArray, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
        } finally {
            read.unlock();
            if (null != fileInputStream) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return fileData;
    }

    /**
     * 删除文件夹和文件夹里面的文件
     * @param dir 要删除的目录路径
     * @return 是否删除成功
     */
    public static boolean deleteDirectory(String dir) {
        String separator = File.separator;
        // File drops a trailing separator when it normalizes the path, so the added separator does
        // not change which directory dirFile names.
        if (!dir.endsWith(separator)) {
            dir = dir + separator;
        }
        File dirFile = new File(dir);
        boolean flag = true;
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            // A null listing skips the walk and deletes the directory directly, which succeeds
            // only if it is empty.
            if (files == null) {
                return dirFile.delete();
            }
            // Children are deleted depth first. The first file or subdirectory that fails to
            // delete ends the loop and the method returns false, leaving the rest and this
            // directory in place.
            for (File value : files) {
                if (value.isFile()) {
                    flag = deleteFile(value.getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                } else {
                    flag = deleteDirectory(value.getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                }
            }
            if (!flag) {
                return false;
            }
            return dirFile.delete();
        } else {
            // A missing path or a plain file returns false.
            return false;
        }
    }

    /**
     * Android 7.0后安装apk，需要适配FileProvider
     */
    public static boolean installApk(Activity activity, File file) {
        // A null activity or file returns false. True only means startActivity did not throw, not
        // that anything was installed.
        if (null != activity && null != file) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                // From API 24 (Android 7.0) the apk is passed as a content URI from FileProvider.
                // Its authority is the manifest metadata id from getPlaygroundAppId plus
                // ".fileprovider". Older versions pass a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri =
                        FileProvider.getUriForFile(activity, getPlaygroundAppId(activity.getApplicationContext()) + ".fileprovider",
                            file);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 替换文件，目标已存在时先备份为.tmp，失败时再改回
     */
    public static boolean replaceFile(File source, File target) {
        if (null != source && null != target) {
            File tempFile = null;
            // An existing target is moved aside to "<target>.tmp", and a stale .tmp is deleted
            // first. If either step fails, nothing has been moved and false is returned.
            if (target.exists()) {
                tempFile = new File(target.getAbsolutePath() + ".tmp");
                if (tempFile.exists() && !tempFile.delete()) {
                    return false;
                }
                if (!target.renameTo(tempFile)) {
                    return false;
                }
            } else {
                File parent = target.getParentFile();
                // With no existing target, the parent directories are created so the rename has
                // somewhere to land. A path with no parent fails here.
                if (null == parent) {
                    return false;
                }
                if (!parent.exists() && !parent.mkdirs()) {
                    return false;
                }
            }
            // Trace: target "a.txt" exists and is renamed to "a.txt.tmp", source becomes "a.txt",
            // then "a.txt.tmp" is deleted. If the rename fails, "a.txt.tmp" is renamed back to
            // "a.txt".
            boolean result = source.renameTo(target);
            if (result) {
                // When there was no backup, tempFile is null and deleteFileIfPresent simply
                // returns false.
                deleteFileIfPresent(tempFile);
            } else {
                if (null != tempFile) {
                    tempFile.renameTo(target);
                }
            }
            return result;
        } else {
            return false;
        }
    }

    /**
     * 判断文件是否存在，存在就删除
     */
    public static boolean deleteFileIfPresent(File file) {
        if (null == file) {
            return false;
        }
        // Works like deleteFile but takes a File. Null or a directory returns false.
        return file.isFile() && file.exists() && file.delete();
    }

    public static long getSize(File file) {
        long size = 0;
        if (null != file && file.exists()) {
            // Directories are summed recursively, and anything else uses its own length. A null or
            // missing file gives 0.
            if (file.isDirectory()) {
                size = getFolderSize(file);
            } else {
                size = getFileSize(file);
            }
        }
        return size;
    }

    /**
     * 读取文件字节
     * @param file 文件
     * @return 文件字节
     */
    public static byte[] readFileBytes(File file) {
        ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        ReentrantReadWriteLock.ReadLock read = lock.readLock();
        read.lock();
        FileInputStream fileInputStream = null;
        byte[] dataArray = null;

        try {
            // A missing file returns null. An IOException returns whatever dataArray holds: null
            // if opening failed, otherwise the allocated buffer.
            if (!file.exists()) {
                return null;
            }
            fileInputStream = new FileInputStream(file);
            dataArray = new byte[fileInputStream.available()];
            // readStream issues one read call into a buffer sized by available().
            readStream(fileInputStream, dataArray);
            return dataArray;
        } catch (IOException e) {
            Logger2.logStackTrace(e);
            return dataArray;
        } finally {
            read.unlock();
            IOUtil.closeQuietly(fileInputStream);
        }
    }

    /**
     * 重命名文件
     * @param dir 文件所在的目录
     * @param oldFileName 旧文件名
     * @param newFileName 新文件名
     * @return true成功 false失败
     */
    public static boolean renameFileInDir(File dir, String oldFileName, String newFileName) {
        // Empty names return false before touching the disk. Both names resolve inside dir.
        if (TextUtils.isEmpty(oldFileName) || TextUtils.isEmpty(newFileName)) {
            return false;
        }
        File oldFile = new File(dir, oldFileName);
        File newFile = new File(dir, newFileName);
        File tempFile = null;
        // Uses the same backup-then-restore sequence as replaceFile, with names inside dir and the
        // FileUtils4 helpers for cleanup and restore.
        if (newFile.exists()) {
            tempFile = new File(newFile.getAbsolutePath() + ".tmp");
            if (tempFile.exists() && !tempFile.delete()) {
                return false;
            }
            if (!newFile.renameTo(tempFile)) {
                return false;
            }
        } else {
            File parent = newFile.getParentFile();
            if (!parent.exists() && !parent.mkdirs()) {
                return false;
            }
        }
        boolean result = oldFile.renameTo(newFile);
        if (result) {
            // 删除临时备份文件
            FileUtils4.deleteFile(tempFile);
        } else {
            //失败，把名字改回原来的名字
            FileUtils4.renameFile(tempFile, newFile);
        }
        return result;
    }

    /**
     * 解压文件
     * @param srcZipFile 压缩文件路径
     * @param path 解压目录
     * @return 含有解压文件绝对路径的集合
     */
    public static List<String> unzip(String srcZipFile, String path) {
        List<String> resultPath = new ArrayList<>();
        ZipInputStream zipInputStream = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(srcZipFile);
            // Entry data is copied through this 256-byte buffer.
            byte[] buffer = new byte[256];
            ZipEntry zipEntry;
            int length;
            zipInputStream = new ZipInputStream(fileInputStream);
            // The canonical target directory, with a trailing separator, is the prefix that every
            // entry must resolve under. An entry such as "../x" resolves outside it and the
            // exception ends extraction in the outer catch. Files already written stay, and their
            // paths remain in the returned list.
            String basePath = new File(path).getCanonicalPath();
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String name = zipEntry.getName();
                String outPath = path + File.separator + name;
                File file = new File(outPath);
                String canonicalOutPath = file.getCanonicalPath();
                if (!canonicalOutPath.equals(basePath) && !canonicalOutPath.startsWith(basePrefix)) {
                    throw new Exception("unsecurity zipfile!");
                }
                File parent = new File(file.getParentFile().getPath());
                if (zipEntry.isDirectory()) {
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    zipInputStream.closeEntry();
                } else {
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        // The path is recorded before copying, so a file whose copy fails midway
                        // is still listed. Errors inside the copy loop are swallowed and
                        // extraction moves on to the next entry.
                        resultPath.add(file.getAbsolutePath());
                        while ((length = zipInputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, length);
                        }
                    } catch (Exception e) {
                    } finally {
                        fileOutputStream.close();
                    }
                    zipInputStream.closeEntry();
                }
            }
        } catch (Throwable t) {
        } finally {
            closeQuietly(fileInputStream);
            closeQuietly(zipInputStream);
        }
        // An unreadable archive gives an empty list rather than an exception.
        return resultPath;
    }

    /**
     * 关闭Closeable，并捕获可能发生的异常
     */
    public static void closeQuietly(Closeable closeable) {
        // A null argument is ignored, and any Throwable from close is swallowed.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 获取 Playground App ID
     */
    public static String getPlaygroundAppId(Context context) {
        try {
            // Reads the "PLAYGROUND_APPLICATION_ID" string from this app's manifest metadata. An
            // unknown package name gives the empty string.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null) {
                return "";
            }

            return appInfo.metaData.getString("PLAYGROUND_APPLICATION_ID");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void readStream(InputStream inputStream, byte[] buf) throws IOException {
        if (null != inputStream && null != buf) {
            // A single read may fill fewer than buf.length bytes. The count is only logged and is
            // not returned to the caller.
            int readResult = inputStream.read(buf);
            Logger2.logWarning("FilesUtils", "read: " + readResult);
        }
    }

    public static long getFileSize(final File f) {
        // A null or missing file gives 0.
        return null != f && f.exists() ? f.length() : 0;
    }
}
