package unnamed;

import android.view.View;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;

/** The property of a native view that has no attributes of its own: the engine's handling only. */
public class ViewProperty extends BaseProperty<View> {
    public ViewProperty(View view, IAjxContext context) {
        super(view, context);
    }
}
