package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.CRC32C;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * The paged container file of point clouds: its header, its XML section and the offsets of its paged layout. A page
 * holds {@code pageSize - 4} logical bytes followed by their CRC-32C checksum (big-endian).
 */
public final class Offsets {
    private static final byte[] SIGNATURE = "ASTM-E57".getBytes(StandardCharsets.US_ASCII);

    private Offsets() {
    }

    /** Reads the header of the container file {@code file}. */
    public static ContainerHeader open(File file) throws IOException {
        byte[] bytes = new byte[ContainerHeader.SIZE];
        try (FileInputStream in = new FileInputStream(file)) {
            if (in.readNBytes(bytes, 0, bytes.length) < bytes.length) {
                throw new IOException("Too short for a container file: " + file);
            }
        }
        for (int i = 0; i < SIGNATURE.length; i++) {
            if (bytes[i] != SIGNATURE[i]) {
                throw new IOException("Not a container file: " + file);
            }
        }
        ByteBuffer bb = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        ContainerHeader header = new ContainerHeader();
        header.majorVersion = bb.getInt(8);
        header.minorVersion = bb.getInt(12);
        header.length = bb.getLong(16);
        header.xmlOffset = bb.getLong(24);
        header.byteCount = bb.getLong(32);
        header.header = (int) bb.getLong(40);
        header.tempName = file.getName() + ".xml";
        header.tempDir = System.getProperty("java.io.tmpdir");
        return header;
    }

    /** The bytes of the XML section. */
    public static byte[] read(File file, ContainerHeader header) throws IOException {
        byte[] data = new byte[(int) header.byteCount];
        try (SeekableInput in = new SeekableInput(new FileInputStream(file), header.header)) {
            in.seek(header.xmlOffset);
            in.read(data);
        }
        return data;
    }

    /** The XML document in {@code data}, or null when it isn't well-formed. */
    public static Document parse(byte[] data) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(data));
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
    }

    /**
     * Puts the XML section written to the header's temporary file into {@code file} at the header's XML offset,
     * cuts the file after it and writes the updated header.
     */
    public static void write(File file, ContainerHeader header) throws IOException {
        File temp = FileOutput.tempFile(file, header.tempName, header.tempDir);
        int pageSize = header.header;
        int logical = pageSize - 4;
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            if (temp.exists()) {
                byte[] xml = Files.readAllBytes(temp.toPath());
                long firstPage = header.xmlOffset / pageSize;
                int before = (int) (header.xmlOffset % pageSize);
                byte[] section = new byte[(before + xml.length + logical - 1) / logical * logical];
                raf.seek(firstPage * pageSize);
                raf.readFully(section, 0, before);
                System.arraycopy(xml, 0, section, before, xml.length);
                raf.seek(firstPage * pageSize);
                for (int off = 0; off < section.length; off += logical) {
                    writePage(raf, section, off, logical);
                }
                raf.setLength(raf.getFilePointer());
                header.byteCount = xml.length;
                Files.delete(temp.toPath());
            }
            header.length = raf.length();
            byte[] page = new byte[logical];
            raf.seek(0);
            raf.readFully(page);
            ByteBuffer bb = ByteBuffer.wrap(page).order(ByteOrder.LITTLE_ENDIAN);
            bb.putLong(16, header.length).putLong(24, header.xmlOffset).putLong(32, header.byteCount);
            raf.seek(0);
            writePage(raf, page, 0, logical);
        }
    }

    private static void writePage(RandomAccessFile raf, byte[] data, int off, int len) throws IOException {
        CRC32C crc = new CRC32C();
        crc.update(data, off, len);
        raf.write(data, off, len);
        raf.writeInt((int) crc.getValue());
    }

    /** Creates the folder {@code dir} and its parents where missing. */
    public static void ensureDirectory(Path dir) throws IOException {
        Files.createDirectories(dir);
    }

    /** The physical offset {@code length} logical bytes after the physical offset {@code offset}. */
    public static long nextOffset(long offset, int length, int pageSize) {
        long logical = offset / pageSize * (pageSize - 4) + offset % pageSize + length;
        return logical / (pageSize - 4) * pageSize + logical % (pageSize - 4);
    }
}
