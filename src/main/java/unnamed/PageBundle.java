/*
 * Plain subclass of CallbackBundle that adds nothing, giving page arguments their own type.
 */
package unnamed;

/**
 * The arguments of a page started through {@link PageLauncher}.
 */
public class PageBundle extends CallbackBundle {
    public PageBundle() {
    }
}
