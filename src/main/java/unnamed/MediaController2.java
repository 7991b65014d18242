package unnamed;

import android.content.Context;

import java.util.Set;

/**
 * Declares a contract to load and play by URL, pause, resume and stop, keep a set of
 * ResultCallback3 items, and take a context, request params, string parameters, an init listener
 * and NaviCallback objects.
 */
public interface MediaController2 {

    void load(String url);

    void play(String url);

    void setItems(Set<ResultCallback3> items);

    Set<ResultCallback3> getItems();

    void addItem(ResultCallback3 item);

    void removeItem(ResultCallback3 item);

    void clear();

    void resume();

    boolean isPlaying();

    void pause();

    void stop();

    void init(Context context, RequestParams params);

    void setParameter(String key, String value);

    void setListener(InitListener listener);


    String getStringValue(String key, int factor);

    int getIntValue(String key);

    void addCallback(NaviCallback callback);
}
