/*
 * Uploads one bundled file through the dump data-source controller's native upload and cleans up
 * once the server answers. uploadFile checks the parameters, asks the controller for a URL and
 * passes the file with a callback to nativeFileUpload. The callback sends the HTTP status to
 * onUploadResult, which either deletes the source files and the upload file or tags the source
 * files with the failed status.
 */
package unnamed;

import android.text.TextUtils;

import com.autonavi.common.tool.CrashLogUtil;
import com.autonavi.common.tool.IDumpDataSourceControler;
import com.autonavi.common.tool.upload.uploadfile.BaseUploadFile;
import com.autonavi.common.tool.util.LogUtil;

import java.io.File;

public class AmapUploadFile extends BaseUploadFile {
    public AmapUploadFile(File file, File[] mOriginFileLists, IDumpDataSourceControler controler){
        super(file, mOriginFileLists, controler);
        LogUtil.logE("use AmapUploadFile");
    }

    /**
     * Only status 200 counts as success. Any other value keeps the source files and appends the
     * status text to them.
     */
    private void onUploadResult(Integer result) {
        if (result == 200) {
            LogUtil.logE("http success");
            deleteFileList(mOriginFileLists);
            mUploadSucess = true;
            if (null != mUploadFile) {
                try{
                    // A failed delete is ignored, because the source files are already gone and
                    // success is already recorded.
                    mUploadFile.delete();
                }catch (Throwable t) {

                }
            }
        } else {
            LogUtil.logE("http error");
            CrashLogUtil.appendUploadFlag(mOriginFileLists, " uploadFailed. resultStatus:" + result);
        }
    }



    @Override
    public void uploadFile() {
        if (!ensureParamRight()) {
            LogUtil.logE("upload file param error");
            return;
        }
        if (null != mUploadFile && mUploadFile.exists()
                && null != mController) {
            String uploadUrl = mController.getUploadUrl(mUploadFile);
            // With an empty URL nothing is sent and no result arrives, so the source files are
            // neither deleted nor flagged.
            if (!TextUtils.isEmpty(uploadUrl)) {
                mController.nativeFileUpload(uploadUrl, mUploadFile, (result)->onUploadResult(result));
            }
        }
    }


}
