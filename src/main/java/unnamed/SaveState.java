/*
 * Keeps a player's saved progress: a flag byte, a 40-bit expiry, four ratings, a continue level
 * and, for each of 18 levels, three flag bytes and three MaskedInt counters, plus two totals and a
 * revision number. writeState and readState serialize these fields in the same fixed order, and
 * they name levels by their Strings.keys entry rather than by index. mergeFrom folds another
 * SaveState into this one by OR-ing bit fields and keeping the larger values. reportStateChange
 * maps a product number to an id that it forwards to GameMenu.
 */
package unnamed;

import java.io.IOException;

public class SaveState extends Action
{
   static SaveState instance = null;

   /**
    * Makes this object the shared static instance and clears GameMenu.achievementUnlocked.
    */
   protected final void registerInstance()
   {
      instance = this;
      GameMenu.achievementUnlocked =
      false;
   }

   protected final void writeState (DataWriter stream)
      throws IOException
   {
      stream.writeByte (flags);
  
      // Writes the low 40 bits of expiry as five bytes, least significant first; for example
      // 0x0102030405 goes out as 05 04 03 02 01, and any higher bits are dropped.
      long exp = expiry;
      int i;
      
      for (i = 0; i < 5; ++i) {
         stream.writeByte ((byte) exp);
         exp >>= 8;
      }
      
      stream.writeByte (ratingA);
      stream.writeByte (ratingB);
      stream.writeByte (ratingC);
      stream.writeByte (ratingD);
      // The continue level is stored as its key string, so readState can resolve it by name.
      stream.writeUTF (Strings.keys
      [continueLevel]
      );
      // Counts the levels where any of the three flag bytes is nonzero; there are at most 18, so
      // the count fits the single byte written below.
      int count = 0;
      
      for (i = 0; i < 18; ++i) {
         byte a = levelDone
         [i];
         byte b = flagsB
         [i];
         byte c = flagsC
         [i];
         if (a != 0 || b != 0 || c != 0)
            ++count;
      }
      
      stream.writeByte (count);
  
      // The second pass writes a key plus three bytes only for the levels just counted, so the
      // count and the entries always agree.
      for (i = 0; i < 18; ++i) {
         byte a = levelDone
         [i];
         byte b = flagsB
         [i];
         byte c = flagsC
         [i];
         if (a != 0 || b != 0 || c != 0) {
            stream.writeUTF (Strings.keys
            [i]);
            stream.writeByte (a);
            stream.writeByte (b);
            stream.writeByte (c);
         }
      }
   
      // Counters are written for all 18 levels in key order, with no keys and no count.
      for (i = 0; i < 18; ++i) {
         bestScores [i].writeTo (stream);
         bestCombos [i].writeTo (stream);
         tertiaryCounters [i].writeTo (stream);
      }
      
      totalScore.writeTo (stream);
      totalB.writeTo (stream);
      
      stream.writeInt (revision);
   }

   /**
    * Reads the fields in exactly the order writeState wrote them, so any change to one method must
    * be matched in the other.
    */
   protected final void readState (RecordReader stream)
      throws IOException
   {
      flags = stream.readByte();
      
      long exp = 0L;
      int sh = 0;
      int i = 0;
      
      // Masking with 0xFF stops sign extension: a stored byte 0xFF becomes 255 before the shift,
      // instead of -1, which would set every higher bit.
      for (; i < 5; ++i, sh += 8)
         exp |= (long) (stream.readByte() & 0xFF) << sh;
      
      expiry = exp;
      ratingA = stream.readByte();
      ratingB = stream.readByte();
      ratingC = stream.readByte();
      ratingD = stream.readByte();
      // An unknown key yields -1, which falls back to level 0.
      continueLevel = (byte) indexOfKey (stream.readUTF());
      if (continueLevel == -1)
         continueLevel = 0;
      
      int count = stream.readByte();
      
      // An entry whose key is not found is still read, so the stream stays aligned, but it is
      // discarded; levels that are not listed keep whatever values they already held.
      for (i = 0; i < count; ++i) {
         String key = stream.readUTF();
         byte a = stream.readByte();
         byte b = stream.readByte();
         byte c = stream.readByte();
         
         int pos;
         if ((pos = indexOfKey (key)) != -1) {
            levelDone [pos] = a;
            flagsB [pos] = b;
            flagsC [pos] = c;
         }
      }
   
      // Each counter is read into one scratch MaskedInt and then copied into its slot.
      MaskedInt temp = new MaskedInt (0);
      for (i = 0; i < 18; ++i) {
         temp.readFrom (stream);
         bestScores [i].copyFrom (temp);
         temp.readFrom (stream);
         bestCombos [i].copyFrom (temp);
         temp.readFrom (stream);
         tertiaryCounters [i].copyFrom (temp);
      }
     
      totalScore.readFrom (stream);
      totalB.readFrom (stream);
      
      revision = stream.readInt();
   }
   
