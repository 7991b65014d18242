package unnamed;

/**
 * A part of the page framework (a page) that is announced to
 * {@link PageFrameworkConfig.PageCreateListener} when it is created.
 */
public interface PageComponent {
}
