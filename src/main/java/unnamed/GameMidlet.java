/*
 * Abstract MIDlet base that registers itself with GameSdk as soon as it is built and turns raw key
 * codes into the game's small action numbers. Subclasses supply paintNow.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public abstract class GameMidlet extends MIDlet {

  public GameMidlet() {
    GameSdk.setMidlet(this);
  }

  /**
   * Checks the GameSdk soft keys first, so a soft key set to a digit code still gives 5 or 6. The
   * listed digit codes give the same 0-4 as the current Canvas's UP, DOWN, LEFT, RIGHT and FIRE.
   * If the current screen is not a Canvas, the failed cast is swallowed and the marker value comes
   * back.
   */
  public final int mapKeyToAction(int keyCode)
  {
    if(keyCode==GameSdk.leftSoftKey) return 5;
    if(keyCode==GameSdk.rightSoftKey) return 6;
    if(keyCode==50) return 0;
    if(keyCode==56) return 1;
    if(keyCode==52) return 2;
    if(keyCode==54) return 3;
    if(keyCode==53) return 4;
    if(keyCode==2013265919) return 7;
    try {
      switch (((Canvas) Display.getDisplay(this).getCurrent()).getGameAction(keyCode)){case Canvas.LEFT: return 2;case Canvas.RIGHT: return 3;case Canvas.UP: return 0;case Canvas.DOWN: return 1;case Canvas.FIRE: return 4;}
    }catch(Exception e){
    }
    // unmapped keys keep the raw marker value
    return 2013265919;
  }

  protected abstract void paintNow();

}
