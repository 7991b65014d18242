/*
 * Callback set for PAG playback; only onAnimationUpdate has an empty default, so implementers must
 * supply the other five.
 */
package unnamed;

/**
 * Hears a PAG animation's playback (see PagService.addAnimationListener).
 */
public interface AnimationCallback {
    void onAnimationEnd();

    void onAnimationStart();

    void onAnimationCancel();

    void onAnimationRepeat();

    void onAnimationResume();

    /** Each frame drawn; most listeners don't need it. */
    default void onAnimationUpdate() {
    }
}
