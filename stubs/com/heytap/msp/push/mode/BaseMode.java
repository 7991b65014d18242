// Stand-in for the OPPO/HeyTap push SDK's BaseMode (com.heytap.msp.push.mode, not on Maven
// Central): the base type of push message models. The app calls no member of it.
package com.heytap.msp.push.mode;

public abstract class BaseMode {
}
