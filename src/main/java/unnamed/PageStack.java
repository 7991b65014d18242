package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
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

}
