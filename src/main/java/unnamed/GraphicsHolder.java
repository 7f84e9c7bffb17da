package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Graphics;

abstract class GraphicsHolder
{
  public Graphics graphics = null;
  
  public GraphicsHolder(Graphics grfcs)
  {
    new DefaultCapacity();new DefaultCapacity();new Stack();graphics = grfcs;
  }
  
  public final void setGraphics(Graphics paramGraphics)
  {
    graphics = paramGraphics;
  }
}
