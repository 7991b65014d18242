/*
 * A Glide transcoder that returns the resource it is given unchanged, for when the decoded type is
 * already the type that is wanted.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IdentityTransformation2<Z> implements ResourceTranscoder<Z, Z> {
  public static final IdentityTransformation2<?> instance = new IdentityTransformation2<>();

  public static <Z> ResourceTranscoder<Z, Z> getInstance() {
    // One shared instance serves every Z; the unchecked cast holds because transcode never looks
    // at the type.
    return (ResourceTranscoder<Z, Z>) instance;
  }

  public IdentityTransformation2() { }

  @Nullable
  @Override
  public Resource<Z> transcode(@NonNull Resource<Z> resource, @NonNull Options options) {
    return resource;
  }
}
