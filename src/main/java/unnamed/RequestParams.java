/*
 * Holds three collaborators, a CryptoProvider, a KeyValueEditor and a KeyValueStore2, set through
 * a fluent Builder and read back through getters. Any that is not set stays null.
 */
package unnamed;

public class RequestParams {
    public CryptoProvider cryptoProvider;
    public KeyValueEditor keyValueEditor;
    public KeyValueStore2 keyValueStore;
    public RequestParams() {}

    public CryptoProvider getCryptoProvider() {
        return this.cryptoProvider;
    }
    public KeyValueEditor getKeyValueEditor() {
        return this.keyValueEditor;
    }
    public KeyValueStore2 getKeyValueStore() {
        return this.keyValueStore;
    }

    /**
     * Each with* method fills the field matching its argument's type. build returns the same
     * instance the setters wrote to, so repeated build calls return one object and later setter
     * calls change it.
     */
    public static class Builder {
        public final RequestParams target = new RequestParams();

        public Builder withCredentialProvider(CryptoProvider part) { target.cryptoProvider = part; return this; }
        public Builder withStatusReporter(KeyValueEditor part) { target.keyValueEditor = part; return this; }
        public Builder withSettingsStore(KeyValueStore2 part) { target.keyValueStore = part; return this; }
        public RequestParams build() { return target; }
    }
}
