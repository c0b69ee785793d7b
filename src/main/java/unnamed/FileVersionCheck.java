/*
 * Record that checks a buffer while it is built: the compact constructor reads one int from base
 * and throws an IllegalArgumentException naming the path when that int differs from
 * requiredVersion or the read fails. So any instance that exists wraps a buffer whose version int
 * has already been read and matched, and base() passes that buffer on as its BufferSource.
 */
package unnamed;

import annotations.NonNull;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Objects;

/**
 * Throws an exception on construction if the integer read
 * from the {@link Buffer} does not equal a provided value.
 * Else it simply passes through the provided buffer.
 */
record FileVersionCheck(
    int requiredVersion,
    @NonNull Buffer base, Path path
) implements BufferSource {
  private static final String[] labels;

  // Unmasks the packed label strings chunk by chunk.
  static {
    String[] obfuscatedLabels = new String[2];
    int labelIndex = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '*';
    int offset = -1;
    while (true) {
      ++offset;
      char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 50;
            break;
          case 1:
            mask = 3;
            break;
          case 2:
            mask = 60;
            break;
          case 3:
            mask = 56;
            break;
          case 4:
            mask = 26;
            break;
          case 5:
            mask = 97;
            break;
          default:
            mask = 73;
            break;
        }
        // Chunk lengths after the first come from the packed string itself; each character is
        // XORed with 118 ^ a mask chosen by its position modulo 7.
        chunk[index] = (char) (chunk[index] ^ (118 ^ mask));
        ++index;
      } while (index < chunk.length);
      obfuscatedLabels[labelIndex++] = new String(chunk).intern();
      offset += chunkLength;
      if (offset >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(offset);
    }
    labels = obfuscatedLabels;
  }

  public FileVersionCheck {
    AppState[] states = Slots.getEntries();
    try {
      if (Objects.requireNonNull(base, "").readInt() != requiredVersion) {
        // labels[1] prefixes the version-mismatch message and labels[0] the read-failure message
        // below; both end with the path.
        throw new IllegalArgumentException(labels[1] + path.toString());
      }
    } catch (IOException e) {
      throw new IllegalArgumentException(labels[0] + path.toString());
    }
    if (states == null) {
      AppState.setFlags(new int[5]);
    }
  }

  @Override
  @NonNull
  public Buffer base() {
    return base;
  }
}
