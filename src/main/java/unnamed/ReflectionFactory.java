/*
 * Bridges Java classes and function objects to Kotlin reflection types. wrapClass wraps a class in
 * a ClassReference. getFunctionName builds a readable name from the function's first generic
 * interface.
 */
package unnamed;

import kotlin.Function;
import kotlin.jvm.internal.ClassReference;
import kotlin.reflect.KCallable;
import kotlin.reflect.KClass;

public class ReflectionFactory {

  public KClass wrapClass(Class clazz) {

    return new ClassReference(clazz);

  }

  public String getFunctionName(AbstractFunction function) {

    // Takes the first declared generic interface of the function's class, so a class declaring
    // none would throw an index error here.
    String string = function.getClass().getGenericInterfaces()[0].toString();

    if (string.startsWith("kotlin.jvm.functions.")) {

      // 21 is the length of the prefix. "kotlin.jvm.functions.Function1<…>" becomes
      // "Function1<…>".
      string = string.substring(21);

    }

    return string;

  }

  /**
   * Returns the same function object unchanged.
   */
  public Function asConverter(Function function) {

    return function;

  }

  /**
   * The argument is returned unchanged as a KCallable.
   */
  public KCallable asTransformer(TypedKeyValue typeThing) {

    return typeThing;

  }

}
