/*
 * Static lookups over the current page stack, reached through PageHolder's container and then its
 * page host. Each method returns null, or does nothing, when either the container or the host is
 * missing, and only pages implementing PresenterHolder yield presenters. Configuration changes are
 * fanned out to every such presenter that also implements ConfigurationListener.
 */
package unnamed;

import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

public final class ConfigurationDispatcher {
  public static List<MapOverlay> getPageList() {
    PageContainer container = PageHolder.getPageContainer();
    if (container == null) {
      return null;
    }
    PageHost pageHost = container.getPageHost();
    if (pageHost != null) {
      return pageHost.getPages();
    }
    return null;
  }

  public static PageHost2 getTopPresenter() {
    PageContainer container = PageHolder.getPageContainer();
    if (container == null) {
      return null;
    }

    MapOverlay page = null;
    // Any exception from the host is swallowed, so callers get a null presenter instead of a
    // crash.
    try {
      PageHost pageHost = container.getPageHost();
      if (pageHost != null) {
        page = pageHost.getTopPresenter();
      }
    } catch (Exception ignored) {
    }
    return page instanceof PresenterHolder
        ? ((PresenterHolder) page).getPresenter() : null;
  }

  public static PageHost2 getPresenterAt(int position) {
    PageContainer container = PageHolder.getPageContainer();
    if (container == null) {
      return null;
    }
    PageHost pageHost = container.getPageHost();
    ArrayList<MapOverlay> pageList = null;
    if (pageHost != null) {
      pageList = pageHost.getPages();
    }
    // A position equal to or beyond the list size yields null; with three pages, position 3
    // returns null.
    if (pageList == null || position >= pageList.size()) {
      return null;
    }
    MapOverlay page = pageList.get(position);
    return page instanceof PresenterHolder
        ? ((PresenterHolder) page).getPresenter() : null;
  }

  public static Class<?> getCurrentPageClass() {
    PageContainer container = PageHolder.getPageContainer();
    if (container == null) {
      return null;
    }
    // As in getTopPresenter, a failing host lookup turns into null.
    try {
      PageHost pageHost = container.getPageHost();
      if (pageHost != null) {
        return pageHost.getCurrentPageClass();
      }
    } catch (Exception e) {
    }
    return null;
  }

  public static void dispatchConfigurationChanged(Configuration newConfig) {
    PageContainer container = PageHolder.getPageContainer();
    if (container == null) {
      return;
    }
    ArrayList<MapOverlay> iRequestHandlers = null;
    PageHost pageHost = container.getPageHost();
    if (pageHost != null) {
      iRequestHandlers = pageHost.getPages();
    }
    if (iRequestHandlers == null) {
      return;
    }
    // Pages without a presenter, and presenters that don't listen for configuration changes, are
    // skipped silently.
    for (MapOverlay h : iRequestHandlers) {
      if (h instanceof PresenterHolder) {
        PageHost2 page = ((PresenterHolder) h).getPresenter();
        if (page instanceof ConfigurationListener) {
          ((ConfigurationListener) page).onConfigurationChanged(newConfig);
        }
      }
    }
  }
}
