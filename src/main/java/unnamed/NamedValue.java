/*
 * Holds the settings of one labelled text field: its label and current value, whether it is
 * editable or masked as a password, the characters it accepts, a StringTransform, and a maximum
 * length that the no-argument constructor sets to 255.
 */
package unnamed;

public final class NamedValue {
    public String label;
    public String value;
    public boolean editable;
    public boolean password;
    public String allowedChars;
    public StringTransform validator;
    public int maxLength;

    /**
     * Appends label and value to Object's own class-and-hash text, so a value labelled "Name"
     * holding "Bob" prints as the identity text followed by " (Name: Bob)".
     */
    public final String toString() {
        return super.toString() + " (" + this.label + ": " + this.value + ")";
    }

    /**
     * Every field is first set to its default and then overwritten by the arguments, so the 255
     * default never survives here and maxLength always comes from the caller.
     */
    public NamedValue(String label, String value, boolean editable, boolean password, String allowedChars, StringTransform validator, int maxLength) {
        this.label = null;
        this.value = null;
        this.editable = false;
        this.password = false;
        this.allowedChars = null;
        this.validator = null;
        this.maxLength = 255;
        this.label = label;
        this.value = value;
        this.editable = editable;
        this.password = password;
        this.allowedChars = allowedChars;
        this.validator = validator;
        this.maxLength = maxLength;
    }

    public NamedValue() {
        this.label = null;
        this.value = null;
        this.editable = false;
        this.password = false;
        this.allowedChars = null;
        this.validator = null;
        this.maxLength = 255;
    }
}
