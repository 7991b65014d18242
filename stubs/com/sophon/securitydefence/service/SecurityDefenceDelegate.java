// Stand-in for the trip-security SDK's delegate bundle (com.sophon.securitydefence.service, not
// served): the server's answer the app hands over (kept, not read), and the app's log and service
// callbacks.
package com.sophon.securitydefence.service;

import com.sophon.securitydefence.delegate.ILogDelegate;
import com.sophon.securitydefence.delegate.ISecurityServiceDelegate;

public class SecurityDefenceDelegate {
    public final Object serviceInfo;
    public final ILogDelegate logDelegate;
    public final ISecurityServiceDelegate serviceDelegate;

    public SecurityDefenceDelegate(Object serviceInfo, ILogDelegate logDelegate, ISecurityServiceDelegate serviceDelegate) {
        this.serviceInfo = serviceInfo;
        this.logDelegate = logDelegate;
        this.serviceDelegate = serviceDelegate;
    }
}
