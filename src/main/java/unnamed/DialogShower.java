package unnamed;

import android.content.Context;
import android.util.ArrayMap;

public class DialogShower implements DialogPresenter {
    public Context context;
    public ShareDialog dialog;


    /**
     * The context is used only when the first dialog is built.
     */
    public DialogShower(Context context) {
        this.context = context;
    }

    @Override
    public void showDialog(ArrayMap<String, Object> params) {
        // Create the dialog lazily with the first parameters, then reuse it
        if(null == dialog) {
            // Params from later calls are ignored.
            dialog = new ShareDialog(context,params);
        }
        dialog.show();
    }
}
