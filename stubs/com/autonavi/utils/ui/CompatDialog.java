// Stand-in for the Amap common utils library's com.autonavi.utils.ui.CompatDialog (not served on
// Maven Central): a plain Dialog; made with no context, it opens on the activity on top.
package com.autonavi.utils.ui;

import android.app.Dialog;
import android.content.Context;

import com.valdevia.global.AMapAppGlobal;

public class CompatDialog extends Dialog {
    public CompatDialog(Context context) {
        super(context != null ? context : AMapAppGlobal.getTopActivity());
    }
}
