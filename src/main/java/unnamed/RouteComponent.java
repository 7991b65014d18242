package unnamed;

import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * ComponentHolder's route component.
 */
public interface RouteComponent extends AjxBaseHandler {
    /** Drops the routes it holds. */
    void clear();

    /** Starts the route display of the order the script describes (sctx.initOrder). */
    void initOrder(IAjxContext context, String orderInfo);
}
