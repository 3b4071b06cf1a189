package unnamed;

public class TypedKeyValue extends CallableRef implements ReferenceInfo {
    public final DeclarationOwner config;
    public final String key;
    public final String value;

    public TypedKeyValue(DeclarationOwner declarationOwner, String str, String str2) {
        this.config = declarationOwner;
        this.key = str;
        this.value = str2;
    }

    private ReflectedCallable register() {
        ReflectionHolder.reflectionFactory.reflect(this);
        return this;
    }

    @Override
    public DeclarationOwner getConfig() {
        return this.config;
    }

    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public ReflectedCallable resolve() {
        return register();
    }
}
