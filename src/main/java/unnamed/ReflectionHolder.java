package unnamed;

import kotlin.reflect.KClass;

public class ReflectionHolder {
    public static final ReflectionFactory reflectionFactory;

    /**
     * Delegates to whichever factory the static block chose.
     */
    public static KClass kotlinClassOf(Class jClass) {
        return reflectionFactory.wrapClass(jClass);
    }

    static {
        // falls back to the default factory when the reflection implementation is not available
        ReflectionFactory factory = null;
        try {
            // Only these four failures fall back to ReflectionFactory. Any other throwable fails class
            // initialization.
            factory = (ReflectionFactory)Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassNotFoundException ignored) {
        } catch (InstantiationException ignored) {
        } catch (IllegalAccessException ignored) {
        } catch (ClassCastException ignored) {

        }
        if (factory == null) {
            factory = new ReflectionFactory();
        }
        reflectionFactory = factory;
    }
}
