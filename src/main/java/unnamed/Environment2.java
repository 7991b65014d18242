/*
 * Global switch between online and sandbox modes; online unless code assigns mode.
 */
package unnamed;

public class Environment2 {
    public static Mode mode = Mode.ONLINE;

    public static boolean isSandbox() {
        return mode == Mode.SANDBOX;
    }

    public enum Mode {
        ONLINE,
        SANDBOX
    }
}
