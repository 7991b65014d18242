/*
 * A ByteSink that also exposes a MediaRecord through getBridge.
 */
package unnamed;

public interface ProviderBridge extends ByteSink {
    MediaRecord getBridge();
}
