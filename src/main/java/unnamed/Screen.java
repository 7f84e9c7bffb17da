package unnamed;

final class Screen {
    private static final CommandHandler handler = new CommandHandler();

    static final CommandHandler getHandler() {
        return handler;
    }
}
