package unnamed;

public final class NamedValue {
    public String label;
    public String value;
    public boolean visible;
    public boolean locked;
    public String extra;
    public StringTransform formatter;
    public int opacity;

    public final String toString() {
        return super.toString() + " (" + this.label + ": " + this.value + ")";
    }

    public NamedValue(String label, String value, boolean visible, boolean locked, String extra, StringTransform formatter, int opacity) {
        this.label = null;
        this.value = null;
        this.visible = false;
        this.locked = false;
        this.extra = null;
        this.formatter = null;
        this.opacity = 255;
        this.label = label;
        this.value = value;
        this.visible = visible;
        this.locked = locked;
        this.extra = extra;
        this.formatter = formatter;
        this.opacity = opacity;
    }

    public NamedValue() {
        this.label = null;
        this.value = null;
        this.visible = false;
        this.locked = false;
        this.extra = null;
        this.formatter = null;
        this.opacity = 255;
    }
}
