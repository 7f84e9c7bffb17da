package unnamed;

final class FieldValidator extends StringTransform {

    private int type = -1;
    private boolean required = false;

    public FieldValidator(int type, boolean required) {
        if (type < 0) {
            throw new IllegalArgumentException("type " + type);
        }

        this.type = type;
        this.required = required;
    }

    public final String transform(String input) {
        valid:
        {
            if (input == null || input.length() == 0) {
                if (this.required) {
                    return TextResources.getOrDefault(TextResources.KEY_29, "");
                }
                break valid;
            }

            switch (this.type) {
                case 0: {
                    int index = 0;

                    while (true) {
                        if (index >= input.length()) {
                            break valid;
                        }

                        if (!Utils.isDigit(input.charAt(index))) {
                            return TextResources.getOrDefault(TextResources.KEY_30, "");
                        }

                        ++index;
                    }
                }
                case 1: {
                    int index = 0;

                    while (true) {
                        if (index >= input.length()) {
                            break valid;
                        }

                        // a leading '+' is allowed in phone numbers
                        if (!Utils.isDigit(input.charAt(index)) && (index > 0 || input.charAt(index) != 43)) {
                            return TextResources.getOrDefault(TextResources.KEY_31, "");
                        }

                        ++index;
                    }
                }
                case 2: {
                    if (input.indexOf("@") < 0 || input.indexOf(".") < 0) {
                        return TextResources.getOrDefault(TextResources.KEY_32, "");
                    }
                    break valid;
                }
                case 3: {
                    if (input.length() < 4) {
                        return Utils.replaceAll(TextResources.getOrDefault(TextResources.KEY_33, ""), "[m]", "4");
                    }

                    if (input.length() > 24) {
                        return Utils.replaceAll(TextResources.getOrDefault(TextResources.KEY_34, ""), "[m]", "24");
                    }

                    if (!input.startsWith(".") && !input.endsWith(".")) {
                        int index = 0;

                        while (true) {
                            if (index >= input.length()) {
                                break valid;
                            }

                            char ch;
                            if (!(Utils.isDigit(ch = input.charAt(index)) || Utils.isUpperAscii(ch)
                                    || Utils.isLowerAscii(ch) || ch == 46 || ch == 95)) {
                                return TextResources.getOrDefault(TextResources.KEY_36, "");
                            }

                            ++index;
                        }
                    }

                    return TextResources.getOrDefault(TextResources.KEY_35, "");
                }
                case 4: {
                    if (input.length() < 4) {
                        return Utils.replaceAll(TextResources.getOrDefault(TextResources.KEY_33, ""), "[m]", "4");
                    }

                    if (input.length() > 50) {
                        return Utils.replaceAll(TextResources.getOrDefault(TextResources.KEY_34, ""), "[m]", "50");
                    }

                    int index = 0;

                    while (true) {
                        if (index >= input.length()) {
                            break valid;
                        }

                        char ch;
                        if (!(Utils.isDigit(ch = input.charAt(index)) || Utils.isUpperAscii(ch)
                                || Utils.isLowerAscii(ch) || ch == 46 || ch == 95 || ch == 64 || ch == 35)) {
                            return TextResources.getOrDefault(TextResources.KEY_36, "");
                        }

                        ++index;
                    }
                }
                case 5:
                    break;
                default:
                    throw new IllegalStateException("type " + this.type);
            }
        }

        return null;
    }
}
