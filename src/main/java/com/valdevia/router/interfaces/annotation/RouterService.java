/*
 * Carries a service implementation's registration data at runtime; only classes and interfaces can
 * carry it. The interfaces value must be given, while priority defaults to 0 and singleton to
 * false.
 */
package com.valdevia.router.interfaces.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service implementation: the interfaces it is found under, its order among the
 * implementations of one interface (lower first) and whether one instance is shared.
 * The app's start registers each marked class (see com.valdevia.app.AppServices).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouterService {
    Class<?>[] interfaces();

    int priority() default 0;

    boolean singleton() default false;
}
