package unnamed;

import java.awt.BorderLayout;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ExecutionException;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import net.miginfocom.swing.MigLayout;

/**
 * A process the user runs on a document from a panel: its fields (an input path among them), shown as a form, and
 * a Run button; its status text says what a run would do or why it can't. The text of the last run is kept as the
 * process's result file. The fields are the process's property keys: a change is told to their observers.
 */
public abstract class BasePanel3 extends JPanel implements Node3 {
    private static final long serialVersionUID = 1L;

    /** The processes the program offers on a document. */
    public static List<BasePanel3> createProcesses(Document3 document) {
        return List.of(new SpreadsheetImporter(document, null), new ImageExportPanel(document));
    }

    /** Opens a window with a tab for each process of the document. */
    public static void showProcesses(Window owner, Document3 document) {
        JTabbedPane tabs = new JTabbedPane();
        for (BasePanel3 process : createProcesses(document)) {
            tabs.addTab(process.getTitle(), null, process, process.getDescription());
        }
        JDialog dialog = new JDialog(owner, "Processes");
        dialog.add(tabs);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
    }

    /** A field of a process: its kind, title, how its value is read and set on the process, and its state. */
    public static final class Field<P, V> implements ActionType {
        /** The field as the process's property key. */
        final Key key = new Key() {
        };
        final FieldKind kind;
        final String title;
        final Function<P, V> getter;
        final BiFunction<P, V, Boolean> setter;
        final Function<P, ItemState> state;

        Field(FieldKind kind, String title, Function<P, V> getter, BiFunction<P, V, Boolean> setter,
                Function<P, ItemState> state) {
            this.kind = kind;
            this.title = title;
            this.getter = getter;
            this.setter = setter;
            this.state = state;
        }
    }

    /** The file the text of the last run is kept in. */
    protected Path configPath = Paths.get(System.getProperty("java.io.tmpdir"), getClass().getSimpleName() + ".txt");
    protected File defaultFile;
    protected String statusText = "";
    private Path inputPath;
    private volatile boolean running;
    private final Map<Key, List<Observer>> observers = new HashMap<>();

    /** The process's fields, in the order the form shows them. */
    public abstract Stream<ActionType> getItems();

    /** Runs the process; false when it didn't complete. */
    protected abstract boolean run();

    /** Sets the status text for the current input. */
    protected abstract void updateStatus();

    public abstract String getTitle();

    protected abstract String getDescription();

    protected abstract String getLabel();

    public Path getInputPath() {
        return inputPath;
    }

    public boolean setInputPath(Path path) {
        inputPath = path;
        updateStatus();
        return true;
    }

    public String getStatusText() {
        return statusText;
    }

