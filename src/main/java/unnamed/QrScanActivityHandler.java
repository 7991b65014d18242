/*
 * Handles the image-picker result for QR scanning. It first notifies the page's scanner that the
 * activity returned. For a successfully picked image, it then resolves the Uri to a File and
 * passes its path to the scanner.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.valdevia.ajx3.upgrade.QrScanPage;
import com.valdevia.global.AMapAppGlobal;

import java.io.File;

/**
 * 二维码识别时，打开图片选择器，选取图片的结果处理类
 */
public class QrScanActivityHandler extends ActivityResultHandler<QrScanPage> {

    public QrScanPage page;

    public QrScanActivityHandler(QrScanPage page) {
        super(page);
        this.page = page;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // Runs for every result, including cancellations, before the request and result codes are
        // checked.
        page.qrScanner.onActivityReturned();
        // Only RESULT_OK with request code 666 continues; any other result stops after the
        // notification above.
        if (resultCode == Activity.RESULT_OK && requestCode == 666) {
            Uri originalUri = result.getData();
            FileResolver2.resolve(AMapAppGlobal.getApplication(), originalUri, new FileResolver2.FileCallback() {
                @Override
                public void onFileResolved(File file) {
                    // Resolution can produce null, in which case nothing is scanned.
                    if (file == null) {
                        return;
                    }

                    page.qrScanner.scanImageFile(file.getAbsolutePath());
                }
            });
        }
    }
}
