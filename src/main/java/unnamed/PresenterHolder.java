/*
 * Lets a page hand out its presenter, which ConfigurationDispatcher uses to reach presenters.
 */
package unnamed;

public interface PresenterHolder {
  PageHost2 getPresenter();
}
