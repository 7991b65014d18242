// Stand-in for the AJX3 engine's @AjxModule (com.autonavi.minimap.ajx3, not available here): the
// name under which JavaScript reaches a native module.
package com.autonavi.minimap.ajx3.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AjxModule {
    String value();
}
