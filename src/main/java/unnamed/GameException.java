/*
 * An exception that carries a nonzero numeric code, with its message looked up through
 * Action.messageFor. When that lookup returns null or an empty string, the message falls back to
 * the code's decimal text. Only code 1001 counts as fatal.
 */
package unnamed;

public final class GameException extends Exception {
    private String message = null;
    int code = 0;

    public GameException(int code) {
        super("" + code);
        this.code = code;
        if (this.code == 0) {
            throw new IllegalArgumentException("");
        }
        this.message = Action.messageFor(code);
        if (this.message == null || this.message.length() <= 0) {
            this.message = "" + this.code;
        }
    }

    public final String getMessage() {
        return message;
    }

    public final String toString() {
        return getMessage();
    }

    public final boolean isFatal() {
        if (code == 1001) {
            return true;
        }
        return false;
    }
}
