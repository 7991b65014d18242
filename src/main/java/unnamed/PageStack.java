package unnamed;

import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Process-wide stack of page strings whose top is the list's last element. Access is not
 * synchronized.
 */
public class PageStack {
    public List<String> items = new ArrayList<>();

    private PageStack() {

    }

    private static final class PageStackHolder {
        private static final PageStack instance = new PageStack();
        public static final PageStack getInstance() {
            return instance;
        }
    }

    public static final PageStack getInstance() {
        return PageStackHolder.getInstance();
    }

    /**
     * 栈内容大小
     * @return 栈内容大小
     */
    public int size() {
        return items.size();
    }

    /**
     * 返回栈顶元素
     * @return 栈顶元素
     */
    public String peek() {
        // An empty stack yields "" rather than null or an exception.
        if(items.isEmpty()) return "";
        return items.get(items.size()-1);
    }

    /**
     * 按照顺序弹出
     */
    public void pop(){
        // Popping an empty stack does nothing.
        if(items.isEmpty()) return;
        items.remove(items.size()-1);
    }

    /**
     * 向元素中压入内容
     * @param item item参数
     */
    public void push(String item) {
        // Null and empty items are dropped, so push never stores "" and peek's "" means an empty
        // stack.
        if(!TextUtils.isEmpty(item))
            items.add(item);
    }

    /**
     * The top page of the current page stack ({@link PageRouter#getCurrent()}), or null.
     */
    public static IPage getTopPage() {
        PageRouter router = PageRouter.getCurrent();
        PageHolder top = router == null ? null : router.getPageStack().getTopPage();
        return top == null ? null : top.getPage();
    }

    /** The current page stack's entries, bottom first; empty without a stack. */
    public static List<PageHolder> getPageHolders() {
        PageRouter router = PageRouter.getCurrent();
        return router == null ? Collections.<PageHolder>emptyList() : router.getHolders();
    }

    /** The page at the index of the current page stack (0 is the bottom), or null. */
    public static IPage getPage(int index) {
        PageRouter router = PageRouter.getCurrent();
        PageHolder holder = router == null ? null : router.getPageStack().get(index);
        return holder == null ? null : holder.getPage();
    }

    /** Passes a configuration change to every page of the current page stack. */
    public static void onConfigurationChanged(Configuration configuration) {
        for (PageHolder holder : getPageHolders()) {
            holder.getPage().onPageConfigurationChanged(configuration);
        }
    }

    /** The top page of the current page stack as a page host, or null. */
    public static PageHost2 getTopPresenter() {
        IPage top = getTopPage();
        return top instanceof PageHost2 ? (PageHost2) top : null;
    }

    /** The page at the index as a page host, or null. */
    public static PageHost2 getPresenterAt(int index) {
        IPage page = getPage(index);
        return page instanceof PageHost2 ? (PageHost2) page : null;
    }

    /** The class of the current top page, or null. */
    public static Class<?> getCurrentPageClass() {
        IPage top = getTopPage();
        return top == null ? null : top.getClass();
    }
}
