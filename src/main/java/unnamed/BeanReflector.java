/*
 * Discovers the bean properties of classes through reflection and keeps per-class caches of public
 * getters, public setters, declared fields, property types and the no-arg constructor.
 * cacheClassInfo fills all of these for one class in a single locked pass. It copies the
 * superclass maps first, by going back through the lookup methods, so a member declared in the
 * subclass replaces an inherited entry of the same name. Each lookup method calls it on a cache
 * miss. setValue, getPropertyType and newInstance work on top of these caches, while coerceType
 * and convertNumber convert numbers to the declared type of a setter parameter or field.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 反射
 */
public abstract class BeanReflector {
    /**
     * Keys are property names with the first letter lowercased, e.g. getUserName is stored under
     * "userName"; values are read-only maps.
     */
    public static final Map<Class<?>, Map<String, Method>> getterCache = newHashMap();

    public static final Map<Class<?>, Map<String, Method>> setterCache = newHashMap();

    /**
     * Each array holds the declared property type at index 0 and the class that declared it at
     * index 1.
     */
    public static final Map<Class<?>, Map<String, Type[]>> propertyTypeCache = newHashMap();

    public static final Map<Class<?>, Constructor<?>> constructorCache = newHashMap();

    public static final Map<Class<?>, Map<String, Field>> fieldCache = newHashMap();

    /**
     * Holds values() arrays so numbers can be mapped to enum constants by ordinal without
     * reflecting again.
     */
    public static final Map<Class<? extends Enum<?>>, Enum<?>[]> enumValuesCache = newHashMap();

    /**
     * Serializes cacheClassInfo and writes to the enum cache; reads of the caches take no lock.
     */
    public static Object lock = new Object();

    public BeanReflector() {
    }

    /**
     * A value that already fits, or a target type that is not numeric, comes back unchanged.
     * Primitive targets go through their wrapper, e.g. Integer 5 for long.class becomes Long 5. A
     * non-Number value with a numeric target makes Class.cast throw ClassCastException.
     */
    public static Object coerceType(Object value, Class<?> targetType) {
        if (!(targetType.isInstance(value))) {
            Class<Number> numberType = Number.class;
            Class<?> wrapperClass = toWrapperClass(targetType);
            if (numberType.isAssignableFrom(wrapperClass)) {
                value = convertNumber(Number.class.cast(value), wrapperClass);
            }
        }
        return value;
    }

    public static Map<String, Method> getMethodMap(Class<?> clazz) {
        Map<Class<?>, Map<String, Method>> getterCache = BeanReflector.getterCache;
        Map<String, Method> map = getterCache.get(clazz);
        if(map == null) {
            cacheClassInfo(clazz);
            map = getterCache.get(clazz);
        }
        return map;
    }

    /**
     * addr is either an index or a property name. Collections and maps give their element type
     * whatever addr is; for arrays, "length" gives int and a Number gives the component type. For
     * other classes, addr is looked up as a property name. Any other case gives null, e.g. a
     * string index on an array.
     */
    public static Type getPropertyType(Type type, Object addr) {
        Class<?> rawClass = getRawClass(type);
        if(rawClass != null) {
            if(Collection.class.isAssignableFrom(rawClass))
                return getElementType(type);
            if(Map.class.isAssignableFrom(rawClass))
                return getElementType(type);
            if(rawClass.isArray()) {
                if("length".equals(addr))
                    return Integer.TYPE;
                if(Number.class.isInstance(addr))
                    return rawClass.getComponentType();
            }
            else {
                Map<String, Type[]> propertyTypes = getPropertyTypes(rawClass);
                Type[] typeArray = propertyTypes.get(String.valueOf(addr));
                if(typeArray != null) {
                    // Passes the requested type, the declaring class and the declared type to
                    // TypeResolver, which works out the property type as seen from the requested
                    // type.
                    return TypeResolver.INSTANCE.resolveType(type, (Class<?>)typeArray[1], typeArray[0]);
                }
            }
        }
        return null;
    }

