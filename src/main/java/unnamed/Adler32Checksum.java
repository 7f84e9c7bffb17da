package unnamed;

final class Adler32Checksum {
    static long update(long crc, byte[] data, int offset, int length) {
        if (data == null) {
            return 1L;
        }
        long sumA = crc & 65535L;
        long sumB = crc >> 16 & 65535L;
        while (length > 0) {
            int chunk = length < 5552 ? length : 5552;
            length -= chunk;
            // Unrolled: 16 bytes per pass
            while (chunk >= 16) {
                long sumA1 = sumA + (data[offset++] & 255);
                long sumB1 = sumB + sumA1;
                long sumA2 = sumA1 + (data[offset++] & 255);
                long sumB2 = sumB1 + sumA2;
                long sumA3 = sumA2 + (data[offset++] & 255);
                long sumB3 = sumB2 + sumA3;
                long sumA4 = sumA3 + (data[offset++] & 255);
                long sumB4 = sumB3 + sumA4;
                long sumA5 = sumA4 + (data[offset++] & 255);
                long sumB5 = sumB4 + sumA5;
                long sumA6 = sumA5 + (data[offset++] & 255);
                long sumB6 = sumB5 + sumA6;
                long sumA7 = sumA6 + (data[offset++] & 255);
                long sumB7 = sumB6 + sumA7;
                long sumA8 = sumA7 + (data[offset++] & 255);
                long sumB8 = sumB7 + sumA8;
                long sumA9 = sumA8 + (data[offset++] & 255);
                long sumB9 = sumB8 + sumA9;
                long sumA10 = sumA9 + (data[offset++] & 255);
                long sumB10 = sumB9 + sumA10;
                long sumA11 = sumA10 + (data[offset++] & 255);
                long sumB11 = sumB10 + sumA11;
                long sumA12 = sumA11 + (data[offset++] & 255);
                long sumB12 = sumB11 + sumA12;
                long sumA13 = sumA12 + (data[offset++] & 255);
                long sumB13 = sumB12 + sumA13;
                long sumA14 = sumA13 + (data[offset++] & 255);
                long sumB14 = sumB13 + sumA14;
                long sumA15 = sumA14 + (data[offset++] & 255);
                long sumB15 = sumB14 + sumA15;
                sumA = sumA15 + (data[offset++] & 255);
                sumB = sumB15 + sumA;
                chunk -= 16;
            }
            if (chunk != 0) {
                do {
                    sumA += (long) (data[offset++] & 255);
                    sumB += sumA;
                } while (--chunk != 0);
            }
            sumA %= 65521L;
            sumB %= 65521L;
        }
        return sumB << 16 | sumA;
    }
}
