/*
 * A Kotlin property reference whose owner container, name and signature are fixed at construction
 * and returned unchanged by the getters.
 */
package unnamed;

import kotlin.reflect.KCallable;
import kotlin.reflect.KDeclarationContainer;

public class TypedKeyValue extends PropertyImpl {
    public final KDeclarationContainer config;
    public final String key;
    public final String value;

    public TypedKeyValue(KDeclarationContainer declarationOwner, String str, String str2) {
        this.config = declarationOwner;
        this.key = str;
        this.value = str2;
    }

    /**
     * Passes this reference to the shared reflection factory's asTransformer and returns this
     * object whatever that call returns, so computeReflected yields the reference itself.
     */
    private KCallable register() {
        ReflectionHolder.reflectionFactory.asTransformer(this);
        return this;
    }

    @Override
    public KDeclarationContainer getOwner() {
        return this.config;
    }

    @Override
    public String getName() {
        return this.key;
    }

    @Override
    public String getSignature() {
        return this.value;
    }

    @Override
    public KCallable computeReflected() {
        return register();
    }
}
