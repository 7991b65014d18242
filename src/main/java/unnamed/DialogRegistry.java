/*
 * Keeps a static, insertion-ordered map from message id to dialog object, so dialogs registered
 * anywhere can be closed together; register replaces any entry with the same id.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 全局通用弹窗管理类
 */
public class DialogRegistry {
    public static Map<Integer, Object> dialogs = new LinkedHashMap<>();

    public static void unregister(int msgId){
        if(dialogs.containsKey(msgId)){
            dialogs.remove(msgId);
        }
    }
    public static void register(int msgId, Object obj){
        dialogs.put(msgId, obj);
    }

    /**
     * Only ConfirmDialog values are dismissed and no entry is removed, so callers still unregister
     * each id.
     */
    public static void dismissAll(){
        Iterator<Map.Entry<Integer, Object>> iterator = dialogs.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<Integer, Object> next = iterator.next();
            if(next.getValue() instanceof ConfirmDialog){
                ((ConfirmDialog) next.getValue()).dismiss();
            }
        }
    }

}
