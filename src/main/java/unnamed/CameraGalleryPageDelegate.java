/*
 * Adapts a camera-and-gallery page to the activity result handler contract by forwarding activity
 * results, key presses and destruction, unchanged, to the inherited nodeAlertDialogDelegate.
 */
package unnamed;

import android.content.Intent;
import android.view.KeyEvent;

import com.valdevia.photograph.H5LaunchCameraAndGalleryPage;

public class CameraGalleryPageDelegate extends ActivityResultHandler<H5LaunchCameraAndGalleryPage> {

    public CameraGalleryPageDelegate(H5LaunchCameraAndGalleryPage nodeFragmentBundle) {
        super(nodeFragmentBundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        nodeAlertDialogDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event counts as handled only when the delegate returns true.
        return nodeAlertDialogDelegate.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        nodeAlertDialogDelegate.onDestroy();
    }
}
