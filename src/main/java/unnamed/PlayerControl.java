/*
 * Contract for a playback component. It sets the source, headers and tag, loads and starts or
 * stops, and reports state, position and track indices. State callbacks are added and removed, and
 * an error listener is set.
 */
package unnamed;

public interface PlayerControl {
    String getValue(String key, int index);

    int getPosition();

    int getTrackIndex(String name);

    boolean isPlaying();

    boolean isReady();

    void load(String path);

    void release();

    void setSource(String source);

    void setHeader(String name, String value);

    void clear();

    void setTag(String tag);

    void start();

    void stop();

    void addCallback(ResultCallback3 playerStateListener);

    void removeCallback(ResultCallback3 playerStateListener);

    void setListener(Callback3 errorListener);
}
