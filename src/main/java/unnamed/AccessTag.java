/*
 * The constructor is private, so no instance can exist and null is the only value callers can
 * pass.
 */
package unnamed;

/**
 * Marks a constructor as meant for its class's own holder (OrderIdManager.InstanceHolder passes
 * null); it carries nothing.
 */
public final class AccessTag {
    private AccessTag() {
    }
}
