package unnamed;

import java.util.Hashtable;

public class ObjectStore {

    public Hashtable<String, Object> values = new Hashtable<>();

    /**
     * Hashtable throws NullPointerException for a null key or value.
     */
    public void put(String key, Object obj) {
        values.put(key, obj);
    }

    public <T> T get(String key) {
        T t = (T) values.get(key);
        return t;
    }
}
