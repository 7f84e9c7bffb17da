package unnamed;

import java.io.DataOutputStream;
import java.io.OutputStream;

final class DataWriter extends DataOutputStream {
    DataWriter(OutputStream out) {
        super(out);
    }
}
