package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

// GameMenu's state 9: the phone's text box in front of the canvas, asking a new profile's name.
// Its command is kept in GameMenu.pendingAction (0 OK, 1 back) until the game thread performs it.
final class MenuHost extends TextBox implements CommandListener {
    private final Command ok;

    MenuHost(String title, String okLabel, String backLabel) {
        super(title, "", 16, TextField.ANY);
        addCommand(ok = new Command(okLabel, Command.OK, 1));
        addCommand(new Command(backLabel, Command.BACK, 1));
        setCommandListener(this);
        Display.getDisplay(Main.instance).setCurrent(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        GameMenu.pendingAction = command == ok ? 0 : 1;
    }

    void performAction(int action) {
        if (action == 0) {
            SaveSlots.addEntry(getString());
        }
    }

    void close() {
        Display.getDisplay(Main.instance).setCurrent(Main.canvas);
    }
}
