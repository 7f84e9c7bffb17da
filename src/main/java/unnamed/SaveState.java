package unnamed;

import java.io.IOException;

public class SaveState extends Action
{
   static SaveState instance = null;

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
      stream.writeUTF (Strings.keys
      [selectedKey]
      );
      int count = 0;
      
      for (i = 0; i < 18; ++i) {
         byte a = flagsA
         [i];
         byte b = flagsB
         [i];
         byte c = flagsC
         [i];
         if (a != 0 || b != 0 || c != 0)
            ++count;
      }
      
      stream.writeByte (count);
  
      for (i = 0; i < 18; ++i) {
         byte a = flagsA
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
   
      for (i = 0; i < 18; ++i) {
         primaryCounters [i].writeTo (stream);
         secondaryCounters [i].writeTo (stream);
         tertiaryCounters [i].writeTo (stream);
      }
      
      totalA.writeTo (stream);
      totalB.writeTo (stream);
      
      stream.writeInt (revision);
   }

   protected final void readState (RecordReader stream)
      throws IOException
   {
      flags = stream.readByte();
      
      long exp = 0L;
      int sh = 0;
      int i = 0;
      
      for (; i < 5; ++i, sh += 8)
         exp |= (long) (stream.readByte() & 0xFF) << sh;
      
      expiry = exp;
      ratingA = stream.readByte();
      ratingB = stream.readByte();
      ratingC = stream.readByte();
      ratingD = stream.readByte();
      selectedKey = (byte) indexOfKey (stream.readUTF());
      if (selectedKey == -1)
         selectedKey = 0;
      
      int count = stream.readByte();
      
      for (i = 0; i < count; ++i) {
         String key = stream.readUTF();
         byte a = stream.readByte();
         byte b = stream.readByte();
         byte c = stream.readByte();
         
         int pos;
         if ((pos = indexOfKey (key)) != -1) {
            flagsA [pos] = a;
            flagsB [pos] = b;
            flagsC [pos] = c;
         }
      }
   
      MaskedInt temp = new MaskedInt (0);
      for (i = 0; i < 18; ++i) {
         temp.readFrom (stream);
         primaryCounters [i].copyFrom (temp);
         temp.readFrom (stream);
         secondaryCounters [i].copyFrom (temp);
         temp.readFrom (stream);
         tertiaryCounters [i].copyFrom (temp);
      }
     
      totalA.readFrom (stream);
      totalB.readFrom (stream);
      
      revision = stream.readInt();
   }
   
   private static int indexOfKey (String key)
   {
      int count = 18;
      
      for (int i = 0; i < count; ++i) 
         if (Strings.keys
         [i].equals (key))
            return i;
      return -1;
   }

   protected final void logEvent (String code, String hash, String promotedCode, String normalizedCode, String hmac)
   {
      GameMenu.startPrompt (hash, promotedCode, normalizedCode, hmac);
   }
   
   public int revision = 0;

   final MaskedInt[] primaryCounters = MaskedInt.createArray (18, 0);
   final MaskedInt[] secondaryCounters = MaskedInt.createArray (18, 0);
   final MaskedInt[] tertiaryCounters = MaskedInt.createArray (18, 0);
   byte flags = 0;
   long expiry = 0L;
   byte ratingA = 0;
   byte ratingB = 0;
   byte ratingC = 0;
   byte ratingD = 0;
   byte selectedKey = 0;
   final byte[] flagsA = new byte [18];
   final byte[] flagsB = new byte [18];
   final byte[] flagsC = new byte [18];
   final MaskedInt totalA = new MaskedInt (0);
   final MaskedInt totalB = new MaskedInt (0);

   protected final void mergeFrom (Action other)
   {
      SaveState action = (SaveState) other;
      
      flags |= action.flags;
      expiry |= action.expiry;
      ratingA = (byte) Math.max (ratingA & 0xFF, action.ratingA & 0xFF);
      ratingB = (byte) Math.max (ratingB & 0xFF, action.ratingB & 0xFF);
      ratingC = (byte) Math.max (ratingC & 0xFF, action.ratingC & 0xFF);
      ratingD = (byte) Math.max (ratingD & 0xFF, action.ratingD & 0xFF);
      selectedKey = (byte) Math.max (selectedKey, action.selectedKey);

      int count = 18;
      
      for (int i = 0; i < count; ++i) {
         flagsA [i] |= action.flagsA [i];
         flagsB [i] = (byte) Math.max (flagsB [i] & 0xFF, action.flagsB [i] & 0xFF);
         flagsC [i] = (byte) Math.max (flagsC [i] & 0xFF, action.flagsC [i] & 0xFF);
      }
      
      for (int i = 0; i < count; ++i) {
         primaryCounters [i].setValue (Math.max (primaryCounters [i].getValue(), action.primaryCounters [i].getValue()));
         secondaryCounters [i].setValue (Math.max (secondaryCounters [i].getValue(), action.secondaryCounters [i].getValue()));
         tertiaryCounters [i].setValue (Math.max (tertiaryCounters [i].getValue(), action.tertiaryCounters [i].getValue()));
      }
      
      totalA.setValue (Math.max (totalA.getValue(), action.totalA.getValue()));
      totalB.setValue (Math.max (totalB.getValue(), action.totalB.getValue()));
   }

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
