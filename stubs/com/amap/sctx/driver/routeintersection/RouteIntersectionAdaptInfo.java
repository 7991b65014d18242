// Stand-in for the SCTX SDK's junction info (the route-intersection listener's argument): whether it
// is valid, the default action and the actions offered for the next section. Plain data holder.
package com.amap.sctx.driver.routeintersection;

import java.util.ArrayList;
import java.util.List;

public class RouteIntersectionAdaptInfo {
    public boolean isValid;
    public int defActionIdx;
    public List<NextSectionAction> nextSectionActions = new ArrayList<>();
}
