// Stand-in for the android-startup library's annotation (not served on Maven Central): names
// the processes a startup task is meant for.
package com.rousetime.android_startup.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MultipleProcess {
    String[] process();
}
