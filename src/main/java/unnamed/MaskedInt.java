/*
 * Keeps only a masked form of an int in its field: setValue reverses the bit order and then XORs
 * with a constant, and getValue undoes both in the opposite order. Persistence, equality and
 * hashing all work on the masked form.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// Holds an int stored bit-reversed and XOR-masked in memory.
public final class MaskedInt
{

    private int maskedValue;
    /**
     * Only changes toString, which then prints the masked form; ofRaw and copyOf set it.
     */
    private boolean raw;

    public MaskedInt(int value)
    {
        raw = false;
        setValue(value);
    }

    public final int getValue()
    {
        // XOR first, then move bit 31 - k to bit k, the inverse of setValue.
        int i = maskedValue ^ 0xf75af96e;
        int j = 0;
        for(int k = 0; k < 32; k++)
        {
            int l = 31 - k;
            int i1 = i >>> l & 1;
            j |= i1 << k;
        }

        return j;
    }

    public final int setValue(int i)
    {
        int j = 0;
        for(int k = 0; k < 32; k++)
        {
            int l = 31 - k;
            int i1 = i >>> l & 1;
            j |= i1 << k;
        }

        maskedValue = j ^ 0xf75af96e;
        return i;
    }

    public final void copyFrom(MaskedInt maskedint)
    {
        maskedValue = maskedint.maskedValue;
    }

    public final int subtract(int i)
    {
        // Wraps on overflow like plain int subtraction; it returns the new value because setValue
        // returns its argument.
        return setValue(getValue() - i);
    }

    public final void readFrom(DataInputStream datainputstream)
        throws IOException
    {
        maskedValue = datainputstream.readInt();
    }

    public final void writeTo(DataOutputStream dataoutputstream)
        throws IOException
    {
        dataoutputstream.writeInt(maskedValue);
    }

    public final String toString()
    {
        return "" + (raw ? maskedValue : getValue());
    }

    public final boolean equals(Object obj)
    {
        try
        {
            // Masked forms match exactly when values match; a null or non-MaskedInt argument
            // throws inside the try and yields false.
            return ((MaskedInt)obj).maskedValue == maskedValue;
        }
        catch(Throwable t)
        {
            return false;
        }
    }

    public final int hashCode()
    {
        return maskedValue;
    }

    public static final MaskedInt[] createArray(int length, int initialValue)
    {
        MaskedInt array[] = new MaskedInt[length];
        for(int l = 0; l < array.length; l++)
            array[l] = new MaskedInt(initialValue);

        return array;
    }

    static final MaskedInt ofRaw(int value)
    {
        MaskedInt maskedint = new MaskedInt(value);
        // The value is still masked; the flag only affects toString.
        maskedint.raw = true;
        return maskedint;
    }

    static final MaskedInt copyOf(MaskedInt maskedint)
    {
        return ofRaw(maskedint.getValue());
    }
}
