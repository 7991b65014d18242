package unnamed;

/**
 * Duration settings a page passes to the record engine through AudioRecordManager.setCallback.
 */
public interface DurationProvider {
}
