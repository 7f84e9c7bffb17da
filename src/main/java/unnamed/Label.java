/*
 * Holds one display string, which the no-argument constructor leaves null.
 */
package unnamed;

public class Label
{
   Label() {}

   public Label (String text)
   {
      this.text = text;
   }
   public String text = null;
}
