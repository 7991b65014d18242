// Stand-in for the crash SDK's upload base (com.autonavi.common.tool.upload.uploadfile, not served):
// holds the dump file to send, the original files it came from and the app's controller.
package com.autonavi.common.tool.upload.uploadfile;

import com.autonavi.common.tool.IDumpDataSourceControler;

import java.io.File;

public abstract class BaseUploadFile {
    public File mUploadFile;
    public File[] mOriginFileLists;
    public IDumpDataSourceControler mController;
    public boolean mUploadSucess;

    public BaseUploadFile(File file, File[] originFileLists, IDumpDataSourceControler controler) {
        this.mUploadFile = file;
        this.mOriginFileLists = originFileLists;
        this.mController = controler;
    }

    public boolean ensureParamRight() {
        return mUploadFile != null && mController != null;
    }

    public void deleteFileList(File[] files) {
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f != null) {
                f.delete();
            }
        }
    }

    public abstract void uploadFile();
}
