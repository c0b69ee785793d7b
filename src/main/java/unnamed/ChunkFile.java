/*
 * Reads one record of a DataFile at a given offset and splits its payload into one ByteBuffer per
 * schema field. The constructor reads a 6-byte header (version byte, one ignored byte, unsigned
 * length minus one, field count), then a table of 2-byte field sizes, then the field data. It also
 * works out cursorOffset, where the following record starts. getChunk then hands out each field's
 * buffer once.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

class ChunkFile {
   /**
    * The offset in {@code file} of this chunk.
    */
   final long start;

   /**
    * The distance from {@link #start} to {@link #cursorOffset}.
    */
   final long end;

   /**
    * The data of each field; an entry is released once it is handed out.
    */
   final ByteBuffer[] chunks;

   /**
    * The sizes of the {@link #chunks chunks}, in bytes.
    */
   final int[] chunkSizes;

   /**
    * The length of this record in bytes, header included.
    */
   final int chunkCount;

   final DataFile file;
   
   long cursorOffset;

   private static final String[] str;

   // Decodes the messages for a malformed header.
   static {
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      // Length of the first packed part; each later part's length is the char that follows the
      // previous part.
      char partLength = '\u001d';
      int offset = -1;
      while (true) {
         offset++;
         char[] chars = packed.substring(offset, offset + partLength).toCharArray();
         int i = 0;
         do {
            int key;
            switch (i % 7) {
            case 0: key = 114; break;
            case 1: key = 115; break;
            case 2: key = 34; break;
            case 3: key = 68; break;
            case 4: key = 109; break;
            case 5: key = 95; break;
            default: key = 87;
            }
            // Each char is XORed with 20 ^ key, where key cycles through seven values by position
            // within the part.
            chars[i] = (char) (chars[i] ^ (20 ^ key));
            i++;
         } while (i < chars.length);
         decoded[count++] = new String(chars).intern();
         offset += partLength;
         if (offset >= packedLength)
            break;
         partLength = packed.charAt(offset);
      }
      str = decoded;
   }


   /**
    * Reads the whole record at once and closes the stream before returning. It fails when the
    * version is not 1 or the field count differs from the schema's.
    */
   public ChunkFile(DataFile f, long off) throws IOException {
      this.file = f;

      this.start = off;
      try (SeekableInput i = new SeekableInput(
         new FileInputStream(f.file), f.blockSize)) {

         byte[] header = new byte[6];
         i.seek(off);
         i.read(header);

         ByteBuffer bb = ByteBuffer.wrap(header).order(Config2.byteOrder);

         byte ver = bb.get();
         bb.get();

         ShortBuffer sb = bb.asShortBuffer();
         // The stored value is the length minus one, read unsigned, so 0xFFFF means 65536 bytes.
         this.chunkCount = Short.toUnsignedInt(sb.get()) + 1;
         // The next record's position depends on this record's start, its length and the file's
         // block size.
         this.cursorOffset = Offsets.nextOffset(off, this.chunkCount, f.blockSize);
         this.end = this.cursorOffset - start;

         // Read as a signed short, unlike the length above.
         int chunksLen = sb.get();
         if (ver != 1)
            throw new IOException(str[0]);
         if (chunksLen != this.file.schema.fieldCount())
            throw new IOException(str[1]);
         this.chunkSizes = new int[chunksLen];
         this.chunks = new ByteBuffer[chunksLen];


         byte[] buffSizes = new byte[2 * chunksLen];
         // Data length is the record length minus the header and size table; for example, 30 bytes
         // with 3 fields leaves 30 - 6 - 6 = 18.
         int buffDataLen = this.chunkCount - 6 - 2 * chunksLen;
         if (buffDataLen < 0)
            throw new IOException();
         byte[] buffData = new byte[buffDataLen];
         int pos = 0, len;

         i.read(buffSizes);
         i.read(buffData);

         sb = ByteBuffer.wrap(buffSizes).order(Config2.byteOrder).asShortBuffer();
         // Fields are laid out back to back: sizes 4 and 8 give bytes 0-3 to field 0 and bytes
         // 4-11 to field 1.
         for (int j = 0; j < chunksLen; j++) {
            this.chunkSizes[j] = len = Short.toUnsignedInt(sb.get());
            try {
               // slice makes the field start at position 0 while sharing buffData with the other
               // fields.
               this.chunks[j] = ByteBuffer.wrap(buffData, pos, len)
                  .slice().order(Config2.byteOrder);
            } catch (IndexOutOfBoundsException e) {
               // When a size runs past the data, the failure is only logged and that field's entry
               // stays null.
               Log.logger.debug(Log.describe(e));
            }
            pos += len;
         }
      }
   }

   /**
    * Hands out the buffer of the given field and drops the reference to it.
    */
   public ByteBuffer getChunk(int index) throws FileNotFoundException, IOException {
      // A second call for the same index returns null.
      ByteBuffer bb = this.chunks[index];
      this.chunks[index] = null;
      return bb;
   }
}
