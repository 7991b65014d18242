// Stand-in for the Amap navigation SDK's travel strategy (com.amap.api.navi.enums.TravelStrategy):
// one route or several alternatives.
package com.amap.api.navi.enums;

public enum TravelStrategy {
    SINGLE(1000), MULTIPLE(1001);

    private final int value;

    TravelStrategy(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
