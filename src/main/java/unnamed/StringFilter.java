/*
 * Single-method contract mapping an input string to its filtered form.
 */
package unnamed;

public interface StringFilter{
    /**
     * 过滤接口
     *
     * @param str 需要过滤的字符串
     * @return 过滤后的字符串
     */
    public String filter(String str);
}
