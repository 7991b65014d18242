// Stand-in for the crash SDK's data-source interface (com.autonavi.common.tool, not served): what the
// SDK asks of the app to upload a crash dump.
package com.autonavi.common.tool;

import com.autonavi.common.tool.http.Callback;

import java.io.File;

public interface IDumpDataSourceControler {
    String getUploadUrl(File file);

    void nativeFileUpload(String url, File file, Callback<Integer> callback);

    void uploadCrashFile(File backupFile, File[] extFiles);
}
