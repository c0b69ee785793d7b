/*
 * A settings panel that imports a folder or file of images into the album of an open document and
 * can export a copy of a result file. Each setter stores its value and calls updateStatus, which
 * rebuilds a multi-line status text from the current input, recursion and output settings and
 * pushes it through setStatusText to the log item. run collects the input files, rejects any
 * already in the album before importing anything, imports the rest, then loads overlays for every
 * album image from matching PNG or JPG files. exportCopy copies the result file to a path picked
 * in a save dialog and opens it with the desktop.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JButton;

import lombok.SneakyThrows;

/**
 * Edited through the items array, whose order fixes the index of the status log item.
 */
public class ImageExportPanel
  extends BasePanel3
{
  /**
   * Null for the stand-alone panel, in which case run refuses to import.
   */
  private final @Nullable Document3 document;
  /**
   * When null, run writes next to the input, in its parent folder.
   */
  private Path outputFolder;
  /**
   * Folder searched for overlay images after import; out is used instead when it is empty.
   */
  private Path targetFolder;
  private boolean recursive = true;
  private ActionType[] items;
  private @NonNull ActionType logItem;
  

  // Lifetime
  
  /**
   * New panel
   * @param document document
   */
  ImageExportPanel(@Nullable Document3 document) {
    // Position matters: items[4] is the status entry stored as logItem below, so reordering these
    // entries must change that index too.
    items = new ActionType[] {
        Node3.create(FieldKind.PATH, strings[1], BasePanel3::getInputPath, BasePanel3::setInputPath, s -> ItemState.ENABLED),
        Node3.create(FieldKind.FOLDER_PATH, strings[14], ImageExportPanel::getOutputFolder, ImageExportPanel::setOutputFolder, s -> ItemState.ENABLED),
        Node3.create(FieldKind.FOLDER_PATH, strings[0], ImageExportPanel::getTargetFolder, ImageExportPanel::setTargetFolder, s -> ItemState.ENABLED),
        Node3.create(FieldKind.BOOLEAN, strings[2], ImageExportPanel::isRecursive, ImageExportPanel::setRecursive, s -> ItemState.ENABLED),
        Node3.create(FieldKind.STRING_LOG, strings[18], BasePanel3::getStatusText, ImageExportPanel::setStatusText, s -> ItemState.READ_ONLY),
        Node3.create(FieldKind.BUTTON, strings[27],
            (Node3 s) -> new ButtonFactory(
                new Messages(strings[12]),
                new Messages(strings[15]),
                null, 
                Integer.valueOf(32),
                ItemState.ENABLED, true,
                JButton.class),
            (s_, e) -> exportCopy(),
            s -> ItemState.ENABLED),
    };
    this.document = document;
    updateStatus();
    this.logItem = items[4];
    // configPath is built in the static initializer from string table entries.
    defaultFile = configPath.toFile();
  }
  
  /**
   * New stand-alone panel
   */
  public ImageExportPanel() {
    this(null);
  }

  
  // Access
  
  @Override
  public Stream<ActionType> getItems() {
    return Stream.of(items);
  }
  
  public Path getOutputFolder() {
    return outputFolder;
  }
  public boolean setOutputFolder(Path folder) {
    this.outputFolder = folder;
    updateStatus();
    return true;
  }

  public Path getTargetFolder() {
    return targetFolder;
  }
  public boolean setTargetFolder(Path folder) {
    this.targetFolder = folder;
    updateStatus();
    return true;
  }
  
  public boolean isRecursive() {
    return recursive;
  }
  public boolean setRecursive(boolean recursive) {
    this.recursive = recursive;
    updateStatus();
    return true;
  }
  
  // Interface
  
  @Override
  public boolean setStatusText(String text) {
    // The previous text is captured before the superclass overwrites it, so fireChanged can report
    // the old value for the log item.
    String oldText = statusText;
    super.setStatusText(text);
    fireChanged(logItem, oldText);
    return true;
  }
  
  @SneakyThrows
  public boolean exportCopy() {
    boolean ok = false;
    File temp = getResultFile();
    
    // The dialog opens in the document's folder, or with no start folder when there is no document
    // or it has no path yet.
    Path storedDirectory = document == null || document.getPath() == null ? null : document.getPath().getParent();
    List<ExtensionFilter> filter = new ArrayList<>();
    filter.add(new ExtensionFilter(strings[23], strings[9]));
    // The current date, formatted with a pattern from the table, is appended to the suggested file
    // name.
    String date = DateFormatter.format(new Date(), strings[31]);
    File dest =
        FileDialogs.show(
            DialogMode2.SAVE_ONE,
            storedDirectory == null ? null : storedDirectory.toFile(),
            strings[21] + date,
            filter).getFile();
    // A cancelled dialog returns false and copies nothing.
    if (dest == null) {
      return ok;
    }
    AppPaths.copy(temp.toPath(), dest.toPath());
  
    // The copied file becomes the panel's input path.
    setInputPath(dest.toPath());
    try {
      // A failure to open the file is logged and shown as status, but the method still returns
      // true because the copy already succeeded.
      Desktop.getDesktop().open(dest);
    } catch (Exception e) {
      EventLog.shared.report(strings[8], dest.toPath());
      setStatusText(e.getMessage());
    }
    
    ok = true;
    return ok;
  }

  /**
   * Imports the collected input files into the album
   */
  @Override
  protected boolean run() {
    boolean ok = false;
    if (document == null) {
      setStatusText("No document is open to import the images into.");
      return ok;
    }
    
    // With no output folder set, input /a/b yields out /a.
    Path in = getInputPath();
    Path defaultOut = in.getParent();
    Path out = getOutputFolder() != null ? getOutputFolder() : defaultOut;
    
    try {
      // verifyFiles runs before any import, so a duplicate aborts the whole batch with ok still
      // false.
      List<FileEntry3> files = FileCollector.collect(in, isRecursive(), out);
      Album album = document.getAlbum();
      verifyFiles(files, album);
      
      ok = true;
      for(FileEntry3 f : files) {
        // Each source is imported into the image the album returns for that entry's target.
        Image2 image = album.getImage(f.target);
        album.importImage(f.source, image, false, ImportOptions2.DEFAULT);
      }
      
      album.setModified(true);
      // Visits every image in the album, not only the imported ones; the visitor returns true each
      // time.
      album.images().visit((i) -> {
        Path targetPath = (CollectionUtils.isEmpty(targetFolder) ? out : targetFolder).resolve(i.getBaseName());
        File imageFile = AppPaths.findExisting(targetPath.toFile(), false, ImageFormat.PNG, ImageFormat.JPG);
        if (imageFile != null) {
          Path path = imageFile.toPath();
          i.getOverlay().load(path, i);
        }
        return true;
      });
      // Records only the sources of this batch.
      Workspace.getInstance().writeImageRecords(files.stream().map(f -> f.source).collect(Collectors.toList()), false);
      
    } catch(IOException e) {
      Log.logger.error(e.getMessage());
      setStatusText(e.getMessage());
    }
        
    return ok;
  }
  
  private void verifyFiles(List<FileEntry3> files, Album album) throws IOException {
      // One message per file whose uid the album already holds, joined into a single exception
      // text.
      List<String> errors = files.stream()
          .filter(f -> album.contains(f.source.getUid()))
          .map(f -> {
            String name = f.source.getName();
            return strings[26] + name + strings[6];
          })
          .collect(Collectors.toList());
      if (!CollectionUtils.isEmpty(errors)) {
        throw new IOException(
            String.join("\n", errors));
      }      
  }

  @Override
  protected void updateStatus() {
    Path in = getInputPath();
    List<Messages> messages = new ArrayList<>();
    // For valid input, the folder message tells where output goes: input's parent when none is set
    // or the folder is missing, the folder's own parent when it is not a directory, and nothing
    // extra for an existing directory.
    if (isInputValid()) {
      if (isRecursive()) {
        messages.add(new Messages(strings[4]));
      } else {
        messages.add(new Messages(strings[10]));
      }
      if (outputFolder == null) {
        messages.add(new Messages(strings[24], outputFolder));
        messages.add(new Messages(strings[20], in.getParent()));
      } else if (!outputFolder.toFile().exists()) {
        messages.add(new Messages(strings[16], outputFolder));
        messages.add(new Messages(strings[30], in.getParent()));
      } else if (!outputFolder.toFile().isDirectory()) {
        messages.add(new Messages(strings[19], outputFolder));
        messages.add(new Messages(strings[30], outputFolder.getParent()));
      }
      messages.add(new Messages(strings[28]));
    } else {
      // Invalid input is reported as either missing or in an unsupported image format, then
      // followed by a common closing message.
      if (!inputExists()) {
        messages.add(new Messages(strings[17], in));
      } else if (!ImageFormat.accepts(in)) {
        messages.add(new Messages(strings[25], in));
      }
      messages.add(new Messages(strings[29]));
    }
    // Messages are joined with newlines and posted through setStatusText, so the log item's
    // listeners are notified.
    String text = messages.stream().map(Messages::toString).collect(Collectors.joining("\n"));
    setStatusText(text);
  }
  

  // Strings
  
  @Override
  public String getTitle() {
    return strings[22];
  }
  
  @Override
  protected String getDescription() {
    return strings[32];
  }
  
  @Override
  protected String getLabel() {
    return strings[7];
  }



  // Utility
  
  private static final String[] strings;
  static {
    // Decodes the string table from two encoded batches
    String[] table = new String[33];
    // Each part of the encoded text is decoded by XORing every char with key ^ mask, the mask
    // cycling through seven constants by index mod 7; the char after each part gives the next
    // part's length.
    int count = 0;
    String encoded = "";
    int length = encoded.length();
    int partLength = 9;
    int pos = -1;
    decode:
    while (true) {
      int key = 113;
      String part = encoded.substring(++pos, pos + partLength);
      int batch = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int size = chars.length;
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0: mask = 108; break;
            case 1: mask = 77; break;
            case 2: mask = 22; break;
            case 3: mask = 119; break;
            case 4: mask = 82; break;
            case 5: mask = 6; break;
            default: mask = 16; break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < size);
        String value = new String(chars).intern();
        // batch is -1 while reading the first batch (key 113, first part length 9) and 0 in the
        // second (key 78, first part length 6).
        if (batch == 0) {
          table[count++] = value;
          if ((pos += partLength) < length) {
            partLength = encoded.charAt(pos);
          } else {
            // Only the end of the second batch publishes the table and derives configPath, so both
            // static finals are set together.
            strings = table;
            configPath = Paths.get(strings[11], strings[5], strings[3], strings[13]);
            break decode;
          }
        } else {
          table[count++] = value;
          if ((pos += partLength) < length) {
            partLength = encoded.charAt(pos);
            continue decode;
          }
          // Switches to the second batch's source and resets the position so the next substring
          // starts at its first char.
          encoded = "";
          length = encoded.length();
          partLength = 6;
          pos = -1;
        }
        key = 78;
        part = encoded.substring(++pos, pos + partLength);
        batch = 0;
      }
    }
  }
  /**
   * Assigned in the static block above from four table entries.
   */
  private static final Path configPath;

}
