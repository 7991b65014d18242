/*
 * Wraps MMKV as a SharedPreferences-style store and editor in one object, storing each value under
 * a key tagged with its type, such as "mmkvKey_theme@int". On first use of a store id, the
 * constructor copies that id's SharedPreferences data into MMKV and clears the old file. A shared
 * map counts open instances per id, and close releases the MMKV handle when the count reaches
 * zero. Typed getters and putters build the tagged key. contains and remove search for the key
 * under any type, and getAll splits the stored keys back into names and decoded values.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 基于MMKV实现的SharedPreferences接口
 */
public class MmkvPreferences implements PreferenceStore {

    /**
     * Holds one boolean per store id, set to true once that id's SharedPreferences data has been
     * copied, so later constructions skip the copy.
     */
    public static final MMKV migrationFlags = MMKV.mmkvWithID("sharedPreferences_to_mmkv");// 存储是否已经迁移的标记
    /**
     * Shared by every instance; the constructor increments the entry and close decrements it and
     * removes it at zero.
     */
    public static final Map<String, AtomicInteger> openCounts = new ConcurrentHashMap<>();// 记录每个store当前被打开的次数
    public final String storeId;
    public final MMKV mmkv;

    public MmkvPreferences(Context context, String storeId) {
        this(context, storeId, Context.MODE_PRIVATE);
    }

    /**
     * mode is only used to open the SharedPreferences file that is migrated; the MMKV instance is
     * always opened by id alone.
     */
    public MmkvPreferences(Context context, String storeId, int mode) {

        // 这里次数记录仅记录：总共打开了多少次
        AtomicInteger openCount = openCounts.get(storeId);
        // The first open of an id starts from zero, so after the increment below the count is 1.
        if (null == openCount) {
            openCount = new AtomicInteger(0);
        }
        openCount.incrementAndGet();
        openCounts.put(storeId, openCount);
        this.storeId = storeId;
        mmkv = MMKV.mmkvWithID(storeId);

        // 迁移，只需要迁移一次
        boolean hasMigration = migrationFlags.getBoolean(storeId, false);
        if(!hasMigration) {
            // The same store id is used as the SharedPreferences file name, so data moves from the
            // file of that name into the MMKV store of that name.
            final SharedPreferences sharedPreferences = context.getSharedPreferences(storeId, mode);
            // 执行数据迁移
            migrateFrom(sharedPreferences);
            // The old file is cleared only after its entries are copied, so those values now live
            // in MMKV alone.
            sharedPreferences.edit().clear().apply();
            // The flag is written last, so if construction stops before this point the next
            // construction copies again.
            migrationFlags.putBoolean(storeId, true);
        }
    }

    /**
     * 减少当前storeId的打开次数，全部关闭后关闭MMKV实例
     */
    @Override
    public void close() {

        AtomicInteger openCount = openCounts.get(storeId);
        if (null == openCount) {
            return;
        }

        // Each close undoes one construction; two opens of "user" followed by two closes take the
        // count 2 → 1 → 0, and only the second close closes the MMKV instance.
        openCount.decrementAndGet();
        openCounts.put(storeId, openCount);

        // 如果全部关闭完了，就移除计数并关闭MMKV
        if (openCount.get() <= 0) {
            openCounts.remove(storeId);
            mmkv.close();
        }
    }

    @Override
    public SharedPreferences.Editor edit() {
        // This object is its own editor, so put calls write to MMKV at once rather than being
        // staged until commit or apply.
        return this;
    }

    @Override
    public void apply() {
        mmkv.edit().apply();
    }

    @Override
    public SharedPreferences.Editor clear() {
        // Returns MMKV's own editor rather than this wrapper, so further calls chained on the
        // result use raw MMKV keys without type tags.
        return mmkv.clear();
    }

    @Override
    public boolean commit() {
        return mmkv.edit().commit();
    }

    @Override
    public boolean contains(String key) {
        // contains takes no type, so it looks for the key stored under any type tag. If none
        // exists, findStoredKey returns an empty string and that string is passed to MMKV.
        final String realKey = findStoredKey(key);
        return mmkv.contains(realKey);
    }

