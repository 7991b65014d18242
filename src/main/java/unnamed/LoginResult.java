package unnamed;

/**
 * Result of PayService.initialize. No caller in the app reads one, so it has no members yet.
 */
public class LoginResult {
}
