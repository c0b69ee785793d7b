package unnamed;

import geometry.Transform;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ProjectSaver {

    private static final String[] labels;

    static {
        // Decodes the packed, XOR-masked string table.
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0006';
        int offset = -1;
        outer:
        while (true) {
            int key = 52;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                boolean check = charCount > 1;
                while (true) {
                    if (check) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    labels = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            key = 68;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        check = false;
                        continue;
                    }
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 45;
                            break;
                        case 1:
                            mask = 99;
                            break;
                        case 2:
                            mask = 75;
                            break;
                        case 3:
                            mask = 80;
                            break;
                        case 4:
                            mask = 17;
                            break;
                        case 5:
                            mask = 42;
                            break;
                        default:
                            mask = 13;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                    check = true;
                }
            }
        }
    }

    public boolean save(File file, ImportOptions options, GroupedTextStore store, Transform transform) {
        new HashMap<>();
        Path path = file.toPath();
        if (file.exists()) {
            Log.warn(labels[4], path);
            AppPaths.delete(file);
        }
        try (ArchiveFs archive = new ArchiveFs(path, FsOption.AUTO_MOUNT, FsOption.CREATE)) {
            if (options instanceof DataSet data) {
                writeBook(archive, archive.resolve(new String[0]), data);
                return true;
            }
            Log.info(labels[5]);
        } catch (SaveException e) {
            Log.error(e.getCause(), labels[6]);
        } catch (IOException e) {
            Log.error(e, labels[1]);
        } catch (Exception e) {
            Log.error(e, labels[1]);
        }
        if (Slots.getEntries() == null) {
            Slots.setEntries(new AppState[5]);
        }
        return false;
    }

    private void writeBook(ArchiveFs archive, Path path, DataSet data) {
        try (DataOutputStream stream = new DataOutputStream(
                archive.open(WriteMode.CREATE_OR_TRUNCATE, path.resolve(labels[3])))) {
            data.write(newWriter(stream));
        } catch (Exception e) {
            throw new SaveException(e);
        }
        AtomicInteger subsetCount = new AtomicInteger();
        AtomicInteger itemCount = new AtomicInteger();
        data.forEachChild(subset -> writeBook(archive,
                path.resolve(String.format(labels[8], subsetCount.incrementAndGet(), subset.getName())), subset));
        data.getObjects().forEach(item -> writeChapter(archive,
                path.resolve(String.format(labels[7], itemCount.incrementAndGet(), item.getName())), item));
    }

    private void writeChapter(ArchiveFs archive, Path path, SceneObject item) {
        try (DataOutputStream stream = new DataOutputStream(
                archive.open(WriteMode.CREATE_OR_TRUNCATE, path.resolve(labels[0] + item.getIndex())))) {
            item.write(newWriter(stream));
        } catch (Exception e) {
            throw new SaveException(e);
        }
    }

    private Encoder newWriter(DataOutputStream stream) {
        Encoder encoder = new Encoder();
        encoder.setOutput(stream);
        encoder.writeString(labels[2]);
        encoder.writePlaceholder(Slots.placeholder);
        return encoder;
    }
}
