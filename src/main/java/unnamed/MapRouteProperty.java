/*
 * Attribute handler for an AjxSMapView that reacts to two keys. "routeParam" stores the value,
 * clears the shared overlay list from MapOverlayManager and asks the secondary component from
 * ComponentHolder to draw the route into that list; this key is not passed to the base class.
 * "markAnnotation" draws into the same list without clearing it, and then, like any other key,
 * goes on to BaseProperty.updateAttribute.
 */
package unnamed;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.views.AjxSMapView;

public class MapRouteProperty extends BaseProperty<AjxSMapView> {
    public String routeParam;

    public MapRouteProperty(AjxSMapView ajxSMapView, IAjxContext iAjxContext) {
        super(ajxSMapView, iAjxContext);
    }

    public String getRouteParam() {
        return routeParam;
    }

    @Override
    public void updateAttribute(final String key, Object value) {
        if ("routeParam".equals(key)) {
            // The value is cast to String, so a non-string value throws ClassCastException.
            String val = (String)value;
            this.routeParam = val;
            // Old overlays are removed before the new route is drawn into the same list; a null
            // list skips the clear but is still passed to drawRoute.
            if (MapOverlayManager.getInstance().getOverlays() != null) {
                MapOverlayManager.getInstance().getOverlays().clear();
            }
            ComponentHolder.getInstance().getSecondaryComponent().drawRoute(
                    val
                    , mAjxContext
                    , MapOverlayManager.getInstance().getOverlays()
                    , new RouteDrawCallback() {
                    });
            return;
        }
        if ("markAnnotation".equals(key)) {
            String val = (String) value;
            ComponentHolder.getInstance().getSecondaryComponent().drawMarkAnnotation(val,mAjxContext ,MapOverlayManager.getInstance().getOverlays());
        }
        super.updateAttribute(key,value);
    }
}
