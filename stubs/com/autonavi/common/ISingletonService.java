// Stand-in for the map framework's common marker interface: a service interface that extends it
// gets one shared instance (see unnamed.ServiceRegistry).
package com.autonavi.common;

public interface ISingletonService {
}