    @Override
    public Map<String, ?> getAll() {
        // Every key in the store must follow the "mmkvKey_<name>@<type>" format, because
        // getRealKey below throws IllegalArgumentException for a key without the prefix.
        final String[] allKeys = mmkv.allKeys();
        if (allKeys == null || allKeys.length == 0) {
            return new HashMap<>();
        }

        final Map<String, Object> map = new HashMap<>(allKeys.length);
        for (String mmkvKey : allKeys) {
            // If one name is stored under two types, both entries map to the same name and the
            // later one in allKeys order overwrites the earlier.
            String realKey = getRealKey(mmkvKey);
            map.put(realKey, decodeValue(mmkvKey));
        }

        return map;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        // Reads and writes of the same name with different types use different MMKV keys;
        // putInt("n",1) followed by getLong("n",0) returns 0.
        final String mmkvKey = buildMmkvKey(key, "boolean");

        return mmkv.getBoolean(mmkvKey, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        final String mmkvKey = buildMmkvKey(key, "float");

        return mmkv.getFloat(mmkvKey, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        final String mmkvKey = buildMmkvKey(key, "int");

        return mmkv.getInt(mmkvKey, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        final String mmkvKey = buildMmkvKey(key, "long");

        return mmkv.getLong(mmkvKey, defValue);
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        final String mmkvKey = buildMmkvKey(key, "string");

        return mmkv.getString(mmkvKey, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        final String mmkvKey = buildMmkvKey(key, "stringSet");

        return mmkv.getStringSet(mmkvKey, defValues);
    }

    /**
     * Listeners are not stored, so no change callbacks are ever delivered.
     */
    @Override
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // ignore
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // ignore
    }

    /**
     * 获取mmkv数据key对应的类型
     *
     * @param mmkvKey mmkv的key
     */
    public final String getKeyType(String mmkvKey) {
        // For "mmkvKey_theme@int", splitKey gives ["theme","int"] and this returns "int".
        String[] arr = splitKey(mmkvKey);
        return arr[1];
    }

    public final String buildMmkvKey(String key, String keyType) {
        // checkKey runs first, so an empty key, a key starting with "mmkvKey_" or a key containing
        // '@' throws before anything is read or written.
        checkKey(key);
        return "mmkvKey_" + key + "@" + keyType;
    }

    /**
     * Returns null when the type tag is not one of the six known types, or when decoding throws;
     * the exception is printed and not rethrown.
     */
    public final Object decodeValue(String mmkvKey) {

        Object value = null;
        try {

            String type = getKeyType(mmkvKey);
            if ("string".equals(type)) {
                value = mmkv.decodeString(mmkvKey);
            } else if ("stringSet".equals(type)) {
                value = mmkv.decodeStringSet(mmkvKey);
            } else if ("float".equals(type)) {
                value = mmkv.decodeFloat(mmkvKey);
            } else if ("int".equals(type)) {
                value = mmkv.decodeInt(mmkvKey);
            } else if ("long".equals(type)) {
                value = mmkv.decodeLong(mmkvKey);
            } else if ("boolean".equals(type)) {
                value = mmkv.decodeBool(mmkvKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * 查找原始key在mmkv中存储时使用的key
     */
    public final String findStoredKey(String originKey) {

        // The trailing '@' makes the prefix exact, so looking up "a" matches "mmkvKey_a@int" but
        // not "mmkvKey_ab@int".
        final String keyStart = "mmkvKey_" + originKey + "@";
        final String[] arr = mmkv.allKeys();
        if (arr == null) {
            return "";
        }

        // The first match in allKeys order wins, so a name stored under several types resolves to
        // only one of them.
        for (String key : arr) {
            if (key.startsWith(keyStart)) {
                return key;
            }
        }

        return "";
    }

    /**
     * 检查key是否符合要求
     */
    public final void checkKey(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key can not be empty");
        }

        if (key.startsWith("mmkvKey_")) {
            throw new IllegalArgumentException("key can not be start with mmkvKey_");
        }

        // '@' separates the name from the type tag, and splitKey would break a name containing it
        // into extra parts.
        if (key.contains("@")) {
            throw new IllegalArgumentException("key can not contain '@'");
        }
    }

    /**
     * 从已存在的SP中迁移
     */
    public final void migrateFrom(SharedPreferences sp) {
        Map<String, ?> all = sp.getAll();
        if (all == null || all.size() == 0) {
            return;
        }

        // Entries whose value type has no matching branch below are skipped without being copied.
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Null keys and values are skipped. A key that fails checkKey cannot be stored under
            // the wrapper's naming and is skipped as well.
            if (key == null || value == null) {
                continue;
            }
            try {
                checkKey(key);
            } catch (IllegalArgumentException e) {
                continue;
            }
            if (value instanceof Boolean) {
                putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                putLong(key, (Long) value);
            } else if (value instanceof Float) {
                putFloat(key, (Float) value);
            } else if (value instanceof String) {
                putString(key, (String) value);
            } else if (value instanceof Set<?>) {
                // The cast is unchecked; a set holding non-String elements would only fail later,
                // when its elements are used as strings.
                @SuppressWarnings("unchecked")
                Set<String> set = (Set<String>) value;
                putStringSet(key, set);
            }
        }
    }

    public final String getRealKey(String mmkvKey) {
        return splitKey(mmkvKey)[0];
    }

    public final String[] splitKey(String mmkvKey) {
        if (TextUtils.isEmpty(mmkvKey)) {
            throw new IllegalArgumentException("real key cant be empty");
        }
        if (!mmkvKey.startsWith("mmkvKey_")) {
            throw new IllegalArgumentException("real key must start with mmkvKey_");
        }

        // substring(8) drops the 8-character "mmkvKey_" prefix, so "mmkvKey_theme@int" becomes
        // "theme@int" and then splits into the name and the type.
        final String[] arr = mmkvKey.substring(8).split("@");
        return arr;
    }

    @Override
    public Editor putBoolean(String key, boolean value) {
        final String mmkvKey = buildMmkvKey(key, "boolean");

        mmkv.putBoolean(mmkvKey, value);
        return this;
    }

    @Override
    public Editor putFloat(String key, float value) {
        final String mmkvKey = buildMmkvKey(key, "float");

        mmkv.putFloat(mmkvKey, value);
        return this;
    }

    @Override
    public Editor putInt(String key, int value) {
        final String mmkvKey = buildMmkvKey(key, "int");

        mmkv.putInt(mmkvKey, value);
        return this;
    }

    @Override
    public Editor putLong(String key, long value) {
        final String mmkvKey = buildMmkvKey(key, "long");

        mmkv.putLong(mmkvKey, value);
        return this;
    }

    @Override
    public Editor putString(String key, @Nullable String value) {
        final String mmkvKey = buildMmkvKey(key, "string");

        mmkv.putString(mmkvKey, value);
        return this;
    }

    @Override
    public Editor putStringSet(String key, @Nullable Set<String> values) {
        final String mmkvKey = buildMmkvKey(key, "stringSet");

        mmkv.putStringSet(mmkvKey, values);
        return this;
    }

    @Override
    public Editor remove(String key) {
        final String realKey = findStoredKey(key);
        // Like contains, this removes the name under whichever type findStoredKey finds first. It
        // returns MMKV's editor, not this wrapper.
        return mmkv.remove(realKey);
    }
}
