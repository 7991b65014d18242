/*
 * The registry is passed to build, so the factory has it at hand while making the loader.
 */
package unnamed;

import com.bumptech.glide.load.model.ModelLoader;

/** Makes the loader for one model and data class pair when the registry first needs it. */
public interface ModelLoaderFactory<T, Y> {
    ModelLoader<T, Y> build(ModelLoaderRegistry multiFactory);
}
