/*
 * A plain mutable holder whose public fields stay null until they are set.
 */
package unnamed;

/**
 * The signed-in account as the session manager knows it.
 */
public class LoginInfo {
    public String userId;
    public String token;
}
