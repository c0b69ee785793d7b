package unnamed;

import java.io.IOException;

class ChunkedDoubleReader {
   
   final int index;
   final DataFile f;

   int seqId;
   
   Chunk chunk;
   DataFile orig;
   public String label;

   
   /**
    * Position within the current chunk.
    */
   int pos = 0;
   
   /**
    * The number of values in the chunks before the current one.
    */
   private int chunkPos = 0;
   
   private FieldDecoder factory;
   private static final String ERR_STR;

   ChunkedDoubleReader(DataFile f, int index, FieldDecoder factory) {
      this.f = f;
      this.orig = f;
      this.seqId = -1; // No chunk loaded
      this.pos = 0;
      this.chunkPos = 0;
      this.index = index;
      this.factory = factory;
   }

   /**
    * Read doubles into an array.
    * 
    * @return number of doubles read
    */
   public int readDoubles(final double[] destination, int offset, int length) {

      int read = 0;
      int remaining = remaining();
      while (length > remaining) {
         // take what is left of the current chunk, then move to the next one
         int n = readDoubles(destination, offset, remaining);
         read += n;
         offset += n;
         length -= n;
         try {
            if (!nextChunk())
               return read;
         } catch (IOException e) {
            return read;
         }
         remaining = remaining();
      }

      for (int i = 0; i < length; i++) {
         destination[offset + i] = this.chunk.get().doubleValue();
      }
      pos += length;
      return read + length;
   }
   
   public Number nextNumber() throws IOException {
      if (hasMore()) {
         pos++;
         return this.chunk.get();
      }
      throw new IOException(ERR_STR);
   }
   
   public int getPosition() {
      return this.chunkPos + pos;
   }


   int remaining() {
      return !hasMore() ? 0 : this.chunk.size - pos;
   }
   
   
   boolean hasMore() {
      if (this.chunk == null || pos >= this.chunk.size) {
         try {
            if (!nextChunk())
               return false;
         } catch (IOException e) {
            return false;
         }
      }
      
      if (pos >= this.chunk.size)
         return false;
      return true;
   }
   
   
   /**
    * After this function, pos == 0 and a new chunk is loaded
    * (if one exists). The first call sets seqId == 0.
    */
   protected boolean nextChunk() throws IOException {
      
      this.seqId++;
      this.chunkPos += pos;
      this.pos = 0;
      
      ChunkFile cf = this.f.getChunkFile(this.seqId);
      if (cf != null) {
            this.chunk = factory.read(cf.getChunk(index), this.chunk);
            return true;
      } else
         return false;
   }
   
   // Decodes the message used when no value is left.
   static {
      char[] chars = "".toCharArray();
      int i = 0;
      do {
         int key;
         switch (i % 7) {
         case 0: key = 66; break;
         case 1: key = 89; break;
         case 2: key = 79; break;
         case 3: key = 13; break;
         case 4: key = 14; break;
         case 5: key = 38; break;
         default: key = 65;
         }
         chars[i] = (char) (chars[i] ^ (17 ^ key));
         i++;
      } while (i < chars.length);
      ERR_STR = new String(chars).intern();
   }
}
