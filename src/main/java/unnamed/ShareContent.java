/*
 * A single getter for the root directory path, supplied by the host.
 */
package unnamed;

/**
 * The host's storage settings for the CCRC manager: the root directory its files live under.
 */
public interface ShareContent {
    String getRootPath();
}
