package unnamed;

public abstract class OptionSet implements DialogHost {
    private String[] options = null;
    String id = null;
    protected String decodedValue = null;

    public boolean isShowing() {
        if (this.options != null) {
            return true;
        }
        return false;
    }

    public boolean handleKey(int key) {
        boolean decodedValue;
        try {
            if (key == 9999) {
                decodedValue = this.decodedValue != null;
            } else {
                decodedValue = this.options != null && this.options[key] != null;
            }
            return decodedValue;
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

    private static String[] splitOptions(String resName) {
        String value;
        String[] strArr = null;
        if (resName != null && (value = TextResources.getValue(resName)) != null) {
            try {
                String[] splitOptions = Utils.split(value, ',');
                boolean flag = false;
                // empty entries become null
                for (int i = 0; i < splitOptions.length; i++) {
                    if (splitOptions[i] != null && splitOptions[i].length() > 0) {
                        flag = true;
                    } else {
                        splitOptions[i] = null;
                    }
                }
                if (flag) {
                    strArr = splitOptions;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strArr;
    }

    protected final boolean decodeValue(String resourceName) {
        this.decodedValue = TextResources.getValue(resourceName);
        if (this.decodedValue != null) {
            return true;
        }
        return false;
    }
}
