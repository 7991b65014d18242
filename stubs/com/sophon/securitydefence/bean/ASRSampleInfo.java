// Stand-in for the trip-security SDK's ASR sampling switch (com.sophon.securitydefence.bean, not
// served): whether the SDK takes speech samples.
package com.sophon.securitydefence.bean;

public class ASRSampleInfo {
    public boolean enable;
}
