package unnamed;

/**
 * A payment result listener as the H5 pay action (WxPayAction) names it.
 */
public interface ResultListener5 extends PayListener {
}
