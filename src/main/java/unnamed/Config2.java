/*
 * Process-wide settings object, a count limit of 10 and a 1500 ms timeout by default, reached
 * through the holder's static instance.
 */
package unnamed;

public class Config2 {
    public int maxCount = 10;
    public int timeoutMillis = 1500;

    public static Config2 getInstance() {
        return Holder.getInstance();
    }

    public static final class Holder {
        public static final Config2 instance = new Config2();

        public static Config2 getInstance() {
            return instance;
        }
    }
}
