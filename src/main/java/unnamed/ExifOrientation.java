/*
 * Names the eight EXIF orientation tags by their numeric values 1 to 8, plus an UNKNOWN entry
 * holding -1. fromValue maps a raw tag number back to its constant.
 */
package unnamed;

public enum ExifOrientation {

    /**
     * -1 is not a tag value. It marks anything outside 1 to 8.
     */
    ORIENTATION_UNKNOWN(-1),
    ORIENTATION_NORMAL(1),
    ORIENTATION_FLIP_HORIZONTAL(2),
    ORIENTATION_ROTATE_180(3),
    ORIENTATION_FLIP_VERTICAL(4),
    ORIENTATION_TRANSPOSE(5),
    ORIENTATION_ROTATE_90(6),
    ORIENTATION_TRANSVERSE(7),
    ORIENTATION_ROTATE_270(8);

    public final int value;

    ExifOrientation(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }

    public static ExifOrientation fromValue(int value) {
        ExifOrientation result = null;
        // Never returns null. Every input outside 1 to 8, such as 0, 9 or -1, maps to
        // ORIENTATION_UNKNOWN.
        switch (value) {
            case 1: result = ORIENTATION_NORMAL;
                break;
            case 2: result = ORIENTATION_FLIP_HORIZONTAL;
                break;
            case 3: result = ORIENTATION_ROTATE_180;
                break;
            case 4: result = ORIENTATION_FLIP_VERTICAL;
                break;
            case 5: result = ORIENTATION_TRANSPOSE;
                break;
            case 6: result = ORIENTATION_ROTATE_90;
                break;
            case 7: result = ORIENTATION_TRANSVERSE;
                break;
            case 8: result = ORIENTATION_ROTATE_270;
                break;
            default:
                result = ORIENTATION_UNKNOWN;
                break;
        }
        return result;
    }
}
