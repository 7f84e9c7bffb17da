package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// Holds an int stored bit-reversed and XOR-masked in memory.
public final class MaskedInt
{

    private int maskedValue;
    private boolean raw;

    public MaskedInt(int i)
    {
        raw = false;
        setValue(i);
    }

    public final int getValue()
    {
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
        int j = getValue();
        return setValue(j - i);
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

    public static final MaskedInt[] createArray(int i, int j)
    {
        MaskedInt amaskedint[] = new MaskedInt[i];
        MaskedInt amaskedint1[] = amaskedint;
        int k = j;
        for(int l = 0; l < amaskedint1.length; l++)
            amaskedint1[l] = new MaskedInt(k);

        return amaskedint;
    }

    static final MaskedInt ofRaw(int i)
    {
        MaskedInt maskedint = new MaskedInt(i);
        maskedint.raw = true;
        return maskedint;
    }

    static final MaskedInt copyOf(MaskedInt maskedint)
    {
        return ofRaw(maskedint.getValue());
    }
}
