package unnamed;

import cadex.ModelData_Assembly;
import cadex.ModelData_Instance;
import cadex.ModelData_Part;
import cadex.ModelData_Representation;

import java.awt.Color;

/**
 * Represents a node in the model tree.
 */
record ModelTreeItem(String name, Color color, ElementKind type) {
  private static final String[] labels;

  // Unmasks the packed label strings chunk by chunk.
  static {
    String[] obfuscatedLabels = new String[2];
    int labelIndex = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '7';
    int offset = -1;
    while (true) {
      ++offset;
      char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 51;
            break;
          case 1:
            mask = 20;
            break;
          case 2:
            mask = 31;
            break;
          case 3:
            mask = 18;
            break;
          case 4:
            mask = 52;
            break;
          case 5:
            mask = 67;
            break;
          default:
            mask = 81;
            break;
        }
        chunk[index] = (char) (chunk[index] ^ (99 ^ mask));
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

  /**
   * Reports to {@link Debug} when the name equals the first label.
   */
  ModelTreeItem {
    if (labels[0].equals(name)) {
      Debug.mark();
    }
  }

  /**
   * Constructs a new model tree item for a given assembly.
   */
  public ModelTreeItem(ModelData_Assembly assm) {
    this(assm.Name().toString(), OutputSink.colorOf(assm), ElementKind.ASSEMBLY);
  }

  /**
   * Constructs a new model tree item for a given assembly instance.
   */
  public ModelTreeItem(ModelData_Instance assm) {
    this(assm.Name().toString(), OutputSink.colorOf(assm), ElementKind.INSTANCE);
  }

  /**
   * Constructs a new model tree item for a given part.
   */
  public ModelTreeItem(ModelData_Part part) {
    this(part.Name().toString(), OutputSink.colorOf(part), ElementKind.PART);
  }

  /**
   * Constructs a new model tree item for a given representation.
   */
  public ModelTreeItem(ModelData_Representation repr) {
    this(repr.Name().toString(), null, ElementKind.of(repr));
  }

  /**
   * Checks if this item represents the given assembly.
   */
  public boolean matchesAssembly(ModelData_Assembly assm) {
    return assm.Name().toString().equals(this.name);
  }

  /**
   * Appends the string representation of this item to the given StringBuilder.
   */
  void appendTo(StringBuilder result) {
    result.append("").append(this.type.name()).append("").append('"').append(this.name).append('"').append(labels[1]).append(String.valueOf(this.color));
  }
}
