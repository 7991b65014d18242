/*
 * Image compression modes with integer codes; fromValue maps 0 and 1 to their constants and every
 * other value, including -1, to UNKNOWN.
 */
package unnamed;

public enum ImageCompressType {

    /**
     * @brief 未知
     */
    IMAGE_COMPRESS_TYPE_UNKNOWN(-1),
    /**
     * @brief 压缩
     */
    IMAGE_COMPRESS_TYPE_COMPRESS(0),
    /**
     * @brief 原始
     */
    IMAGE_COMPRESS_TYPE_ORIGINAL(1),
    ;
 
    public static ImageCompressType fromValue(int value) {
        switch (value) {
          case 0:
              return IMAGE_COMPRESS_TYPE_COMPRESS;
          case 1:
              return IMAGE_COMPRESS_TYPE_ORIGINAL;
        }
        return IMAGE_COMPRESS_TYPE_UNKNOWN;
    }

    /**
     * Integer code given to the constructor; fromValue reverses it for 0 and 1.
     */
    public final int value;

    private ImageCompressType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
