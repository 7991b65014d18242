package unnamed;

import com.autonavi.jni.alc.inter.IALCNetwork;

/**
 * The collector's file upload channel. The collector here keeps its files on the device and
 * uploads nothing.
 */
public class AlcNetworkHandler implements IALCNetwork {
}
