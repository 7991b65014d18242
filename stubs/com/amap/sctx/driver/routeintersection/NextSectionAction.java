// Stand-in for the SCTX SDK's action offered for the next road section at a junction (com.amap.sctx.driver.routeintersection.NextSectionAction). Plain data holder.
package com.amap.sctx.driver.routeintersection;

public class NextSectionAction {
    public int type;
    public String title;
    public String payload;
}
