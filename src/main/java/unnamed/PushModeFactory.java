package unnamed;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.push.mode.BaseMode;

public interface PushModeFactory<T> {
    BaseMode createMode(Context context, int what, Intent intent);
}
