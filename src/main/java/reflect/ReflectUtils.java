package reflect;

import java.lang.reflect.Method;

public class ReflectUtils {
    /** A public method of the named class; null when the class or the method is missing. */
    public static Method getMethod(String className, String methodName, Class<?>... parameterTypes) {
        try {
            return Class.forName(className).getMethod(methodName, parameterTypes);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return null;
        }
    }
}
