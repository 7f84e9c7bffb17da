/*
 * Base for string-to-string transforms; create builds a FieldValidator from a type and required
 * flag.
 */
package unnamed;

public abstract class StringTransform {
    public abstract String transform(String str);

    public static final StringTransform create(int type, boolean required) {
        return new FieldValidator(type, required);
    }
}
