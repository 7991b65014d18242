/*
 * Synchronized counter that cycles request codes from FIRST up to 0xFFFF and back.
 */
package unnamed;

/**
 * Hands out permission request codes: each call a new one, within the 16 bits an activity's
 * request code may use.
 */
public final class RequestCodeGenerator {
    private static final int FIRST = 0x5100;
    private static int next = FIRST;

    private RequestCodeGenerator() {
    }

    public static synchronized int nextRequestCode() {
        int code = next;
        // After 0xFFFF is returned, the next call gives FIRST again.
        next = next >= 0xFFFF ? FIRST : next + 1;
        return code;
    }
}
