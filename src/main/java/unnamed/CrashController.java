/*
 * getUploadUrl and nativeFileUpload pass straight through to the provider. uploadCrashFile builds
 * an AmapUploadFile around the backup file, hands it this controller and starts its upload.
 */
package unnamed;

import com.autonavi.common.tool.IDumpDataSourceControler;
import com.autonavi.common.tool.http.Callback;

import java.io.File;

/**
 * Joins the app's CrashInfoProvider to the crash tool: the tool asks it for upload urls and hands
 * it dump files to send, which go out as AmapUploadFile.
 */
public class CrashController implements IDumpDataSourceControler {
    public final CrashInfoProvider provider;

    public CrashController(CrashInfoProvider provider) {
        this.provider = provider;
    }

    @Override
    public String getUploadUrl(File file) {
        return provider.getUploadUrl(file);
    }

    @Override
    public void nativeFileUpload(String url, File file, Callback<Integer> callback) {
        provider.nativeFileUpload(url, file, callback);
    }

    @Override
    public void uploadCrashFile(File backupFile, File[] extFiles) {
        File[] origins = extFiles;
        // Only null is replaced, and an empty array is passed on as it is. Without extra files,
        // the backup file itself becomes the one origin.
        if (origins == null) {
            origins = new File[]{backupFile};
        }
        new AmapUploadFile(backupFile, origins, this).uploadFile();
    }
}
