package unnamed;

/** Obfuscation residue: an entry of the main toolbar's token table, which its guarded branches test for null. */
public final class Selection {
}
