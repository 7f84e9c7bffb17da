package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

// readLine() is DataInputStream's own: it returns null at the end of the stream.
final class RecordReader extends DataInputStream {
    RecordReader(InputStream in) {
        super(in);
    }

    final MaskedInt readRecord() throws IOException {
        MaskedInt value = new MaskedInt(0);
        value.readFrom(this);
        return value;
    }
}
