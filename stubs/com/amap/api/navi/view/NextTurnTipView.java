// Stand-in for the Amap navigation SDK's next-turn icon view (com.amap.api.navi.view.NextTurnTipView).
// The SDK ships one drawable per turn icon type; the stand-in ships none, so the table is empty.
package com.amap.api.navi.view;

public class NextTurnTipView {
    public static final int[] defaultIconTypes = new int[0];
}
