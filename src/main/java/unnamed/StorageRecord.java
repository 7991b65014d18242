/*
 * A plain holder with public fields and no checks; the no-argument constructor leaves namespace,
 * key and value null.
 */
package unnamed;

/**
 * One row of the H5 web storage table (StorageDao): a key and its value inside a namespace.
 */
public class StorageRecord {
    public String namespace;
    public String key;
    public String value;

    public StorageRecord() {
    }

    public StorageRecord(String namespace, String key, String value) {
        this.namespace = namespace;
        this.key = key;
        this.value = value;
    }
}
