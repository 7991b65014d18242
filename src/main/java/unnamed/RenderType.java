/*
 * Maps two render types to fixed integer codes and back.
 */
package unnamed;

public enum RenderType {
    NORMAL(0),
    CUTOUT(1);

    public final int code;

    RenderType(int code) {
        this.code = code;
    }

    /**
     * 根据数值获取类型
     *
     * @param code 数值
     * @return 类型
     */
    public static RenderType fromCode(int code) {
        // Codes other than 0 and 1 yield null, so callers must handle a null result.
        switch (code) {
            case 0:
                return NORMAL;
            case 1:
                return CUTOUT;
            default:
                return null;
        }
    }

    /**
     * 获取类型对应的数值
     *
     * @return 数值
     */
    public int getCode() {
        return code;
    }
}
