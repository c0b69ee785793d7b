package unnamed;

/** Something that hands on the {@link Buffer} it reads from. */
public interface BufferSource {
    Buffer base();
}
