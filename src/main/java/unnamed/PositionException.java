package unnamed;

public final class PositionException extends Exception
{
   public PositionException (String message, Source cost, Throwable cause)
   {
      super ((message == null ? "" : (message + " ")) +
         (cost == null ? "" : ("(position:" + cost.getPosition() + ") ")) +
         (cause == null ? "" : ("caused by: " + cause)));
      this.cause = cause;
   }

   private Throwable cause;

   public final void printStackTrace()
   {
      if (cause == null)
         super.printStackTrace();
      else {
         synchronized (System.err) {
            System.err.println (super.getMessage() +
               "; nested exception is:");
            cause.printStackTrace();
         }
      }
   }
}
