/*
 * Walks a DataFile's samples as a java.util.Iterator. hasNext asks the file whether more remains,
 * and next reads into the Sample supplied at construction. A read failure is printed with the
 * file's position and turns into a null result instead of an exception. Removal is not supported.
 */
package unnamed;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.util.Iterator;

class RecordIterator implements Iterator<Sample> {

   final DataFile f;
   /**
    * Handed to readSample on every call to next.
    */
   private final Sample current;

   RecordIterator(DataFile f, Sample current) {
      this.f = f;
      this.current = current;
   }

   /**
    * @see java.util.Iterator#next()
    */
   @Override
   public Sample next() {
      try {
         return f.readSample(current);
      } catch (BufferUnderflowException | IOException e) {
         // The two decoded parts surround the file position at which reading failed.
         System.err.println(str[0] + f.position + str[1]);
         e.printStackTrace(System.err);
         // Callers must check for null, because the iterator keeps going after a failed read.
         return null;
      }
   }
   
   private static final String[] str;


   /**
    * @see java.util.Iterator#hasNext()
    */
   @Override
   public boolean hasNext() {
      return f.hasMore();
   }

   /**
    * @see java.util.Iterator#remove()
    */
   @Override
   public void remove() {
      throw new UnsupportedOperationException();
   }
   

   // Decodes the messages printed when reading a sample fails.
   static {
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      // Length of the first part; later lengths are read from the char after each part.
      char partLength = '\u0017';
      int offset = -1;
      while (true) {
         offset++;
         char[] chars = packed.substring(offset, offset + partLength).toCharArray();
         int i = 0;
         do {
            int key;
            switch (i % 7) {
            case 0: key = 63; break;
            case 1: key = 60; break;
            case 2: key = 119; break;
            case 3: key = 7; break;
            case 4: key = 35; break;
            case 5: key = 80; break;
            default: key = 65;
            }
            // Same scheme as ChunkFile, but each char is XORed with 40 ^ key.
            chars[i] = (char) (chars[i] ^ (40 ^ key));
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
}
