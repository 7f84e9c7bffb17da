/*
 * Abstract holder for the Graphics that subclasses draw with; the constructor sets it and
 * setGraphics replaces it with a new target.
 */
package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Graphics;

abstract class GraphicsHolder
{
  public Graphics graphics = null;
  
  public GraphicsHolder(Graphics graphics)
  {
    new DefaultCapacity();new DefaultCapacity();new Stack();this.graphics = graphics;
  }
  
  public final void setGraphics(Graphics graphics)
  {
    this.graphics = graphics;
  }
}
