package unnamed;

public abstract class StringTransform {
    public abstract String transform(String str);

    public static final StringTransform create(int code, boolean strict) {
        return new FieldValidator(code, strict);
    }
}