   /**
    * Linear search over the first 18 keys; it returns -1 when nothing matches, a null key
    * included.
    */
   private static int indexOfKey (String key)
   {
      for (int i = 0; i < 18; ++i) 
         if (Strings.keys
         [i].equals (key))
            return i;
      return -1;
   }

   /**
    * Forwards every argument except code to GameMenu.startPrompt.
    */
   protected final void logEvent (String code, String hash, String promotedCode, String normalizedCode, String hmac)
   {
      GameMenu.startPrompt (hash, promotedCode, normalizedCode, hmac);
   }
   
   public int revision = 0;

   final MaskedInt[] bestScores = MaskedInt.createArray (18, 0);
   final MaskedInt[] bestCombos = MaskedInt.createArray (18, 0);
   final MaskedInt[] tertiaryCounters = MaskedInt.createArray (18, 0);
   byte flags = 0;
   long expiry = 0L;
   byte ratingA = 0;
   byte ratingB = 0;
   byte ratingC = 0;
   byte ratingD = 0;
   byte continueLevel = 0;
   final byte[] levelDone = new byte [18];
   final byte[] flagsB = new byte [18];
   final byte[] flagsC = new byte [18];
   final MaskedInt totalScore = new MaskedInt (0);
   final MaskedInt totalB = new MaskedInt (0);

   /**
    * Throws ClassCastException unless other is a SaveState. Bit fields (flags, expiry, levelDone)
    * are OR-ed together. The ratings, flagsB and flagsC keep the larger value compared as unsigned
    * bytes, so 0x80 (-128) beats 0x7F. continueLevel is compared as a signed byte.
    */
   protected final void mergeFrom (Action other)
   {
      SaveState action = (SaveState) other;
      
      flags |= action.flags;
      expiry |= action.expiry;
      ratingA = (byte) Math.max (ratingA & 0xFF, action.ratingA & 0xFF);
      ratingB = (byte) Math.max (ratingB & 0xFF, action.ratingB & 0xFF);
      ratingC = (byte) Math.max (ratingC & 0xFF, action.ratingC & 0xFF);
      ratingD = (byte) Math.max (ratingD & 0xFF, action.ratingD & 0xFF);
      continueLevel = (byte) Math.max (continueLevel, action.continueLevel);

      int count = 18;
      
      for (int i = 0; i < count; ++i) {
         levelDone [i] |= action.levelDone [i];
         flagsB [i] = (byte) Math.max (flagsB [i] & 0xFF, action.flagsB [i] & 0xFF);
         flagsC [i] = (byte) Math.max (flagsC [i] & 0xFF, action.flagsC [i] & 0xFF);
      }
      
      for (int i = 0; i < count; ++i) {
         // Each counter keeps the larger of the two states' values, read and written through
         // getValue and setValue.
         bestScores [i].setValue (Math.max (bestScores [i].getValue(), action.bestScores [i].getValue()));
         bestCombos [i].setValue (Math.max (bestCombos [i].getValue(), action.bestCombos [i].getValue()));
         tertiaryCounters [i].setValue (Math.max (tertiaryCounters [i].getValue(), action.tertiaryCounters [i].getValue()));
      }
      
      totalScore.setValue (Math.max (totalScore.getValue(), action.totalScore.getValue()));
      totalB.setValue (Math.max (totalB.getValue(), action.totalB.getValue()));
   }

   /**
    * Products 0 to 7 map to ids 1, 2, 4, 5, 6, 7, 8 and 9, skipping 3; for example, product 2
    * gives id 4. Any other product leaves id at -1, and nothing is dispatched.
    */
   protected final void reportStateChange (int product, int state, int monetizationType)
   {
      System.out.println ("product=" + product + ", state=" + state +
         ", monetization_type=" + monetizationType);

      int id = -1;
      
      if (product == 0)
         id = 1;
      else if (product == 1)
         id = 2;
      else if (product == 2)
         id = 4;
      else if (product == 3)
         id = 5;
      else if (product == 4)
         id = 6;
      else if (product == 5)
         id = 7;
      else if (product == 6)
         id = 8;
      else if (product == 7)
         id = 9;
      
      if (id != -1)
         GameMenu.dispatchState (22, id, state);
   }
   
}
