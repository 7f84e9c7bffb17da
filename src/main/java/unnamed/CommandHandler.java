package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class CommandHandler implements CommandListener {
    final MaskedInt[] slots = MaskedInt.createArray(6, 6);

    public final void commandAction(Command command, Displayable displayable) {
    }

}