    /**
     * name is the method name with its get/set/is prefix removed. Only names that start with an
     * uppercase letter are registered, so "getUrl" becomes "url", while "geturl" and a bare "get"
     * are skipped. A later call for the same name replaces the propertyTypeMap entry, so when a
     * getter and a setter share a name, the one registered last sets the type.
     */
    public static void registerProperty(Map<String, Method> getterMap, Map<String, Type[]> propertyTypeMap,
                                 Method method, String name) {
        if(name.length() > 0) {
            char first = name.charAt(0);
            if(Character.isUpperCase(first)) {
                name = Character.toLowerCase(first) + name.substring(1);
                method.setAccessible(true);
                getterMap.put(name, method);
                Type propertyType = TypeResolver.INSTANCE.getReturnType(method);
                // A setter's return type is void, so the property type is taken from its single
                // parameter's class.
                if(propertyType == Void.TYPE) {
                    propertyType = method.getParameterTypes()[0];
                }
                Type[] found = propertyTypeMap.get(name);
                if(found != null) {
                    Type foundType = found[0];
                }
                propertyTypeMap.put(name, new Type[] {propertyType, method.getDeclaringClass()});
            }
        }
    }

    public static Type resolveTypeArgument(Type classType, Class<?> superType, int index) {
        return TypeResolver.INSTANCE.getTypeArgument(classType, superType, index);
    }

    /**
     * Includes names that come only from public fields, since those are added to the same type
     * map.
     */
    public static Set<String> getPropertyNames(Class<?> clazz) {
        return getPropertyTypes(clazz).keySet();
    }

    /**
     * The unchecked generic return lets each static cache field be given a HashMap without a cast
     * at the declaration.
     */
    @SuppressWarnings("unchecked")
    public static <T> T newHashMap() {
        return (T) new HashMap<Object, Object>();
    }

