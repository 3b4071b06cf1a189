/*
 * Base for function objects that keep their arity and print their name through the shared
 * reflection factory.
 */
package unnamed;

import kotlin.Function;

public abstract class AbstractFunction implements Function
{
  public final int arity;

  public AbstractFunction(int arity) {
    this.arity = arity;
  }

  @Override
  public String toString() {
    return ReflectionHolder.reflectionFactory.getFunctionName(this);
  }
}
