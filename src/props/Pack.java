import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Packs the SDK's text sources into the resources TextResources reads (run from the project root:
 * {@code java src/props/Pack.java}). Each line "key: value" of a source becomes one writeUTF entry;
 * empty lines and lines starting with '#' are skipped. d_prefs.txt -> src/main/resources/d_prefs, each
 * entry written as the hex text of its modified-UTF-8 bytes XOR 173 (TextResources.readEntries with
 * utf8=true, GameSdk.counter); lang.txt -> src/main/resources/lang, entries as they are.
 */
public class Pack {
    public static void main(String[] args) throws Exception {
        pack("src/props/d_prefs.txt", "src/main/resources/d_prefs", true);
        pack("src/props/lang.txt", "src/main/resources/lang", false);
    }

    static void pack(String from, String to, boolean encoded) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        for (String line : Files.readAllLines(Paths.get(from), StandardCharsets.UTF_8)) {
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            if (line.indexOf(": ") < 0 && !line.equals(":")) {
                throw new IllegalArgumentException("no ': ' in " + line);
            }
            data.writeUTF(encoded ? encode(line.equals(":") ? ": " : line) : line);
        }
        try (FileOutputStream file = new FileOutputStream(to)) {
            file.write(out.toByteArray());
        }
    }

    static String encode(String entry) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new DataOutputStream(out).writeUTF(entry);
        byte[] utf = out.toByteArray();
        StringBuilder hex = new StringBuilder();
        for (int i = 2; i < utf.length; i++) {
            hex.append(String.format("%02X", (utf[i] ^ 173) & 255));
        }
        return hex.toString();
    }
}
