/*
 * Callback pair that reports either a TextListener error or a ShortArrayConsumer result.
 */
package unnamed;

public interface ResultListener4 {
    void onFailure(TextListener error);

    void onSuccess(ShortArrayConsumer result);
}
