package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes one entry of a project archive: a heading and the geometry placeholder, then the entry's values through
 * {@link #getOutput}. {@link DataReader} reads it back.
 */
public class Encoder {
    private DataOutputStream output;

    public void setOutput(DataOutputStream output) {
        this.output = output;
    }

    public DataOutputStream getOutput() {
        return output;
    }

    public void writeString(String text) {
        try {
            output.writeUTF(text == null ? "" : text);
        } catch (IOException e) {
            throw new SaveException(e);
        }
    }

    public void writePlaceholder(String placeholder) {
        writeString(placeholder);
    }
}
