/*
 * Mutable holder for four integer edge sizes.
 */
package unnamed;

public class Margins {

    public int bottom;
    public int left;
    public int right;
    public int top;
}
