/*
 * One method; the result travels as an untyped Object.
 */
package unnamed;

/**
 * Given to a startup task: releases the tasks that depend on it.
 */
public interface Dispatcher {
    void dispatch(Startup<?> startup, Object result);
}
