/*
 * Builds and tracks modal screens and overlays for a MIDlet and paints their shared overlay layer.
 * The create methods each build an LCDUI Form, and ScreenThread.startAndWait runs it under type
 * code 1, 2 or 3. showImage instead registers a type 8 overlay in the screens list. setListener is
 * the paint pass: it draws those overlays, then a dimming layer while busy, then a spinner while
 * busyCount is positive. canMove and canPlace route pointer and key input to that state, and
 * isClosed reports whether any of it is active. Static fields hold the current screen, clip bounds
 * and busy count, shared by every manager and reached by ScreenThread through the static
 * accessors.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public final class ScreenManager implements GameCallback {
   /**
    * Shared monitor handed out by getLock.
    */
   private static final Object lock = new Object();
/**
 * The one form screen that is active, shared across all managers and set through setCurrent.
 */
private static ScreenThread current = null;
   /**
    * Overlay screens in the order they were added; access is synchronized on the Vector itself.
    */
   private final Vector screens = new Vector();
   /**
    * Built on first use and kept static, so every manager reuses the same tile.
    */
   private static Image dimTile = null;
   private int width = 0;
   private int height = 0;
   /**
    * While true, the paint pass dims the whole screen and isClosed reports active.
    */
   private boolean busy = false;
   /**
    * A positive count makes the paint pass draw the spinner.
    */
   private static int busyCount = 0;
   /**
    * Accepted pointer area as minimum x, maximum x, minimum y, maximum y, all inclusive; only used
    * while clipIndex is zero or more.
    */
   private static final int[] bounds = new int[]{0, 0, 0, 0};
   private static int clipIndex = -1;
   private static ObjectCallback listenerA = null;
   private static ObjectCallback listenerB = null;
   private MIDlet midlet = null;
   /**
    * Spinner rotation in degrees, kept in 0..359.
    */
   private int spinAngle = 0;

   public ScreenManager(MIDlet midlet) {
      this.midlet = midlet;
   }

   public final ScreenHandle createWindow(Label title, Label message, Option[] options, int defaultIndex, ObjectCallback callback) {
      String titleText = title == null ? null : title.text;
      String messageText = message == null ? null : message.text;

      Form form = new Form(titleText);
      if (messageText != null) {
         form.append(new StringItem((String)null, messageText));
      }

      Command[] commands = null;
      if (options != null && options.length > 0) {
         commands = new Command[options.length];

         for(int i = 0; i < options.length; ++i) {
            // The option at defaultIndex gets type CANCEL and the others get OK. Priority i + 1
            // keeps the device's ordering in array order.
            commands[i] = new Command(options[i].label, i == defaultIndex ? Command.CANCEL : Command.OK, i + 1);
            form.addCommand(commands[i]);
         }
      }

      ScreenThread screen;
      ScreenThread.startAndWait(screen = new ScreenThread(this, 1, form, commands, null, callback));
      return screen;
   }

   public final ScreenHandle newDefaultForm(Label title, Label message, Option[] options, ObjectCallback callback) {
      // A lone option becomes the default, so it is mapped to CANCEL. With -1, no index matches
      // and every command is OK.
      int defaultIndex = options != null && options.length == 1 ? 0 : -1;
      return this.createWindow(title, message, options, defaultIndex, callback);
   }

   public final ScreenHandle createWindowWithFlags(Label title, Label message, Option[] options, boolean flag, Option positive, Option negative, ObjectCallback callback) {
      String titleText = title == null ? null : title.text;
      String messageText = message == null ? null : message.text;

      Form form = new Form(titleText);
      if (messageText != null) {
         form.append(new StringItem((String)null, messageText));
      }

      ChoiceGroup group = null;
      if (options != null && options.length > 0) {
         group = new ChoiceGroup((String)null, Choice.EXCLUSIVE);
         form.append(group);

         for(int i = 0; i < options.length; ++i) {
            group.append(options[i].label, (Image)null);
         }

         // Preselecting the first entry means a non-empty exclusive group always has a selection.
         group.setSelectedIndex(0, true);
      }

      int commandCount = 0;
      if (positive != null) {
         ++commandCount;
      }

      if (negative != null) {
         ++commandCount;
      }

      Command[] commands = commandCount > 0 ? new Command[commandCount] : null;
      if (commands != null) {
         if (positive != null) {
            commands[0] = new Command(positive.label, Command.OK, 1);
         }

         if (negative != null) {
            // The negative command takes the last slot. With both options that is slot 1; with
            // only a negative it is slot 0 of a one-element array.
            commands[commands.length - 1] = new Command(negative.label, Command.CANCEL, 2);
         }

         for(int i = 0; i < commands.length; ++i) {
            form.addCommand(commands[i]);
         }
      }

      ScreenThread screen;
      // The ChoiceGroup is passed as the target so the screen can read the chosen index; it is
      // null when there are no options.
      ScreenThread.startAndWait(screen = new ScreenThread(this, 2, form, commands, group, callback));
      return screen;
   }

   public final ScreenHandle createWindowWithTiles(Label title, Label message, NamedValue[] fields, Option positive, Option negative, ObjectCallback callback) {
      String titleText = title == null ? null : title.text;
      String messageText = message == null ? null : message.text;

      Form form = new Form(titleText);
      if (messageText != null) {
         form.append(new StringItem((String)null, messageText));
      }

      if (fields != null && fields.length > 0) {
         for(int i = 0; i < fields.length; ++i) {
            // Non-editable fields add UNEDITABLE, and password fields add PASSWORD below.
            // maxLength must be positive and at least the initial value's length, or the MIDP
            // TextField constructor throws IllegalArgumentException.
            int constraints = TextField.SENSITIVE | TextField.NON_PREDICTIVE | (fields[i].editable ? 0 : TextField.UNEDITABLE);
            int lockFlag = fields[i].password ? TextField.PASSWORD : 0;
            TextField field = new TextField(fields[i].label, fields[i].value, fields[i].maxLength, constraints | lockFlag);
            field.setLayout(Item.LAYOUT_LEFT | Item.LAYOUT_EXPAND);
            form.append(field);
         }
      }

      int commandCount = 0;
      if (positive != null) {
         ++commandCount;
      }

      if (negative != null) {
         ++commandCount;
      }

      Command[] commands = commandCount > 0 ? new Command[commandCount] : null;
      if (commands != null) {
         if (positive != null) {
            commands[0] = new Command(positive.label, Command.OK, 1);
         }

         if (negative != null) {
            commands[commands.length - 1] = new Command(negative.label, Command.CANCEL, 2);
         }

         for(int i = 0; i < commands.length; ++i) {
            form.addCommand(commands[i]);
         }
      }

      ScreenThread screen;
      // The NamedValue array itself is the target, tying each TextField to its entry by position.
      ScreenThread.startAndWait(screen = new ScreenThread(this, 3, form, commands, fields, callback));
      return screen;
   }

   public final ScreenHandle createSurface(ObjectCallback callback) {
      // Type 7 is neither started nor added to the screens list, so the caller controls it from
      // here.
      return new ScreenThread(this, 7, null, null, null, callback);
   }

   // an image over the game at (x, y), top-left, until closed; a touch on it goes to onTouch (SlideshowLoader)
   public final ScreenHandle showImage(Animation image, int x, int y, ObjectCallback onTouch) {
      ScreenThread screen = new ScreenThread(this, 8, null, null, image, null, onTouch);
      screen.touchOrigin[0] = x;
      screen.touchOrigin[1] = y;
      screen.touchOrigin[2] = Graphics.TOP | Graphics.LEFT;
      // Registering the overlay makes the paint pass draw it and canMove send it pointer events.
      synchronized(this.screens) {
         this.screens.addElement(screen);
      }
      return screen;
   }

   public final void setSize(int width, int height) {
      this.width = width;
      this.height = height;
   }

   /**
    * Paints in layers: overlays in list order, so later ones sit on top, then the dim layer, then
    * the spinner. A null context paints nothing.
    */
   public final void setListener(GraphicsHolder context) {
      if (context == null) {
         return;
      }

      if (this.screens.size() > 0) {
         synchronized(this.screens) {
            for(int i = 0; i < this.screens.size(); ++i) {
               ScreenThread screen = (ScreenThread)this.screens.elementAt(i);
               Graphics graphics = context.graphics;
               switch(screen.type) {
               case 8:
                  try {
                     Animation animation;
                     if ((animation = (Animation)screen.target) != null && animation.isLoaded() && animation.getImage() != null) {
                        // Holding the array's monitor reads x, y and anchor together, so any
                        // writer that synchronizes on it cannot change them mid-read.
                        synchronized(screen.touchOrigin) {
                           graphics.drawImage(animation.getImage(), screen.touchOrigin[0], screen.touchOrigin[1], screen.touchOrigin[2]);
                        }
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
                  break;
               default:
                  break;
               }
            }
         }
      }

      if (this.busy) {
         Graphics graphics = context.graphics;

         try {
            if (dimTile == null) {
               // translucent dark tile used to dim the whole screen
               int[] pixels = new int[100];

               for(int i = 0; i < pixels.length; ++i) {
                  pixels[i] = 1879048192;
               }

               dimTile = Image.createRGBImage(pixels, 10, 10, true);
            }

            // The bounds run to size + 1 inclusive in 10-pixel steps. For width 240, x goes 0, 10,
            // ..., 240, giving 25 columns that cover up to 250.
            for(int y = 0; y <= this.height + 1; y += dimTile.getHeight()) {
               for(int x = 0; x <= this.width + 1; x += dimTile.getWidth()) {
                  graphics.drawImage(dimTile, x, y, Graphics.TOP | Graphics.LEFT);
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      if (busyCount > 0) {
         Graphics graphics = context.graphics;

         try {
            // For a 240x320 screen, radius is 12 and the spinner box is 24x24, centred at (120,
            // 160).
            int radius = Math.min(this.width, this.height) / 20;
            int centerX = this.width / 2;
            int centerY = this.height / 2;
            graphics.setColor(16777215);
            // Resetting the clip to the full screen keeps earlier drawing from cutting off the
            // spinner.
            graphics.setClip(0, 0, this.width, this.height);
            graphics.fillArc(centerX - radius, centerY - radius, radius << 1, radius << 1, -this.spinAngle, 42);
            // The second 42-degree arc sits half a turn from the first, giving two opposing
            // blades.
            graphics.fillArc(centerX - radius, centerY - radius, radius << 1, radius << 1, -this.spinAngle + 180, 42);
            // At 18 degrees per paint, the spinner makes a full turn every 20 paints.
            this.spinAngle += 18;
            if (this.spinAngle >= 360) {
               this.spinAngle %= 360;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   public final boolean canMove(int x, int y) {
      try {
         // A clip region restricts accepted touches to the inclusive box in bounds and skips
         // everything else.
         if (clipIndex >= 0) {
            if (x >= bounds[0] && x <= bounds[1] && y >= bounds[2] && y <= bounds[3]) {
               return true;
            }

            return false;
         }

         if (this.screens.size() > 0) {
            synchronized(this.screens) {
               // Overlays get the pointer newest first, matching the top-down paint order.
               for(int i = this.screens.size() - 1; i >= 0; --i) {
                  ScreenThread screen = (ScreenThread)this.screens.elementAt(i);
                  screen.handlePointer(x, y);
               }
            }
         }

         // The event counts as handled only while some modal state is active and the current
         // screen is not type 5. Any exception yields false.
         if (this.isClosed() && (current == null || current.type != 5)) {
            return true;
         }

         return false;
      } catch (Exception e) {
         return false;
      }
   }

   public final boolean canPlace(int kind, int code) {
      // Kind 1 with code 7 flags the current screen's command as pending and consumes the event.
      if (current != null && kind == 1 && code == 7) {
         try {
            current.commandPending = true;
            return true;
         } catch (Exception e) {
            return false;
         }
      }

      if (this.screens.size() > 0) {
         synchronized(this.screens) {
            for(int i = this.screens.size() - 1; i >= 0; --i) {
               this.screens.elementAt(i);
            }
         }
      }

      return false;
   }

   public final boolean isClosed() {
      // True while a current screen, a clip region, the busy dim or any registered overlay is
      // active.
      return current != null || clipIndex >= 0 || this.busy || this.screens.size() > 0;
   }

   public final void setVisible(boolean busy) {
      this.busy = busy;
   }

   public final boolean isReady() {
      return this.busy;
   }

   static MIDlet getMidlet(ScreenManager manager) {
      return manager.midlet;
   }

   static int incrementBusyCount() {
      // Post-increment, so the caller gets the count before the change.
      return busyCount++;
   }

   static int clearClipIndex() {
      clipIndex = -1;
      // Returning -1 lets a caller clear the index and use the value in one expression.
      return -1;
   }

   static ObjectCallback noListener() {
      return null;
   }

   static ObjectCallback clearListenerB() {
      listenerB = null;
      return null;
   }

   static ObjectCallback clearListenerA() {
      listenerA = null;
      return null;
   }

   static int decrementBusyCount() {
      // Post-decrement, so the caller gets the count before the change. The spinner stops once the
      // count is no longer positive.
      return busyCount--;
   }

   static void removeScreen(ScreenManager manager, ScreenThread screen) {
      synchronized(manager.screens) {
         // Removal takes the same lock as the paint and input passes, so it never happens during
         // one of their loops.
         manager.screens.removeElement(screen);
      }
   }

   static Object getLock() {
      return lock;
   }

   static ScreenThread getCurrent() {
      return current;
   }

   static ScreenThread setCurrent(ScreenThread screen) {
      // Returns its argument so the assignment can be used in an expression.
      current = screen;
      return screen;
   }
}
