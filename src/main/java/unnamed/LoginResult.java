package unnamed;

/**
 * Result of AlipayService.initialize. No caller in the app reads one, so it has no members yet.
 */
public class LoginResult {
}
