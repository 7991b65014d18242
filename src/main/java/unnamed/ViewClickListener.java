/*
 * Callback for a click on a view, passing an int type along with it.
 */
package unnamed;

import android.view.View;

/**
 * 点击时间的回调接口
 */
public interface ViewClickListener {
    void onClick( View view, int type );
}
