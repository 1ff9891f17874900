/*
 * Copies beans in three ways. copyBean pairs each declared field with its public get and set
 * methods through reflection, and copyBeanList applies that to each element. deepCopyList
 * round-trips a whole list through Java serialization in memory. Null and empty checks for
 * collections sit alongside.
 */
package app.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * bean Utils
 *
 */
public final class BeanUtils {

    private BeanUtils() {
        throw new UnsupportedOperationException("You can't instantiate me...");

    }

    /**
     * 复制单个对象
     *
     * @param source 源对象
     * @return 复制新对象
     */
    public static <T> T copyBean(T source) throws Exception {
        // Needs an accessible no-argument constructor, and only fields declared on the runtime
        // class itself are copied, not inherited ones.
        Class cls = source.getClass();
        Object newInstance = cls.newInstance();
        for (Field field : cls.getDeclaredFields()) {
            String fieldName = field.getName();
            String stringLetter = fieldName.substring(0, 1).toUpperCase();
            String getName = "get" + stringLetter + fieldName.substring(1);
            String setName = "set" + stringLetter + fieldName.substring(1);
            // getMethod throws NoSuchMethodException when a public accessor is missing, so every
            // declared field needs a getter and a setter taking exactly the field's type, or the
            // whole copy fails; field count maps to getCount and setCount.
            Method getM = cls.getMethod(getName);
            Method setM = cls.getMethod(setName, field.getType());
            if (getM != null) {
                // The value is handed over by reference, so nested objects end up shared between
                // source and copy.
                Object value = getM.invoke(source);
                if (setM != null) {
                    setM.invoke(newInstance, value);
                }
            }
        }
        return (T) newInstance;
    }

    /**
     * bean list浅拷贝
     * 如果有对象也是对象引用
     * @param sources 源集合
     * @return 复制后新集合
     */
    public static <T> List<T> copyBeanList(List<T> sources) throws Exception {
        // Sized to the source up front; a null list throws before any copying.
        List<T> newList = new ArrayList<>(sources.size());
        for (T bean : sources) {
            T copyBean = copyBean(bean);
            newList.add(copyBean);
        }
        return newList;
    }


    /**
     * bean list深度拷贝
     *
     * @param sources 源集合
     * @return 复制后新集合
     */
    public static <T> List<T> deepCopyList(List<T> sources) throws Exception {
        // Every element, and everything it references, must be Serializable or writeObject throws;
        // the read-back yields fully independent copies.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(out);
        oos.writeObject(sources);
        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
        ObjectInputStream ois = new ObjectInputStream(in);
        return (List<T>) ois.readObject();
    }

    public static <T> boolean isCollectionEmpty(Collection<T> collection) {
        return null == collection || collection.isEmpty();
    }

    /**
     * Unlike isCollectionEmpty, an empty but non-null collection returns false here.
     */
    public static <T> boolean isCollectionNull(Collection<T> collection) {
        return null == collection;
    }

}
