package com.jalrorel.sdk;

public final class MaskedInt {

    private final int mask;
    private int data;

    public MaskedInt(int value) {
        mask = -145032850;
        setValue(value);
    }

    public int get() {
        int stored = data ^ mask;
        int result = 0;

        for (int bit = 0; bit < 32; ++bit) {
            int bitVal;
            if ((bitVal = stored >>> 31 - bit & 1) != 0) {
                result |= bitVal << bit;
            }
        }
        return result;
    }

    public int setValue(int value) {
        int reversed = 0;
        for (int bit = 0; bit < 32; ++bit) {
            int bitVal;
            if ((bitVal = value >>> 31 - bit & 1) != 0) {
                reversed |= bitVal << bit;
            }
        }
        data = reversed ^ mask;
        return value;
    }

    public String toString() {
        return "" + get();
    }

    public boolean equals(Object obj) {
        try {
            return ((MaskedInt) obj).data == data;
        }
        catch (Throwable e) {
            return false;
        }
    }

    public int hashCode() {
        return data;
    }
}
