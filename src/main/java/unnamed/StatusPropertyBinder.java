/*
 * Binds four node attributes (status, loadingText, model, hasLogo) to setter calls on an
 * Ajx3LoadingView, routing them through updateAttribute. While the view has no model, status, logo
 * and text values are parked in pending fields. setModel replays them through updateAttribute once
 * the model is set. Status strings "0" to "3" form a sequence, and each step first drives the view
 * through any earlier step it skipped.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.StringUtils;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.views.Ajx3LoadingView;

/**
 * 绑定Ajx3节点属性与Ajx3LoadingView的set方法的属性绑定类
 */
public class StatusPropertyBinder extends BaseProperty<Ajx3LoadingView> {
    public boolean pendingLogo = false;
    public Object logoValue = null;
    public boolean pendingStatus = false;
    public Object statusValue = null;
    public boolean pendingLoadingText = false;
    public Object loadingTextValue = null;
    /**
     * Last applied status string; starting at "0" lets the first "1" apply without catch-up.
     */
    public String currentStatus = "0";

    public StatusPropertyBinder(@NonNull Ajx3LoadingView view, @NonNull IAjxContext context) {
        super(view, context);
    }


    public final void setStatus(Object value) {
        // A null value skips the model check and currentStatus, going straight to loading status
        // 1.
        if (value == null) {
            //默认比较低状态
            mView.updateLoadingStatus(1);
            return;
        }
        // Without a model the value is stored for setModel to replay; a later value overwrites an
        // earlier one.
        if (!mView.isModelAvailable()) {
            pendingStatus = true;
            statusValue = value;
        } else if (value instanceof String) {
            // Recursion example: from "0", setting "3" calls setStatus("2"), which calls
            // setStatus("1"); the view receives loading status 0, then 1, then 2, and
            // currentStatus ends at "3".
            switch ((String) value) {
                // "0" only resets the tracked state and sends nothing to the view.
                case "0":
                    currentStatus = "0";
                    break;
                case "1":
                    if (!"0".equals(currentStatus)) {
                        setStatus("0");
                    }
                    currentStatus = "1";
                    mView.updateLoadingStatus(0);
                    break;
                case "2":
                    // Re-sending the current value, e.g. "2" while at "2", falls back through "1"
                    // and "0" and replays loading status 0 then 1.
                    if (!"1".equals(currentStatus)) {
                        setStatus("1");
                    }
                    currentStatus = "2";
                    mView.updateLoadingStatus(1);
                    break;
                case "3":
                    if (!"2".equals(currentStatus)) {
                        setStatus("2");
                    }
                    currentStatus = "3";
                    mView.updateLoadingStatus(2);
                    break;
            }
        }
    }


    public final void setHasLogo(Object value) {
        if (value == null) {
            mView.setAppIconVisibility(View.VISIBLE);
            return;
        }
        if (!mView.isModelAvailable()) {
            pendingLogo = true;
            logoValue = value;
        } else if (value instanceof String) {
            // Strings that StringUtils.parseBoolean reads as true show the icon; anything else
            // hides it while keeping its space.
            mView.setAppIconVisibility(StringUtils.parseBoolean((String) value) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public final void setLoadingText(Object value) {
        if (value == null) {
            // Execution continues below: with a model present nothing more happens for null, and
            // without one null is stored as pending.
            mView.setLoadingText("");
        }
        if (!mView.isModelAvailable()) {
            pendingLoadingText = true;
            loadingTextValue = value;
        } else if (value instanceof String) {
            mView.setLoadingText((String) value);
        }

    }

    public final void setModel(Object model) {
        if (model == null) {
            // A null model clears it to an empty string and replays nothing, leaving any pending
            // flags set.
            mView.setModel("");
            return;
        }
        if (model instanceof String) {
            mView.setModel((String) model);
            if (pendingStatus) {
                pendingStatus = false;
                updateAttribute("status", statusValue);
            } else {
                // With no parked status the binder steps to "2", which from a fresh "0" first
                // passes through "1".
                setStatus("2");
            }
            if (pendingLogo) {
                pendingLogo = false;
                updateAttribute("hasLogo", logoValue);
            }
            if (pendingLoadingText) {
                pendingLoadingText = false;
                updateAttribute("loadingText", loadingTextValue);
            } else {
                // Without a parked text, the loading text is reset to an empty string once the
                // model is set.
                updateAttribute("loadingText", "");
            }
        }
    }

    @Override
    public void updateAttribute(@NonNull String name, Object value) {
        switch (name) {
            case "status":
                setStatus(value);
                break;
            case "loadingText":
                setLoadingText(value);
                break;
            case "model":
                setModel(value);
                break;
            case "hasLogo":
                setHasLogo(value);
                break;
            default:
                // Any other attribute name falls back to BaseProperty's own handling.
                super.updateAttribute(name, value);
                break;
        }
    }
}