    public boolean setStatusText(String text) {
        statusText = text;
        return true;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean inputExists() {
        return inputPath != null && Files.exists(inputPath);
    }

    /** Whether the input path names a file that exists. */
    public boolean isInputValid() {
        return inputExists() && Files.isRegularFile(inputPath);
    }

    /** The text of the last run. */
    public File getResultFile() {
        return configPath.toFile();
    }

    /**
     * Tells the observers of {@code item} its new value; {@code old} was its value before. A process may set its
     * status while it is being made, before its fields are: there is no one to tell then.
     */
    protected void fireChanged(ActionType item, Object old) {
        if (item == null) {
            return;
        }
        Key key = ((Field<?, ?>) item).key;
        setRawValue(key, getValue(key));
    }

    /** Runs the process in the background, then keeps its text as the result file. */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        updateStatus();
        new SwingWorker<Boolean, Void>() {
            @Override
            protected Boolean doInBackground() throws IOException {
                boolean completed = BasePanel3.this.run();
                Files.writeString(configPath, statusText == null ? "" : statusText);
                return completed;
            }

            @Override
            protected void done() {
                running = false;
                updateStatus();
                try {
                    get();
                } catch (InterruptedException | ExecutionException e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    JOptionPane.showMessageDialog(BasePanel3.this, String.valueOf(cause), getTitle(),
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        }.execute();
    }

    @Override
    public String getName() {
        return getTitle();
    }

    @SuppressWarnings("unchecked")
    private <V> Field<BasePanel3, V> field(Key key) {
        return (Field<BasePanel3, V>) getItems().map(Field.class::cast).filter(f -> f.key == key).findFirst()
                .orElseThrow();
    }

    @Override
    public Access getEnabledState(Key key, Object model) {
        ItemState state = field(key).state.apply(this);
        return state == ItemState.ENABLED ? Access.ENABLED
                : state == ItemState.READ_ONLY ? Access.READ_ONLY : Access.DISABLED;
    }

    @Override
    public Stream<Key> keys() {
        return getItems().map(item -> ((Field<?, ?>) item).key);
    }

    @Override
    public Object getValue(Key key) {
        return field(key).getter.apply(this);
    }

    @Override
    public boolean setValue(Key key, Object model, boolean mapObjects) {
        return field(key).setter.apply(this, model);
    }

    @Override
    public void addObserver(Key key, Observer observer) {
        observers.computeIfAbsent(key, k -> new ArrayList<>()).add(observer);
    }

    @Override
    public void removeObserver(Key key, Observer observer) {
        observers.getOrDefault(key, new ArrayList<>()).remove(observer);
    }

    @Override
    public void setRawValue(Key key, Object model) {
        for (Observer observer : observers.getOrDefault(key, new ArrayList<>())) {
            SwingUtilities.invokeLater(() -> observer.update(null, model));
        }
    }

    /** Builds the form the first time the panel is shown. */
    @Override
    public void addNotify() {
        super.addNotify();
        if (getComponentCount() == 0) {
            buildForm();
        }
    }

    private void buildForm() {
        setLayout(new BorderLayout());
        JPanel form = new JPanel(new MigLayout("", "[][grow,fill][]"));
        form.setBorder(BorderFactory.createTitledBorder(getLabel()));
        keys().forEach(key -> addRow(form, field(key), key));
        JButton runButton = new JButton("Run");
        runButton.addActionListener(e -> start());
        form.add(runButton, "span, right");
        add(form, BorderLayout.CENTER);
    }

    private void addRow(JPanel form, Field<BasePanel3, Object> field, Key key) {
        JComponent editor;
        switch (field.kind) {
            case BOOLEAN -> {
                JCheckBox box = new JCheckBox();
                box.setSelected(Boolean.TRUE.equals(field.getter.apply(this)));
                box.addActionListener(e -> field.setter.apply(this, box.isSelected()));
                addObserver(key, (o, value) -> box.setSelected(Boolean.TRUE.equals(value)));
                editor = box;
            }
            case STRING_LOG -> {
                JTextArea area = new JTextArea(String.valueOf(field.getter.apply(this)), 5, 40);
                area.setEditable(false);
                area.setLineWrap(true);
                addObserver(key, (o, value) -> area.setText(String.valueOf(value)));
                editor = new JScrollPane(area);
            }
            case BUTTON -> {
                AbstractButton button = (AbstractButton) ((ButtonFactory) field.getter.apply(this)).createComponent();
                button.addActionListener(e -> field.setter.apply(this, null));
                editor = button;
            }
            default -> {
                JTextField text = new JTextField(field.getter.apply(this) == null ? "" : field.getter.apply(this).toString());
                text.addActionListener(e -> field.setter.apply(this, Paths.get(text.getText())));
                addObserver(key, (o, value) -> text.setText(value == null ? "" : value.toString()));
                JButton browse = new JButton("...");
                browse.addActionListener(e -> {
                    JFileChooser chooser = new JFileChooser(text.getText());
                    chooser.setFileSelectionMode(field.kind == FieldKind.FOLDER_PATH
                            ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
                    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                        text.setText(chooser.getSelectedFile().getPath());
                        field.setter.apply(this, chooser.getSelectedFile().toPath());
                    }
                });
                form.add(new JLabel(field.title));
                form.add(text);
                form.add(browse, "wrap");
                return;
            }
        }
        editor.setEnabled(field.state.apply(this) != ItemState.DISABLED);
        form.add(new JLabel(field.title));
        form.add(editor, "span 2, wrap");
    }
}
