/*
 * Abstract DialogHost whose choices come from text resources. A subclass calls parseOptions to
 * split a resource's comma-separated text into an indexed options array, and loadValue to read a
 * single value string. isShowing and handleKey then answer from whatever those loaders stored, and
 * getTitle returns the package-visible id. Both loaders replace earlier results, so a missing
 * resource clears what was loaded before.
 */
package unnamed;

public abstract class OptionSet implements DialogHost {
    private String[] options = null;
    String id = null;
    protected String value = null;

    public boolean isShowing() {
        if (this.options != null) {
            return true;
        }
        return false;
    }

    /**
     * Key 9999 asks whether a value was loaded; any other key is an index into options and counts
     * only if that entry is non-null. A negative or too-large index throws, and the catch turns
     * that into false.
     */
    public boolean handleKey(int key) {
        boolean available;
        try {
            if (key == 9999) {
                available = this.value != null;
            } else {
                available = this.options != null && this.options[key] != null;
            }
            return available;
        } catch (Exception e) {
            return false;
        }
    }

    public String optionAt(int index) {
        return null;
    }

    public String getTitle() {
        return this.id;
    }

    protected final boolean parseOptions(String resourceName) {
        this.options = splitOptions(resourceName);
        if (this.options != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns null for a null name, a missing resource, or text whose parts are all empty;
     * otherwise returns every part. Empty parts are set to null instead of being removed, so each
     * option keeps its position for handleKey.
     */
    private static String[] splitOptions(String resName) {
        String value;
        String[] result = null;
        if (resName != null && (value = TextResources.getValue(resName)) != null) {
            try {
                String[] parts = Utils.split(value, ',');
                boolean hasEntry = false;
                // empty entries become null
                for (int i = 0; i < parts.length; i++) {
                    if (parts[i] != null && parts[i].length() > 0) {
                        hasEntry = true;
                    } else {
                        parts[i] = null;
                    }
                }
                if (hasEntry) {
                    result = parts;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * A missing resource leaves value null, so handleKey(9999) then reports false.
     */
    protected final boolean loadValue(String resourceName) {
        this.value = TextResources.getValue(resourceName);
        if (this.value != null) {
            return true;
        }
        return false;
    }
}
