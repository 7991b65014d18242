/*
 * Decides whether the device is too short of storage, using a free-space threshold on the data
 * partition and a real 1 KB test write to the app's files directory. Instances only wrap a context
 * for isSpaceLow; the other checks are static.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.autonavi.utils.io.IOUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class StorageChecker {
    public final Context context;

    private StorageChecker(Context context) {
        this.context = context;
    }

    public static StorageChecker getInstance(Context context) {
        return new StorageChecker(context);
    }

    /**
     * True when too little space is left on the app's data partition to run (the splash's check,
     * DataFreeChecker); false without a context.
     */
    public boolean isSpaceLow() {
        return context != null && DataFreeChecker.isBlocked(context);
    }

    /** Tells the user the storage is too low to run. */
    public static void showSpaceLowTip(Activity activity) {
        Toast.makeText(activity, com.autonavi.minimap.common.R.string.space_low_tip, Toast.LENGTH_LONG).show();
    }

    public static boolean isDiskFull(Context context){
        File testFile = new File(context.getFilesDir(), "checkNoSpace.txt");
        BufferedOutputStream outputStream = null;
        boolean isNoSpaceLeft = false;
        try {
            // If the test file is absent and cannot be created, the check gives false, meaning not
            // full.
            if(!testFile.exists() && !testFile.createNewFile()) {
                return false;
            }
            outputStream = new BufferedOutputStream(new FileOutputStream(testFile, false));
            outputStream.write(new byte[1024]);
            outputStream.flush();
        } catch (Throwable e) {
            // Only an error whose text contains "No space left on device" counts as full; any
            // other failure counts as not full.
            isNoSpaceLeft = e.toString().contains("No space left on device");
        } finally {
            IOUtil.closeQuietly(outputStream);
        }
        try {
            // The test file is deleted after every write attempt, and a failed delete is only
            // logged.
            FileUtils4.deleteFile(testFile);
        } catch (Throwable e) {
            Logger2.logStackTrace(e);
        }
        return isNoSpaceLeft;
    }

    public static boolean isLowStorage(Context context, int minimumAvailableSize) {
        // getUsableSpace counts bytes, so minimumAvailableSize is in bytes and, being an int,
        // stays under 2 GiB. The test write runs only when the threshold check passes.
        boolean isLow = Environment.getDataDirectory().getUsableSpace() < minimumAvailableSize;

        if(isLow) {
            return isLow;
        } else {
            isLow = isDiskFull(context);
            return isLow;
        }
    }
}
