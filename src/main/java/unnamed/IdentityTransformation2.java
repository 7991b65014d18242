package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A converter that returns the input resource unchanged.
 */
public class IdentityTransformation2<Z> implements ResourceConverter<Z, Z> {
  public static final IdentityTransformation2<?> instance = new IdentityTransformation2<>();

  public static <Z> ResourceConverter<Z, Z> getInstance() {
    // One shared instance serves every Z, because the resource is never read or converted.
    return (ResourceConverter<Z, Z>) instance;
  }

  public IdentityTransformation2() { }

  @Nullable
  @Override
  public Resource<Z> transform(@NonNull Resource<Z> resource, @NonNull DecodeOptions options) {
    return resource;
  }
}
