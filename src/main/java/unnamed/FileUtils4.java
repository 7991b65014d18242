/*
 * Thin wrappers over java.io.File operations. Each wrapper ignores null arguments and, instead of
 * throwing, reports a false result from File through ErrorReporter4 under the tag below.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class FileUtils4 {
  public static final String TAG = "l21";

  public static void renameFile(File source, File dest) {
    if (source == null || dest == null) {
      return;
    }
    // renameTo signals failure only by returning false, so callers get no indication beyond the
    // report.
    if (!source.renameTo(dest)) {
      ErrorReporter4.report(TAG, "renameTo failed from " + source.getAbsoluteFile() + " to " +
          dest.getAbsoluteFile());
    }
  }

  public static void deleteFile(File file) {
    if (file != null && file.exists()) {
      if (!file.delete()) {
        ErrorReporter4.report(TAG, "delete file failed: " + file.getAbsoluteFile());
      }
    }
  }

  public static void createFile(File file) throws IOException {
    if (file == null) {
      return;
    }
    // createNewFile returns false when the file already exists, so an existing file is reported
    // too, while real I/O errors still propagate as IOException.
    if (!file.createNewFile()) {
      ErrorReporter4.report(TAG, "createNewFile failed: " + file.getAbsoluteFile());
    }
  }

  public static void makeDirs(File file) {
    if (file == null) {
      return;
    }
    // mkdirs also returns false when the directory already exists, which is reported as a failure.
    if (!file.mkdirs()) {
      ErrorReporter4.report(TAG, "mkdirs failed: " + file.getAbsoluteFile());
    }
  }
}
