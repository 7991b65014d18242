package unnamed;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens a page either by class or by bundle name.
 * <p>
 * The main screen's page stack: each page shows in a fragment of the container class inside the
 * container view, the newest on top (the pages below are hidden and stopped). Its lifecycle
 * ({@link #getLifecycle()}), moved by the activity, is passed on to the top page. The stack made
 * last is the current one ({@link #getCurrent()}).
 */
public class PageRouter {
    private static WeakReference<PageRouter> current = new WeakReference<>(null);

    public final FragmentActivity activity;
    public final ViewGroup container;
    public final Class<? extends ContainerPage> containerClass;
    public final AlertContainer alertContainer;
    private final ArrayList<PageHolder> holders = new ArrayList<>();
    private final PageLifecycleManager lifecycle = new PageLifecycleManager();
    private final Pages pages = new Pages();

    public PageRouter(FragmentActivity activity, ViewGroup container,
                      Class<? extends ContainerPage> containerClass, AlertContainer alertContainer) {
        this.activity = activity;
        this.container = container;
        this.containerClass = containerClass;
        this.alertContainer = alertContainer;
        lifecycle.addObserver(this::onStateChanged);
        current = new WeakReference<>(this);
    }

    /** The page stack of the live main screen, or null. */
    public static PageRouter getCurrent() {
        return current.get();
    }

    public void openPage(Class<?> pageClass, CallbackBundle bundle) {
        startPage(pageClass, bundle, -1);
    }

    /** Opens the page that the framework's class resolver names for the path; none if unknown. */
    public void openUrl(String bundleName, CallbackBundle bundle) {
        Class<?> pageClass = PageFrameworkConfig.resolveClass(bundleName);
        if (pageClass != null) {
            startPage(pageClass, bundle, -1);
        }
    }

    public void startPage(Class<?> pageClass, CallbackBundle bundle) {
        startPage(pageClass, bundle, -1);
    }

    /**
     * Makes the page, attaches it and puts it on top. Returns it, or null when the class is no
     * page, cannot be made, or the page closed itself while attaching.
     */
    public AbstractBasePage<?> startPage(Class<?> pageClass, CallbackBundle bundle, int requestCode) {
        if (pageClass == null || !AbstractBasePage.class.isAssignableFrom(pageClass)
                || lifecycle.getState() == PageLifecycleManager.DESTROYED) {
            return null;
        }
        AbstractBasePage<?> page;
        ContainerPage fragment;
        try {
            page = (AbstractBasePage<?>) pageClass.getDeclaredConstructor().newInstance();
            fragment = containerClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            reportError("create", pageClass, e);
            return null;
        }
        page.performAttach(this, activity, bundle, requestCode);
        if (page.isFinishing()) {
            page.moveToState(PageLifecycleManager.DESTROYED);
            return null;
        }
        PageFrameworkConfig.notifyPageCreated(page);

        PageHolder below = pages.getTopPage();
        fragment.setPage(page);
        PageHolder holder = new PageHolder(page, fragment);
        holders.add(holder);
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        if (below != null) {
            tx.hide(below.fragment);
        }
        tx.add(container.getId(), fragment);
        tx.commitNowAllowingStateLoss();
        if (below != null) {
            below.page.moveToState(Math.min(lifecycle.getState(), PageLifecycleManager.CREATED));
        }
        page.moveToState(lifecycle.getState());
        return page;
    }

    /** Takes the page off the stack and destroys it; the page below, if it was on top, returns. */
    public void finishPage(AbstractBasePage<?> page) {
        int index = indexOf(page);
        if (index < 0) {
            return;
        }
        boolean wasTop = index == holders.size() - 1;
        PageHolder holder = holders.remove(index);
        holder.page.moveToState(PageLifecycleManager.DESTROYED);
        PageHolder top = pages.getTopPage();
        FragmentManager fm = activity.getSupportFragmentManager();
        if (!fm.isDestroyed()) {
            FragmentTransaction tx = fm.beginTransaction().remove(holder.fragment);
            if (wasTop && top != null) {
                tx.show(top.fragment);
            }
            tx.commitNowAllowingStateLoss();
        }
        if (wasTop && top != null) {
            top.page.moveToState(lifecycle.getState());
        }
    }

    /** Closes every page, top first. */
    public void finishAll() {
        while (!holders.isEmpty()) {
            finishPage(holders.get(holders.size() - 1).page);
        }
    }

    public Pages getPageStack() {
        return pages;
    }

    public PageLifecycleManager getLifecycle() {
        return lifecycle;
    }

    public AlertContainer getAlertContainer() {
        return alertContainer;
    }

    /** The stack's entries, bottom first (a copy). */
    public List<PageHolder> getHolders() {
        return new ArrayList<>(holders);
    }

    private int indexOf(AbstractBasePage<?> page) {
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).page == page) {
                return i;
            }
        }
        return -1;
    }

    private void onStateChanged(int state) {
        PageHolder top = pages.getTopPage();
        if (state == PageLifecycleManager.DESTROYED) {
            for (int i = holders.size() - 1; i >= 0; i--) {
                holders.get(i).page.moveToState(PageLifecycleManager.DESTROYED);
            }
            holders.clear();
            if (current.get() == this) {
                current = new WeakReference<>(null);
            }
        } else if (top != null) {
            top.page.moveToState(state);
        }
    }

    private void reportError(String stage, Class<?> pageClass, Exception e) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("stage", stage);
            extra.put("page", pageClass.getName());
            extra.put("error", String.valueOf(e));
        } catch (Exception ignored) {
            // put only fails for non-finite numbers
        }
        PageFrameworkConfig.reportError("lifeCycleError", extra);
    }

    /** The stack seen from its top. */
    public final class Pages {
        public PageHolder getTopPage() {
            return holders.isEmpty() ? null : holders.get(holders.size() - 1);
        }

        public int size() {
            return holders.size();
        }

        public PageHolder get(int index) {
            return index >= 0 && index < holders.size() ? holders.get(index) : null;
        }
    }
}
