// Stand-in for the Amap location SDK's IcecreamParamListener: told when the host hands the SDK's
// plug-ins a new parameter string (JSON).
package com.amap.location.support.icecream;

public interface IcecreamParamListener {
    void onParamChanged(String params);
}
