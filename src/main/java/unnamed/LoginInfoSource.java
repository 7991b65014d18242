/*
 * One method; callers test the result for null before reading its fields.
 */
package unnamed;

/**
 * A session manager that can tell the signed-in account (null when no one is signed in).
 */
public interface LoginInfoSource {
    LoginInfo getLoginInfo();
}
