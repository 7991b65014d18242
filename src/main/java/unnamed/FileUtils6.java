/*
 * Helpers for choosing an app storage directory and closing resources without propagating
 * failures.
 */
package unnamed;

import android.content.Context;

import java.io.Closeable;
import java.io.File;

public class FileUtils6 {
  /**
   * 优先使用 context.getExternalFilesDir 获得路径；
   * 如果路径不存在，使用 context.getFilesDir。
   */
  public static File getStorageDir(Context context) {
    File storegeDir = context.getExternalFilesDir(null);
    // getExternalFilesDir returns null when shared storage is unavailable, so fall back to
    // internal app storage.
    if (storegeDir == null) {
      return context.getFilesDir();
    } else {
      return storegeDir;
    }
  }

  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (Exception e) {
        // ignore
      }
    }
  }
}
