/*
 * Plain holder for one menu choice: a label, an optional Animation command, a value and a
 * description, all public fields that start as null.
 */
package unnamed;

public final class Option
{
   public Option()
   {
   }

   public Option (String label, Animation command, String value,
                  String description)
   {
      this.label = label;
      this.command = command;
      this.value = value;
      this.description = description;
   }

   public String label = null;
   public Animation command = null;
   public String value = null;
   public String description = null;
}
