// Stand-in for the AJX3 engine's @AjxMethod (com.autonavi.minimap.ajx3, not available here): the
// name under which JavaScript calls a module method; "sync" methods return their value directly.
package com.autonavi.minimap.ajx3.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AjxMethod {
    String value();

    String invokeMode() default "async";
}
