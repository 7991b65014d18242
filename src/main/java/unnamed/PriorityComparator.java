/*
 * Orders classes by the priority of their VirtualApp annotation, lowest first. For example,
 * priorities 3 and 1 give 1, so the priority-1 class sorts ahead. A null class, or one lacking the
 * annotation, compares as equal (0) to any other class.
 */
package unnamed;

import com.valdevia.annotation.VirtualApp;

import java.util.Comparator;

/**
 * 一句话功能简述：优先级排序比较器
 */
public class PriorityComparator implements Comparator<Class<?>> {
    /**
     * 优先级比较
     * @param clazz1 类1
     * @param clazz2 类2
     * @return 优先级正负定义比较结果
     */
    @Override
    public int compare(Class<?> clazz1, Class<?> clazz2) {
        if (clazz1 != null && clazz2 != null) {
            VirtualApp annotation1 = clazz1.getAnnotation(VirtualApp.class);
            VirtualApp annotation2 = clazz2.getAnnotation(VirtualApp.class);
            if (annotation1 != null && annotation2 != null) {
                if (annotation1.priority() > annotation2.priority()) {
                    return 1;
                } else if (annotation1.priority() < annotation2.priority()) {
                    return -1;
                }
            }
        }
        return 0;
    }
}
