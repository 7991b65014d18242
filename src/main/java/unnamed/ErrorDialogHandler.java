/*
 * Decides whether an install error calls for a report dialog by checking the throwable and each of
 * its causes for missing-class, missing-resource or native-link errors; showing the dialog instead
 * ends the process when run on the main thread.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Looper;

import com.autonavi.common.tool.OnInstallErrorListener;

public class ErrorDialogHandler implements OnInstallErrorListener {

    @Override
    public boolean needShowErrorReportDialog(Throwable throwable) {
        // A null throwable, including the end of the cause chain, means no match was found.
        if(throwable == null) {
            return false;
        }
        if (throwable instanceof ClassNotFoundException ||
                throwable instanceof NoClassDefFoundError ||
                throwable instanceof Resources.NotFoundException ||
                throwable instanceof UnsatisfiedLinkError) {
            classifyError(throwable);
            return true;
        }
        // Walk the cause chain until a matching error is found
        return needShowErrorReportDialog(throwable.getCause());
    }

    /**
     * NoClassDefFoundError, for example, gives 3, and any unmatched throwable gives 5.
     */
    public final int classifyError(Throwable throwable) {
        if (throwable instanceof Resources.NotFoundException) {
            return 1;
        }
        if (throwable instanceof ClassNotFoundException) {
            return 2;
        }
        if (throwable instanceof NoClassDefFoundError) {
            return 3;
        }
        if (throwable instanceof UnsatisfiedLinkError) {
            return 4;
        }
        return 5;
    }

    @Override
    public void showErrorReportDialog(Throwable e) {
        Thread tc = Thread.currentThread();
        Thread tm = Looper.getMainLooper().getThread();
        // Off the main thread the call returns without doing anything.
        if (tc == tm) {
            System.exit(0);
        }
    }
}
