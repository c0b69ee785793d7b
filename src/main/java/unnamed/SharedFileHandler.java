package unnamed;

import annotations.NonNull;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class SharedFileHandler implements SharedFileRules {

  private final Workspace controller;
  private File workDir;
  private String currentUser;
  private final List<Path> sharedPaths;
  private final AppConfig settings;
  private AccessMode mode;
  private EntryManager owner;

  /** Message texts, stored encoded and decoded when the class is loaded. */
  private static final String[] TEXTS;

  static {
    final String[] texts = new String[24];
    int count = 0;
    String encoded = "";
    int key = 105;
    int length = '%';
    int offset = -1;
    boolean lastBlock = false;
    while (true) {
      offset++;
      texts[count++] = decode(encoded.substring(offset, offset + length), key);
      offset += length;
      if (offset < encoded.length()) {
        // every further text is prefixed with its length
        length = encoded.charAt(offset);
      } else if (!lastBlock) {
        encoded = "";
        key = 87;
        length = '\u0006';
        offset = -1;
        lastBlock = true;
      } else {
        break;
      }
    }
    TEXTS = texts;
  }

  /**
   * Reverses the character masking of one encoded text.
   *
   * @param text The encoded text.
   * @param key The key of the block the text belongs to.
   * @return The decoded text.
   */
  private static String decode(final String text, final int key) {
    final char[] chars = text.toCharArray();
    int i = 0;
    do {
      final int mask;
      switch (i % 7) {
      case 0: mask = 1; break;
      case 1: mask = 70; break;
      case 2: mask = 52; break;
      case 3: mask = 119; break;
      case 4: mask = 95; break;
      case 5: mask = 105; break;
      default: mask = 71; break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  /**
   *
   * @param data The entry manager.
   * @param config Presents application persistent settings.
   * @param source Provides the access mode of a user.
   * @param controller The workspace.
   */
  public SharedFileHandler(
    final EntryManager data,
    @NonNull final AppConfig config,
    final ModeSource source,
    @NonNull final Workspace controller) {

    this.mode = AccessMode.USER;
    this.controller = Objects.requireNonNull(controller);
    this.settings = Objects.requireNonNull(config);
    this.owner = data;

    final List<Path> tmp = new ArrayList<>();
    final int level = FileTablePanel.getDebugLevel();
    final List<String> paths = settings.getStringList(TEXTS[4]);

    // with a zero level the first entry is read before the size is checked, where there is one
    boolean checkSize = level != 0 || paths.isEmpty();
    for (int idx = 0; ; idx++) {
      if (checkSize && idx >= paths.size()) {
        break;
      }
      tmp.add(Paths.get(paths.get(idx)));
      checkSize = true;
    }
    sharedPaths = Collections.unmodifiableList(tmp);
    if (sharedPaths.isEmpty()) {
      if(Log.labelText!=null)
        Log.labelText.error(TEXTS[6]);
      return;
    }
    workDir = getFirstPath().toFile();
    currentUser = AppConfig.getInstance().getModeName();
    mode = AccessMode.valueOf(source.readMode(currentUser).toUpperCase());
    switch(mode) {
    default:
      break;
    }
  }

  /**
   * Issues a request for validation of the given entry and registers it in the file table.
   * Used directly in gui event handler.
   *
   * @param target The file to be accepted.
   */
  public void requestValidation(final SharedFileEntry target) {
    final ConsoleOutput output = controller.getConsole();
    final RequestType request = RequestType.ASK_FOR_VALIDATION;
    final EntryObserver entry = output.createObserver(request, target);
    output.begin(entry);
    controller.getFileTable().addObserver(target, entry);
    output.end(entry);
  }

  /**
   * Copies the file into the first shared directory and refreshes its state in the file table.
   *
   * @param target The file to be accepted.
   */
  public void acceptFile(final SharedFileEntry target) {
    try {
      FileUtils.copyFileToDirectory(new File(target.getFilePath()), new File(AppConfig.getInstance().resolvePath(getFirstPath().toString(), false)), true);
    } catch (IOException e) {
        Log.labelText.debug(Log.stackTrace(e));
    }
    controller.getFileTable().updateState(target, target.getState());
  }

  /**
   * Imports the dataset of the file with a refusal comment and refreshes its state in the file table.
   * Used directly in gui event handler.
   *
   * @param file The file to be imported.
   */
  public void sendDocument(final SharedFileEntry file) {
    final boolean usage = FileTablePanel.getRowHeightFlag() != 0;
    final Verdict verdict = Verdict.Refused;
    final String comment = TEXTS[19] + verdict + TEXTS[23] + file.getSize();
    try {
      Files.createTempDirectory(
        FilenameUtils.getBaseName(file.getPath().toString())
      );
      final EntryHandle request = file.getHandle(true);
      final DataSet set = request!=null?request.getDataSet():null;
      if(set==null) {
        Log.labelText.error(TEXTS[8]);
        return;
      }
      final String path = file.getName();
      final Properties option = file.getOptions();
      final String owner = file.getOwner();
      final SaveResult result = ImportHelper.create(
        null, set, AppConfig.getInstance(), path, AppConfig.getInstance().getWorkPath(), owner, "", option, file, true, comment
      );
      final ChangeListener2 status = result.getResult();
      if (status == ChangeListener2.FILEOK) {
        set.modify(ModificationType.GROUP_MODIFIED_LIGHT, false, Scope.globally);
      }
      // the message is also shown after a successful import when the flag is set
      if (status != ChangeListener2.FILEOK || usage) {
        JOptionPane.showMessageDialog(null, Messages2.getString(TEXTS[22]), Messages2.getString(TEXTS[20]), JOptionPane.ERROR_MESSAGE);
      }
    } catch (IOException e) {
      Log.labelText.error(TEXTS[17] + e.toString());
    }
    controller.getFileTable().updateState(file, file.getState());
  }

  /**
   * Updates entry process status as if validation action is being issued.
   * Used directly in gui event handler.
   *
   * @param target The file with process state marked as validated.
   */
  public void validate(final SharedFileEntry target) {
    if (controller == null)
      return;
    final ConsoleOutput output = controller.getConsole();
    final EntryObserver entry = output.createObserver(RequestType.VALIDATION, target);
    output.begin(entry);
    controller.getFileTable().addObserver(target, entry);
    output.end(entry);
  }
  /**
   * Updates file entry process state as if refusal action is being issued.
   * Used directly in gui event handler.
   *
   * @param target The file with process state marked as refused.
   */
  public void refuse(final SharedFileEntry target) {
    if (controller == null)
      return;
    final ConsoleOutput output = controller.getConsole();
    final EntryObserver entry = output.createObserver(RequestType.REFUSAL, target);
    output.begin(entry);
    controller.getFileTable().addObserver(target, entry);
    output.end(entry);
  }
  /**
   * Presents the first of the shared paths.
   *
   * @return the first path defined in settings.
   */
  public Path getFirstPath() {
    return sharedPaths.get(0);
  }
  /**
   *
   * @return list of paths defined in settings.
   */
  public List<Path> getPaths() {
    return sharedPaths;
  }
  /**
   * Determines if file entry process state is pending, validated or refused.
   *
   * @param entry The file to be examined.
   * @return True if this entry is pending, validated or refused.
   */

  public boolean isDecided(final SharedFileEntry entry) {
    if (entry == null) {
      Log.labelText.error(TEXTS[16] + entry + TEXTS[10]);
      return false;
    }

    switch(entry.getProcessState()) {
    case PENDING: case REFUSED: case VALIDATED:
      return true;
    default: return false;
    }
  }
  /**
   *
   * @param entry The entry to be examined.
   * @return True if the current mode is validation or the entry is owned by the current user.
   */
  public boolean isAllowed(final SharedFileEntry entry) {
    return mode == AccessMode.VALIDATION ? true : isOwnedByCurrentUser(entry) ;
  }

  /**
   * Determines if this entry is owned by currently authenticated user.
   *
   * @param entry The entry to be examined.
   * @return True if this entry is owned by currently authenticated user.
   */
  @Override
  public boolean isOwnedByCurrentUser(final SharedFileEntry entry) {
    return currentUser.equals(entry.getOwner());
  }
  /**
   * Determines if current user runs in validation mode.
   *
   * @return True if current user is in validation mode.
   */
  public boolean isValidationMode() {
    return mode.equals(AccessMode.VALIDATION);
  }
  /**
   *
   * @return the current mode without modifying its state.
   */
  public AccessMode getMode() {
    return mode;
}

  /**
   * Sets up the share button of the dataset from the process state of its file entry.
   *
   * @param data The dataset currently being edited.
   * @return True if the button was set up or the entry is deleted.
   */
  public boolean refreshActions(DataSet data) {
    final ButtonFactory button = data.getComponent(EventKind.SHARE);
    final String source = Downloader.extractPath(data.getSource());
    if (source==null || source.equals("")) {
      return false;
    }
    String tooltip = null, text = null;
    Messages help = Messages.EMPTY;
    ItemState state = button.state;
    ActionListener action = null;
    // find entry in file table by dataset source path
    final SharedFileEntry entry = controller.getFileTable().findEntryByPath(Paths.get(source));
    data.lock(true);
    if(entry==null || entry.getState()==EntryState.DELETED) {
      if(entry!=null && entry.getState()==EntryState.DELETED) {
        return true;
      }
      button.setText(null);
      return false;
    }
    if(entry.getProcessState()==null) {
      button.setText(null);
      return false;
    }

    switch(entry.getProcessState()) {
    case VALIDATED:
      state = ItemState.DISABLED;
      if (isOwnedByCurrentUser(entry)) {
        tooltip = TEXTS[13];
        text = TEXTS[1];
        data.mark(ChangeListener2.INVALIDATED, true);
      } else if (isValidationMode() && !isOwnedByCurrentUser(entry)) {
        tooltip = TEXTS[15];
        text = TEXTS[21];
        data.mark(ChangeListener2.OUTVALIDATED, true);
        action = new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent event) {
            try {
                Files.delete(entry.getPath());
              } catch (IOException e) {
                if (Log.labelText!=null) {
                  Log.labelText.error(TEXTS[18] + entry.getFilePath() +"\n" + e.toString());
                }
              }
            controller.getFileTable().verifyAll();
            }
        };
      }
      break;
    case REFUSED:
      state = ItemState.DISABLED;
      if (isOwnedByCurrentUser(entry)) {
        tooltip = TEXTS[0];
        text = TEXTS[14];
        data.mark(ChangeListener2.INREFUSED, true);
      } else if (isValidationMode() && !isOwnedByCurrentUser(entry)) {
        tooltip = TEXTS[12];
        text = TEXTS[5];
        data.mark(ChangeListener2.OUTREFUSED, true);
        action = Downloader.createListener(entry, controller);
      }
      break;
    case PENDING:
      if (isOwnedByCurrentUser(entry)) {
        state = ItemState.DISABLED;
        tooltip = TEXTS[9];
        text = TEXTS[7];
        data.mark(ChangeListener2.OUTPENDING, true);
      } else if (isValidationMode() && !isOwnedByCurrentUser(entry)) {
        state = ItemState.ENABLED;
        tooltip = TEXTS[2];
        text = TEXTS[11];
        data.mark(ChangeListener2.INPENDING, true);
        help = new Messages(TEXTS[3]);
        action = e->{controller.openEntry(entry);};
      }
      break;
    default:
      break;
    }
    button.state = state;
    if (text != null && tooltip != null) {
      button.setCode(Integer.valueOf(16)).setText("").setTooltip(new Messages(text)).setHelp(help);
      if(action!=null) {
        button.setAction(action);
      }
      return true;
    }
    return false;
  }

  @Override
  @NonNull
  public ChangeListener2 getStatus(SharedFileEntry entry) {
    final ProcessState state = entry.getProcessState();
    if (state == null) return null;
    switch(state) {
    case PENDING: return isOwnedByCurrentUser(entry) ? ChangeListener2.OUTPENDING : ChangeListener2.INPENDING;
    case REFUSED: return isOwnedByCurrentUser(entry) ? ChangeListener2.INREFUSED : ChangeListener2.OUTREFUSED;
    case VALIDATED: return isOwnedByCurrentUser(entry) ? ChangeListener2.INVALIDATED : ChangeListener2.OUTVALIDATED;
    case ERROR: case UDEFINED: default: return ChangeListener2.NONE;
    }
  }


  /**
   * Determines if shared folders are set up, so that files can be shared for validation.
   *
   * @return True if at least one shared path is defined in settings.
   */
  public boolean isEnabled() {
    return !sharedPaths.isEmpty();
  }

  /**
   * Determines if the current user takes the entry's validation on: a validator takes the files of other users.
   *
   * @param entry The entry to be examined.
   * @return True if sharing is set up, the user validates and the entry is someone else's.
   */
  public boolean accepts(final SharedFileEntry entry) {
    return isEnabled() && isValidationMode() && !isOwnedByCurrentUser(entry);
  }

  /**
   * Finds the entry of a shared document in the file table.
   *
   * @param path The document's file.
   * @return Its entry, or null when the table does not list it.
   */
  public SharedFileEntry findEntry(final Path path) {
    return controller.getFileTable().findEntryByPath(path);
  }
}
