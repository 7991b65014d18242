package unnamed;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.DecodeFormat;

/**
 * A set of options for customizing the decoding behavior of GIF's.
 */
public final class GifDecodeOptions {

    public static final Option<DecodeFormat> decodeFormat =
            Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat",
                    DecodeFormat.DEFAULT);

    /**
     * Defaults to false, so GIF animation stays on unless a request sets this option.
     */
    public static final Option<Boolean> disableAnimation =
            Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation",
                    false);
}
