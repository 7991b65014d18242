// Stand-in for the crash SDK's install-error hook (com.autonavi.common.tool, not served): the app
// tells whether a crash is an install/resource error and how to react to it.
package com.autonavi.common.tool;

public interface OnInstallErrorListener {
    boolean needShowErrorReportDialog(Throwable throwable);

    void showErrorReportDialog(Throwable throwable);
}
