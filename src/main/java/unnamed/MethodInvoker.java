package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class MethodInvoker<T> {
    public final Class<?> returnType;
    public final String methodName;
    public final Class[] paramTypes;

    public MethodInvoker(Class<?> returnType, String name, Class... paramTypes) {
        this.returnType = returnType;
        this.methodName = name;
        this.paramTypes = paramTypes;
    }

    /**
     * Invokes the method on the specified instance.
     *
     * @param target the object to invoke the method on
     * @param args   the arguments to the method
     * @return the results from the method
     */
    public Object invoke(T target, Object... args) throws InvocationTargetException {
        // Lookup runs on every call against the runtime class of target, not T.
        Method method = findMethod(target.getClass());
        if (method == null) {
            throw new AssertionError("Method " + methodName + " not supported for object " + target);
        } else {
            try {
                // Exceptions thrown by the method itself reach the caller wrapped in
                // InvocationTargetException.
                return method.invoke(target, args);
            } catch (IllegalAccessException e) {
                AssertionError ae = new AssertionError("Unexpectedly could not call: " + method);
                ae.initCause(e);
                throw ae;
            }
        }
    }

    /**
     * Invokes the method on the specified instance, returning null if the method is
     * missing or not accessible.
     *
     * @param target the object to invoke the method on
     * @param args   the arguments to the method
     * @return the results from the method
     */
    public Object invokeQuietly(T target, Object... args) {
        try {
            // A missing or inaccessible method gives null, but exceptions thrown by the method
            // still propagate.
            Method method = findMethod(target.getClass());
            if (method == null) {
                return null;
            } else {
                try {
                    return method.invoke(target, args);
                } catch (IllegalAccessException e) {
                    return null;
                }
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            } else {
                AssertionError ae = new AssertionError("Unexpected exception");
                ae.initCause(cause);
                throw ae;
            }
        }
    }

    /**
     * Invokes the method on the specified instance, rethrowing runtime exceptions and
     * wrapping checked ones in an AssertionError.
     *
     * @param target the object to invoke the method on
     * @param args   the arguments to the method
     * @return the results from the method
     */
    public Object invokeChecked(T target, Object... args) {
        try {
            return invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            // Unchecked exceptions pass through unchanged. Checked exceptions and errors are
            // wrapped in AssertionError.
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            } else {
                AssertionError ae = new AssertionError("Unexpected exception");
                ae.initCause(cause);
                throw ae;
            }
        }
    }

    /**
     * Only public methods, including inherited ones, are returned. A null name, a missing method
     * or an incompatible return type yields null.
     */
    public final Method findMethod(Class<?> targetClass) {
        if (this.methodName != null) {
            try {
                final Method method = targetClass.getMethod(this.methodName, this.paramTypes);
                if ((method.getModifiers() & Modifier.PUBLIC) == 0) {
                    return null; // Not public
                }
                // A null returnType accepts any method. Otherwise the declared return must be
                // assignable to it, e.g. Object accepts String.
                return returnType == null || returnType.isAssignableFrom(method.getReturnType())
                        ? method
                        : null;
            } catch (NoSuchMethodException e) {
                // Ignored (used intentionally for lookup)
            }
        }
        return null;
    }
}
