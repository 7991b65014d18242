package unnamed;

import java.util.Map;

/**
 * 键值存储接口
 */
public interface BridgeStorage {
    public void putSetting(String key, String value);
    /** 获取所有设置值 */
    public Map<String, ?> getAllSettings();
    public String getToken();
    public void remove(String key);
    /** The folder the security SDK's files live under. */
    public String getRootDir();
}
