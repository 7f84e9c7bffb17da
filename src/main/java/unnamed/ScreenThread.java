/*
 * Shows one LCDUI Displayable on its own thread, waits for the user and hands the outcome to a
 * callback. run swaps the screen in under ScreenManager's lock and records itself as the current
 * thread. It then polls every 20 ms until finish sets finished, calls onDone with the result, and
 * restores the displayable and thread it replaced. commandAction, which LCDUI calls, builds the
 * result according to type: a command's priority, a ChoiceGroup selection, validated form text or
 * target itself. Types 5, 7 and 8 do their cleanup in finish instead, and type 8 also routes
 * pointer taps over an Animation to onTouch.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

final class ScreenThread extends Thread implements ScreenHandle, CommandListener
{
   public ScreenThread (ScreenManager owner, int type, Displayable screen, Command[] commands, Object target, ObjectCallback onFinish)
   {
      this (owner, type, screen, commands, target, onFinish, null);
   }
   
   /**
    * Fields are set only when the owner has a MIDlet and either screen is non-null or type is 5, 7
    * or 8; otherwise type stays 0 and screen stays null, so run returns at once and commandAction
    * does nothing.
    */
   public ScreenThread (ScreenManager owner, int type, Displayable screen, Command[] commands, Object target, ObjectCallback onFinish, ObjectCallback onTouch)
   {
      this.owner = owner;
      started = false;
      finished = false;
      commandPending = false;
      result = null;
      this.type = 0;
      this.screen = null;
      this.commands = null;
      this.target = null;
      this.onDone = null;
      this.onTouch = null;
      touchOrigin = new int [3];
      touchSize = new int [3];
      
      if (ScreenManager.getMidlet (owner) != null && (type == 5 || type == 7 || type == 8 || screen != null)) {
         this.type = type;
         this.screen = screen;

         if (screen != null) {
            // Registering as listener routes the screen's commands to commandAction.
            screen.setCommandListener (this);
         }

         this.commands = commands;
         this.target = target;
         this.onDone = onFinish;
         this.onTouch = onTouch;
      }

      // Type 7 raises ScreenManager's busy count here, and finish lowers it again.
      if (type == 7)
         ScreenManager.incrementBusyCount();
   }
   private boolean started;
   private boolean finished;
   /**
    * When set, run looks for a cancel command, and it clears the flag after each check.
    */
   boolean commandPending;
   private Object result;
   /**
    * Selects the behavior of commandAction, finish, handlePointer and run: types 1, 2, 3 and 6
    * produce results, while types 5, 7 and 8 clean up in finish.
    */
   int type;
   private Displayable screen;
   private Command[] commands;
   Object target;
   private ObjectCallback onDone;
   private ObjectCallback onTouch;
   /**
    * Top-left position of the type-8 image, with x at index 0 and y at index 1; handlePointer
    * reads them while holding this array's lock.
    */
   final int[] touchOrigin;
   private final int[] touchSize;
   private final ScreenManager owner;
   
   /**
    * For type 8 only, a tap inside the visible image, edges included, sends onTouch the point
    * relative to the image's top-left. With origin (10, 20) and a 30 by 40 image, a tap at (15,
    * 25) sends {5, 5}, and a tap at (41, 25) sends nothing. The method always returns false.
    */
   public final boolean handlePointer (int x, int y)
   {
      switch (type) {
         case 8:
         {
            Animation image = (Animation) target;
            
            if (onTouch != null && image != null && image.isVisible() &&
               image.getImage() != null) {
               synchronized (touchOrigin) {
                  if (x >= touchOrigin [0] && y >= touchOrigin [1] &&
                     x <= touchOrigin [0] + image.getWidth() && y <= touchOrigin [1] + image.getHeight())
                     onTouch.onResult (new int[] { x - touchOrigin [0], y - touchOrigin [1]});
               }
               
            }
            break;
         }
         
      }
      return false;
   }
  
   public final void commandAction (Command command, Displayable screen)
   {
      try {
         switch (type) {
            case 1:
               // The result is the priority minus one, so a command of priority 3 yields 2.
               result = new Integer (command.getPriority() - 1);
               finish();
               return;
            case 2:
            {
               // Cancel leaves the result null. Otherwise a single selection gives its index; when
               // getSelectedIndex is negative, as for a multiple-choice group, the result is the
               // array of selected flags.
               if (command.getCommandType() != Command.CANCEL) {
                  ChoiceGroup items;
                  if ((items = (ChoiceGroup) target) != null) {
                     int selection;
                     if ((selection = items.getSelectedIndex()) >= 0)
                        result = new Integer (selection);
                     else {
                        boolean[] flags = new boolean [items.size()];
                        items.getSelectedFlags (flags);
                        result = flags;
                     }
                  }
               }
               finish();
               return;
            }
            case 3:
               // Text fields are matched to NamedValue entries in form order, skipping other items
               // and ignoring fields past the last entry. A first pass validates every field
               // before a second pass stores any value, so a rejected submission changes nothing.
               if (command.getCommandType() != Command.CANCEL) {
                  NamedValue[] items;
                  Form form = (Form) this.screen;
                  
                  if ((items = (NamedValue[]) target) == null || items.length <= 0 || form == null)
                     // nothing to do
                     ;
                  else {
                     int formLength = form.size();
                     int itemCount = items.length;
                     
                     int item = 0;
                     
                     for (int i = 0; i < formLength && item < itemCount; ++i) {
                        Item obj;
                           
                        if ((obj = form.get (i)) instanceof TextField) {
                           String text = ((TextField) obj).getString();
                           NamedValue entry = items [item++];
                           if (entry.allowedChars != null) {
                              for (int j = 0; j < text.length(); ++j) {
                                 // Each character must appear in allowedChars; the first one that
                                 // doesn't shows an error form and returns without finish, leaving
                                 // this screen open for correction.
                                 if (entry.allowedChars.indexOf (text.charAt (j) + "") < 0) {
                                    String message = TextResources.getValue (TextResources.KEY_17) + ": " + (entry.label != null ? entry.label : "");
                                    owner.newDefaultForm (new Label (TextResources.getValue (TextResources.KEY_17)), new Label (message), new Option [] { new Option (TextResources.getValue (TextResources.KEY_2), null, null, null)}, null);
                                    return;
                                 }
                              }
                           }
                           String error;
                           // A non-null string from the validator rejects the input, again without
                           // finishing.
                           if (entry.validator != null && (error = entry.validator.transform (text)) != null) {
                              // an empty error rejects the input without showing a message
                              if (error.length() > 0) {
                                 String message = TextResources.getValue (TextResources.KEY_17) + ": " + (entry.label != null ? entry.label : "") + " (" + error + ")";
                                 owner.newDefaultForm (new Label (TextResources.getValue (TextResources.KEY_17)), new Label (message), new Option [] { new Option (TextResources.getValue (TextResources.KEY_2), null, null, null)}, null);
                              }
                              return;
                           }
                        }
                     }
                     
                     item = 0;
                     
                     for (int i = 0; i < formLength && item < itemCount; ++i) {
                        Item obj;
                           
                        if ((obj = form.get (i)) instanceof TextField)
                           items [item++].value = ((TextField) obj).getString();
                     }
                     
                     // The same array, now holding the entered values, becomes the result.
                     result = items;
                  }
               }
               
               finish();
               return;
            // Type 6 returns the target object unchanged.
            case 6:
               result = target;
               finish();
               return;

         }
         return;
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Setting finished ends the wait loop in run. Types 5, 7 and 8 report null here, through onDone
    * or, for type 5, the ScreenManager listener.
    */
   public final void finish()
   {
      finished = true;

      if (type == 5) {
         ScreenManager.clearClipIndex();
         
         if (ScreenManager.noListener() != null)
            ScreenManager.noListener().onResult (null);
         ScreenManager.clearListenerB();
         ScreenManager.clearListenerA();
      }
      else if (type == 7) {
         ScreenManager.decrementBusyCount();
         if (onDone != null)
            onDone.onResult (null);
      }
      else if (type == 8) {
         // Type 8 removes itself from the owner's screens before notifying.
         ScreenManager.removeScreen (owner, this);
         if (onDone != null)
            onDone.onResult (null);
      }
   }

   
   /**
    * The synchronized modifier and the started flag make a second call to run return at once.
    */
   public final synchronized void run()
   {
      if (started || screen == null)
         return;
      
      started = true;
      
      Displayable previousDisplayable;
      final ScreenThread previousThread;
      final Display display = Display.getDisplay (ScreenManager.getMidlet (owner));

      // The previous displayable and current thread are captured and replaced together under the
      // shared lock, so another screen cannot slip in between the two steps.
      synchronized (ScreenManager.getLock()) {
         previousDisplayable = display.getCurrent();
         previousThread = ScreenManager.getCurrent();
         display.setCurrent (screen);
         ScreenManager.setCurrent (this);
         yield();
      }

      while (!finished) {
         if (commandPending) {
            Command c = null;
            
            // On a pending request, types 1, 2, 3 and 6 search commands for a CANCEL command and
            // finish with its index for type 1, or with null otherwise. The search does not stop
            // at the first match, so for type 1 the last CANCEL index wins. With no CANCEL
            // command, the request is simply cleared.
            switch (type) {
               case 1:
               case 2:
               case 3:
               case 6:
                  if (commands != null) {
                     for (int i = 0; i < commands.length; ++i) {
                        c = commands [i];
                        if (c != null && c.getCommandType() == Command.CANCEL) {
                           if (type == 1)
                              result = new Integer (i);
                           else
                              result = null;
                           finish();
                        }
                     }
                  }
                  break;
            }
            commandPending = false;
         }
         Utils.sleep (20L);
      }

      // onDone runs on this thread, before the previous screen comes back.
      if (onDone != null)
         onDone.onResult (result);

      synchronized (ScreenManager.getLock()) {
         // Polls every 15 ms until this thread is current again, so it restores its predecessor
         // only after any screen shown later has handed control back.
         while (ScreenManager.getCurrent() != this)
            Utils.sleep (15L);
         display.setCurrent (previousDisplayable);
         ScreenManager.setCurrent (previousThread);
      }
   }
   
   /**
    * Starts the thread and polls every 5 ms until run has marked it started.
    */
   static void startAndWait (ScreenThread thread)
   {
      thread.start();
      
      yield();
      
      while (!thread.started)
         Utils.sleep (5L);
   }
}
