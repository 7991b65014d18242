package unnamed;

/**
 * The crash component as other components see it.
 */
public interface CrashService {
    /**
     * @return when the last crash dump started (ms), 0 when unknown
     */
    long getCrashTime();
}
