/*
 * Declares a class-level annotation that is kept at run time so code can read it by reflection.
 */
package com.valdevia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class with its priority among its kind; PriorityComparator orders by it, lower first.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface VirtualApp {
    /**
     * Required, with no default.
     */
    int priority();
}
