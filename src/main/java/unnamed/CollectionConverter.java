/*
 * Converts collections to and from their JSON form. Serializing passes each element through
 * JsonSerializer into a new ArrayList. Deserializing accepts only an a_2 source. It builds a
 * collection matching the requested raw class with createCollection, then fills it by passing each
 * entry to JsonDeserializer with the first generic argument as the element type.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

import org.json.alipay.a_2;

/**
 * collection类型对象序列化和反序列化转换器.
 *
 */
public final class CollectionConverter implements ObjectConverter, Converter {

    @Override
    public boolean supports(Class<?> type) {
        return Collection.class.isAssignableFrom(type);
    }

    @Override
    public Object transform(Object src) {
        // The output is always an ArrayList, so a set loses its kind and the order follows the
        // source iterator.
        List<Object> target = new ArrayList<>();
        Iterable<?> itor = (Iterable<?>) src;
        for (Iterator<?> iterator = itor.iterator(); iterator.hasNext(); ) {
            Object object = iterator.next();
            target.add(JsonSerializer.serialize(object));
        }
        return target;
    }

    @Override
    public Object transform(Object src, Type type) {

        // This is an exact class match: a subclass of a_2, or any other source, yields null
        // instead of an error.
        if (!src.getClass().equals(a_2.class)) {
            return null;
        }

        Class<?> clazz = BeanReflector.getRawClass(type);
        a_2 dataArray = (a_2) src;
        // 实例化特定Collection
        Collection<Object> target = createCollection(clazz, type);

        // 解析主体
        Type valueType = null;
        // A parameterized type such as List<String> is required, and its first argument (String)
        // is used. A raw List throws here, after the target collection is already built.
        if (type instanceof ParameterizedType) {
            // 如果存在"<>", 则获取"<>"内类型
            ParameterizedType parameterizedType = (ParameterizedType) type;
            Type[] parameterTypes = parameterizedType.getActualTypeArguments();
            valueType = parameterTypes[0];
        } else {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }

        for (int i = 0; i < dataArray.a(); i++) {
            target.add(JsonDeserializer.deserialize(dataArray.a(i), valueType));
        }
        return target;
    }

    /**
     * 初始化具体Collection对象.
     */
    public static Collection<Object> createCollection(Class<?> elementClass, Type type) {
        Collection<Object> target;
        // Picks the first concrete class the requested type can hold. Set or Collection gets
        // HashSet, SortedSet reaches TreeSet and List reaches ArrayList. AbstractCollection is
        // tested first because HashSet would otherwise match it.
        if (elementClass == AbstractCollection.class) {
            target = new ArrayList<>();
        } else if (elementClass.isAssignableFrom(HashSet.class)) {
            target = new HashSet<>();
        } else if (elementClass.isAssignableFrom(LinkedHashSet.class)) {
            target = new LinkedHashSet<>();
        } else if (elementClass.isAssignableFrom(TreeSet.class)) {
            target = new TreeSet<>();
        } else if (elementClass.isAssignableFrom(ArrayList.class)) {
            target = new ArrayList<>();
        } else if (elementClass.isAssignableFrom(EnumSet.class)) {
            Class<?> itemClass;
            // EnumSet needs the enum class, taken from the first type argument, e.g. Color for
            // EnumSet<Color>.
            if (type instanceof ParameterizedType) {
                itemClass = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            } else {
                itemClass = Object.class;
            }
            target = EnumSet.noneOf((Class) itemClass);
        } else {
            try {
                // Any other class needs an accessible no-argument constructor; a failure surfaces
                // as IllegalArgumentException naming the class.
                target = (Collection<Object>) elementClass.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("create instane error, class " + elementClass.getName());
            }
        }
        return target;
    }
}