    /**
     * addr is an int index for arrays and lists, a key for maps, and a property name otherwise.
     * toInt accepts 2, 2.0 or "2". Any exception thrown along the way, including a bad index or a
     * failed conversion, is printed and swallowed.
     */
    public static void setValue(Object bean, Object addr, Object value) {
        if(bean != null) {
            try {
                Class<?> rawClass = bean.getClass();
                if(rawClass.isArray()) {
                    Array.set(bean, toInt(addr), value);
                }
                else if(bean instanceof List) {
                    List<Object> list = List.class.cast(bean);
                    list.set(toInt(addr), value);
                }

                if(bean instanceof Map) {
                    Map<Object, Object> map = Map.class.cast(bean);
                    map.put(addr, value);
                }

                String key = String.valueOf(addr);
                Map<String, Method> setterMap = getSetterMap(rawClass);
                Method setter = setterMap.get(key);
                if(setter != null) {
                    // A null value goes to the setter without conversion, so primitive setters
                    // fail here and the failure is swallowed.
                    Object coercedValue = value == null ? value : coerceType(value, setter.getParameterTypes()[0]);
                    setter.invoke(bean, coercedValue);
                }
                else {
                    // getSetterMap has already run cacheClassInfo for this class, which fills
                    // fieldCache at the same time, so this entry exists.
                    Map<String, Field> map = fieldCache.get(rawClass);
                    Field field = map.get(key);
                    // Fields are only written for non-null values, so a null value never clears a
                    // field.
                    if(value != null && field != null) {
                        field.set(bean, coerceType(value, field.getType()));
                    }
                }
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Numbers are truncated, e.g. 2.9 gives 2; anything else is parsed from its string form, and a
     * non-numeric string throws NumberFormatException.
     */
    public static int toInt(Object value) {
        return (value instanceof Number) ? Number.class.cast(value).intValue()
                : Integer.parseInt(String.valueOf(value));
    }

    /**
     * Holds every declared field of the class and its superclasses, including non-public fields,
     * all made accessible.
     */
    public static Map<String, Field> getFieldMap(Class<?> clazz) {
        Map<Class<?>, Map<String, Field>> map = fieldCache;
        Map<String, Field> fields = map.get(clazz);
        if(fields == null) {
            cacheClassInfo(clazz);
            fields = map.get(clazz);
        }
        return fields;
    }

    public static Map<String, Type[]> getPropertyTypes(Class<?> clazz) {
        Map<Class<?>, Map<String, Type[]>> map = propertyTypeCache;
        Map<String, Type[]> proTypes = map.get(clazz);
        if(proTypes == null) {
            cacheClassInfo(clazz);
            proTypes = map.get(clazz);
        }
        return proTypes;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Enum toEnum(Object val, Class enumClass) {
        if(val instanceof String) {
            return Enum.valueOf(enumClass, (String)val);
        }
        if(val instanceof Number) {
            Map<Class<? extends Enum<?>>, Enum<?>[]> map = enumValuesCache;
            Enum<?>[] values = map.get(enumClass);
            try {
                if(values == null) {
                    Method method = enumClass.getMethod("values");
                    values = (Enum<?>[])method.invoke(null);
                    // Only the write is locked; two threads may both reflect values() and store
                    // equal arrays.
                    synchronized (lock) {
                        map.put(enumClass, values);
                    }
                }
                return values[Number.class.cast(val).intValue()];
            }catch(Exception e) {
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T newInstance(Class<T> clazz) {
        try {
            Map<Class<?>, Constructor<?>> constructorMap = constructorCache;
            if(constructorMap.get(clazz) == null) {
                cacheClassInfo(clazz);
            }

            Constructor<T> con = (Constructor<T>)constructorMap.get(clazz);
            if(con != null) {
                return con.newInstance();
            }

            try {
                return clazz.newInstance();
            }catch(InstantiationException e) {
                try {
                    Constructor<T> constructor = clazz.getDeclaredConstructor();
                    if(!constructor.isAccessible()) {
                        constructor.setAccessible(true);
                        constructorCache.put(clazz, constructor);
                        return constructor.newInstance();
                    }

                }catch(NoSuchMethodException ne) {
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Map<String, Method> getSetterMap(Class<?> clazz) {
        Map<Class<?>, Map<String, Method>> setterCache = BeanReflector.setterCache;
        Map<String, Method> map = setterCache.get(clazz);
        if(map == null) {
            cacheClassInfo(clazz);
            map = setterCache.get(clazz);
        }
        return map;
    }

    /**
     * Collections use their first type argument and maps their second, so Map<String, Long> gives
     * Long.class. A raw type, or an argument that cannot be resolved, gives Object.class.
     */
    public static Class<? extends Object> getElementType(Type classType) {
        Class<?> classtemp;
        Type elementType = null;
        if(classType instanceof ParameterizedType)
            classtemp = (Class<?>)ParameterizedType.class.cast(classType).getRawType();
        else
            classtemp = (Class<?>)classType;

        if(Collection.class.isAssignableFrom(classtemp))
            elementType = resolveTypeArgument(classType, Collection.class, 0);
        else if(Map.class.isAssignableFrom(classtemp))
            elementType = resolveTypeArgument(classType, Map.class, 1);
        if(elementType != null)
            return getRawClass(elementType);
        return Object.class;
    }

    /**
     * The lookup calls below re-enter this method for the superclass while the lock is held, which
     * is allowed because synchronized locks are reentrant. The finally block stores read-only maps
     * even after an exception, so the lookups that call this method always find an entry
     * afterwards.
     */
    public static void cacheClassInfo(Class<?> clazz) {
        synchronized (lock) {
            try {
                // Classes without a no-arg constructor throw here and get no constructorCache
                // entry.
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                if(!constructor.isAccessible()) {
                    constructor.setAccessible(true);
                }

                constructorCache.put(clazz, constructor);
            }catch(Exception e) {
            }

            Map<String, Method> getterMap = new HashMap<String, Method>();
            Map<String, Method> setterMap = new HashMap<String, Method>();
            Map<String, Type[]> propertyTypeMap = new HashMap<String, Type[]>();
            Map<String, Field> fieldMap = new HashMap<String, Field>();

            try {
                // Object, interfaces and primitives have no superclass, so nothing is inherited
                // for them.
                if(!clazz.equals(Object.class)) {
                    Class<?> superClass = clazz.getSuperclass();
                    if(superClass != null) {
                        getterMap.putAll(getMethodMap(superClass));
                        setterMap.putAll(getSetterMap(superClass));
                        propertyTypeMap.putAll(getPropertyTypes(superClass));
                        fieldMap.putAll(getFieldMap(superClass));
                    }
                }
                for(Method method : clazz.getDeclaredMethods()) {
                    // Only public methods count: void one-argument set*, non-void no-argument get*
                    // other than getClass, and boolean no-argument is*.
                    if((method.getModifiers() & Modifier.PUBLIC) > 0) {
                        Class<?> returnType = method.getReturnType();
                        Class<?>[] parameterTypes = method.getParameterTypes();
                        String methodName = method.getName();
                        if(returnType == Void.TYPE) {
                            if(parameterTypes.length == 1) {
                                if(methodName.startsWith("set")) {
                                    Class<?> parameterClass = parameterTypes[0];
                                    registerProperty(setterMap, propertyTypeMap, method, methodName.substring(3));
                                }
                            }
                        }
                        else {
                            if(parameterTypes.length == 0) {
                                if(methodName.startsWith("get") && !methodName.equals("getClass")) {
                                    registerProperty(getterMap, propertyTypeMap, method,
                                            methodName.substring(3));
                                }
                                else {
                                    if(returnType == Boolean.TYPE && methodName.startsWith("is")) {
                                        registerProperty(getterMap, propertyTypeMap, method,
                                                methodName.substring(2));
                                    }
                                }
                            }
                        }
                    }
                }
                // For nested member classes, every declared field becomes a property; for other
                // classes only public fields do. All fields still go into fieldMap.
                boolean forceCaching = clazz.isMemberClass();
                for(Field field : clazz.getDeclaredFields()) {
                    field.setAccessible(true);
                    String fieldName = field.getName();
                    if(forceCaching || (field.getModifiers() & Modifier.PUBLIC) > 0) {
                        propertyTypeMap.put(fieldName,
                                new Type[] {TypeResolver.INSTANCE.getFieldType(field), clazz});
                    }
                    fieldMap.put(fieldName, field);
                }
            }catch(Exception e) {
                e.printStackTrace();
            }finally {
                getterCache.put(clazz, Collections.unmodifiableMap(getterMap));
                setterCache.put(clazz, Collections.unmodifiableMap(setterMap));
                propertyTypeCache.put(clazz, Collections.unmodifiableMap(propertyTypeMap));
                fieldCache.put(clazz, Collections.unmodifiableMap(fieldMap));
            }
        }

    }

    /**
     * Conversions go through the standard xxxValue methods, so 3.7 to Integer gives 3, and large
     * longs wrap when narrowed. BigDecimal and BigInteger are built from toString, so Double 0.1
     * becomes BigDecimal 0.1 exactly as printed.
     */
    public static Number convertNumber(Number number, Class<? extends Object> targetNumberClass) {
        if(targetNumberClass == Long.class)
            return number.longValue();
        else if(targetNumberClass == Integer.class)
            return number.intValue();
        else if(targetNumberClass == Short.class)
            return number.shortValue();
        else if(targetNumberClass == Byte.class)
            return number.byteValue();
        else if(targetNumberClass == Double.class)
            return number.doubleValue();
        else if(targetNumberClass == Float.class)
            return number.floatValue();
        else if(targetNumberClass == BigDecimal.class)
            return new BigDecimal(number.toString());
        else if(targetNumberClass == BigInteger.class)
            return new BigDecimal(number.toString()).toBigInteger();
        // A primitive target is retried through its wrapper. An unrecognised class such as
        // AtomicLong returns null, as do Character and Boolean.
        Class<? extends Object> wrapperClass = toWrapperClass(targetNumberClass);
        // A class that toWrapperClass returns unchanged is not a primitive, so recursion stops
        // here instead of looping.
        if(wrapperClass == targetNumberClass) {
            return null;
        }
        return convertNumber(number, wrapperClass);
    }

    /**
     * A wildcard uses its first upper bound, so ? extends Number gives Number and ? super Integer
     * gives Object; type variables and generic array types give null.
     */
    public static Class<? extends Object> getRawClass(Type type) {
        if(type instanceof Class)
            return (Class<?>)type;
        if(type instanceof ParameterizedType)
            return getRawClass(ParameterizedType.class.cast(type).getRawType());
        if(type instanceof WildcardType) {
            return getRawClass(WildcardType.class.cast(type).getUpperBounds()[0]);
        }
        return null;
    }

    /**
     * Non-primitive classes come back unchanged, and so does void.class, which is primitive but
     * matches none of the branches.
     */
    public static final Class<? extends Object> toWrapperClass(Class<? extends Object> primitive) {
        if(primitive.isPrimitive()) {
            if(Byte.TYPE == primitive)
                return Byte.class;
            else if(Short.TYPE == primitive)
                return Short.class;
            else if(Integer.TYPE == primitive)
                return Integer.class;
            else if(Long.TYPE == primitive)
                return Long.class;
            else if(Float.TYPE == primitive)
                return Float.class;
            else if(Double.TYPE == primitive)
                return Double.class;
            else if(Character.TYPE == primitive)
                return Character.class;
            else if(Boolean.TYPE == primitive)
                return Boolean.class;
        }
        return primitive;
    }
}
