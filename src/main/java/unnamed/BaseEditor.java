package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * An editor window of the main window's project: tabs the editor makes ({@link #createTabs()}), a description tab,
 * and Save and Cancel buttons. Its listeners hear the project while it is open; its selection is what its table
 * has selected.
 */
public abstract class BaseEditor extends JFrame {

    protected final MainFrame2 mainFrame;
    protected final Project2 controller;
    protected final JTabbedPane tabs = new JTabbedPane();
    protected EditorTab editorTab;
    protected final JButton saveButton = new JButton("Save");
    private final List<ModelListener> editorListeners = new ArrayList<>();
    private Object[] selection = new Object[0];

    /** An editor titled {@code title} of {@code frame}'s project; {@code kind} says which editor it is. */
    protected BaseEditor(String title, MainFrame2 frame, byte kind) {
        super(title);
        this.mainFrame = frame;
        this.controller = frame.getController();
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                editorListeners.forEach(ListenerRegistry::unregister);
            }
        });
    }

    /** Builds the window: the tabs, then the buttons. */
    protected void initialize() {
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tabs, BorderLayout.CENTER);
        createTabs();
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        saveButton.addActionListener(e -> onSave());
        buttons.add(saveButton);
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> onCancel());
        buttons.add(cancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    protected abstract void createTabs();

    protected abstract void onSave();

    protected abstract void onCancel();

    public abstract String buildDescription();

    /** Adds the tab every editor has: its description. */
    protected void addDefaultTabs() {
        JTextArea text = new JTextArea(buildDescription(), 10, 40);
        text.setEditable(false);
        text.setLineWrap(true);
        tabs.add(new JScrollPane(text), "?");
    }

    /** Lets {@code listener} hear the project while this editor is open. */
    public void addEditorListener(ModelListener listener) {
        editorListeners.add(listener);
        ListenerRegistry.register(listener);
    }

    /** Stops {@code listener} hearing the project. */
    public void removeEditorListener(ModelListener listener) {
        editorListeners.remove(listener);
        ListenerRegistry.unregister(listener);
    }

    public Object[] getSelection() {
        return selection;
    }

    public void setSelection(Object[] selection) {
        this.selection = selection;
    }

    public MainFrame2 getMainFrame() {
        return mainFrame;
    }

    public Project2 getProject() {
        return controller;
    }

    public Workspace getWorkspace() {
        return controller.getWorkspace();
    }
}
