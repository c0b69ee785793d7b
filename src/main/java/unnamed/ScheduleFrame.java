package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public class ScheduleFrame extends JFrame implements KeyHandler, MouseListener
{
  private JPanel contentPanel;
  private JTextField searchField;
  protected JTable table;
  protected Project2 schedule = null;
  protected Workspace context = null;
  protected DefaultTableModel tableModel;
  protected MainFrame2 session;
  protected Booking booking;
  protected Holder holder;
  protected HashMap<String, Holder> holders = new HashMap<String, Holder>();
  protected JComboBox comboBox;
  protected JTextField nameField;
  protected DateTimeDialog startPicker;
  protected DateTimeDialog endPicker;
  protected JTextField entryField;
  protected JPanel buttonPanel = new JPanel();
  protected JPanel filterPanel;
  protected JPanel entryPanel;
  protected JPanel sidePanel;
  protected JScrollPane tableScroll;
  protected JPanel bodyPanel;
  private JScrollPane scrollPane;
  protected JCheckBox checkBox;
  private static AppState[] sharedState = null;

  public static void main(String[] args)
  {
    // establish the launcher as the object responsible for starting the class
    EventQueue.invokeLater(new AppLauncher2());
  }

  public Project2 getSchedule()
  {
    return schedule;
  }

  public void setSchedule(Project2 schedule)
  {
    this.schedule = schedule;
  }

  public HashMap<String, Holder> getHolders()
  {
    return holders;
  }

  public List<Booking> getBookings()
  {
    return schedule.getBookings();
  }

  public ScheduleFrame(String title, MainFrame2 session, Holder holder)
  {
    AppState[] state = getSharedState();
    
    this.session = session;
    this.schedule = this.session.getController();
    this.context = schedule.getWorkspace();
    this.holder = holder;
    
    if(this.holder != null) 
    {
      this.booking = holder.getOwner();
    }
    
    setTitle(title);
    setAlwaysOnTop(true);
    setBounds(100, 100, 450, 300);
    this.contentPanel = new JPanel();
    scrollPane = new JScrollPane(contentPanel);
    setContentPane(scrollPane);
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    contentPanel.setLayout(new MigLayout("", strings[0], strings[22]));
    {
      if(booking != null)
      {
        startPicker = new DateTimeDialog(2, booking.getCalendar().getTime(), false);
        endPicker= new DateTimeDialog(2, booking.getCalendar().getTime(), false);
      }
      // the default pickers also replace the booking ones whenever a shared state is set
      if(booking == null || state != null)
      {
        startPicker = new DateTimeDialog(2, false);
        endPicker = new DateTimeDialog(2, false);
      }
    }
    bodyPanel = new JPanel();
    contentPanel.add(bodyPanel, strings[8]);
    bodyPanel.setLayout(new MigLayout("", strings[5], strings[36]));
    
    {
      filterPanel = new JPanel();
      filterPanel.setLayout(new MigLayout("", strings[5], strings[59]));
      filterPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), 
          strings[17], TitledBorder.CENTER, TitledBorder.TOP, null, null));
      bodyPanel.add(filterPanel, strings[47]);
    }
    
    {
      entryPanel = new JPanel();
      entryPanel.setLayout(new MigLayout("", strings[5], strings[59]));
      entryPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), 
          strings[15], TitledBorder.CENTER, TitledBorder.TOP, null, null));
      bodyPanel.add(entryPanel, strings[34]);
    }
    
    {
      sidePanel = new JPanel();
      sidePanel.setLayout(new MigLayout("", strings[5], strings[59]));
      sidePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), 
          strings[9], TitledBorder.CENTER, TitledBorder.TOP, null, null));
      tableScroll = new JScrollPane();
      sidePanel.add(tableScroll, strings[47]);
      bodyPanel.add(sidePanel, strings[12]);
    }
    buttonPanel.setLayout(new MigLayout("", strings[38], strings[27]));
    contentPanel.add(buttonPanel, strings[28]);
    addWindowFocusListener(new FocusRefresher(this, schedule));
    
    validate();
    repaint(50);
  }
  
  public void refresh()
  {
    buildLayout();
    layoutFooter();
  }
  
  protected void buildLayout()  
  {
    buildNameInput();
    buildEntryInput();
    buildTable();
  }
  
  protected void buildNameInput()
  {
    JLabel lblSearch = new JLabel(strings[41]);
    filterPanel.add(lblSearch, strings[18]);
    nameField = new JTextField();
    nameField.setText(holder != null ? holder.getName() : "");
    ChangeBinder.bind(nameField, e -> holder.setName(nameField.getText()));
    filterPanel.add(nameField, strings[11]);
    nameField.setColumns(10);
  }
  
  protected void buildEntryInput()
  {
    JLabel lblEntry = new JLabel(strings[10]);
    entryPanel.add(lblEntry, strings[70]);
    entryField = new JTextField();
    entryField.setText("");
    entryPanel.add(entryField, strings[39]);
    entryField.setColumns(10);
    
    JPanel timePanel = new JPanel();
    timePanel.setLayout(new MigLayout("", strings[5], strings[59]));
    
    JLabel lblTime = new JLabel(strings[43]);
    entryPanel.add(lblTime, strings[60]);
    checkBox = new JCheckBox(strings[55], true);
    entryPanel.add(checkBox, strings[29]);
    checkBox.addActionListener(new ToggleListener(this, timePanel));
    addTimeButtons(timePanel);

    JButton btnAddEntry = new JButton(strings[23]);
    btnAddEntry.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent arg0)
      {
        String name = entryField.getText();
        boolean isSlot = checkBox.isSelected();
        Date startTime = startPicker.getDate();
        Date endTime = endPicker.getDate();
        long duration = endTime.getTime() - startTime.getTime();
        
        BookingEntry entry = new BookingEntry(
            Integer.toString(holder.getEntries().size() + 1),
            name,
            holder.getCalendar().getTimeInMillis(),
            isSlot,startTime.getTime(),
            endTime.getTime()
            );
        
        holder.getEntries().add(entry);
        
        tableModel.addRow(new Object[] 
          { 
            entry.getId(), 
            entry.getName(),
            NumberFormat2.formatCalendar(entry.getTimestamp()),
            DateFormatter.format(new Date(entry.getStart()), strings[19]),
            DateFormatter.format(new Date(entry.getEnd()), strings[64])
          });
      }
    });
    entryPanel.add(btnAddEntry, strings[67]);
    
    JSeparator separator = new JSeparator();
    entryPanel.add(separator, strings[69]);
    
    JSeparator separator_1 = new JSeparator();
    entryPanel.add(separator_1, strings[53]);
  }
  
  /** The buttons that open the start and end pickers, in {@code timePanel}. */
  protected void addTimeButtons(JPanel timePanel)
  {
    JButton btnStart = new JButton(strings[2]);
    btnStart.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        startPicker.setVisible(true);
      }
    });
    timePanel.add(btnStart, strings[14]);
    
    JButton btnEnd = new JButton(strings[37]);
    btnEnd.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        endPicker.setVisible(true);
      }
    });
    timePanel.add(btnEnd, strings[32]);
  }

  protected void buildTable()
  {
    Object headers[] = createHeaders();
    tableModel = new EditableTableModel(this, null, headers);
    loadRows();
    table = new EntryTable(this, tableModel);
    tableScroll.setViewportView(table);
    addTableListener();
  }
  
  protected void addTableListener()
  {
    table.addMouseListener(new TableMouseListener(this));
  }
  
  protected void loadRows()
  {
    AppState [] local = ScheduleFrame.getSharedState();
    
    if(holder.getEntries().size() > 0)
    {
      Iterator<BookingEntry> items = holder.getEntries().iterator();
      // with a shared state set, the first entry is read without checking for one
      boolean checkNext = local == null;
      
      while(!checkNext || items.hasNext())
      {
        checkNext = true;
        BookingEntry entry = items.next();
        tableModel.addRow(new Object[] 
          { 
            entry.getId(), 
            entry.getName(),
            NumberFormat2.formatCalendar(entry.getTimestamp()),
            DateFormatter.format(new Date(entry.getStart()), strings[64]),
            DateFormatter.format(new Date(entry.getEnd()), strings[64])
          });
      }
    }
  }
  
  protected Object[] createHeaders()
  {
    Object[] headers = new Object[]{
      strings[4], strings[46], strings[68], strings[44], strings[25]
    };
    
    return headers;
  }
  
  protected void layoutFooter()
  {
    contentPanel.add(buttonPanel, strings[65]);
    buildFooterButtons();
    buildToggleButton();
  }

  protected void buildFooterButtons()
  {
    JButton btnAdd = new JButton(strings[62]);
    
    btnAdd.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent arg0)
      {
        setVisible(false);
      }
    });
    
    buttonPanel.add(btnAdd, strings[21]);
    
    JButton btnFinish = new JButton(strings[42]);
    btnFinish.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setVisible(false);
      }
    });
    
    buttonPanel.add(btnFinish, strings[20]);
  }
  
  private void buildToggleButton()
  {
    String text = "";
    String linkName = "";
    int size = 32;
    Messages messages = new Messages(null, getHelpText());
    JButton helpButton = ButtonFactory.createButton(null, strings[40], strings[40], strings[40], strings[40], strings[6],
        null, new ToggleAction(this, linkName), messages, size);
    helpButton.setSelected(false);
    buttonPanel.add(helpButton, strings[45]);
  }
  
  public String getHelpText()
  {
    String message = strings[7];
    String result = strings[30] + strings[26];
    
    if(message != null)
    {
      result += strings[54] + message + strings[50];
    }
    
    result += strings[35];
    result += strings[16];
    result += strings[58];
    result += strings[51];
    result += strings[63];
    result += strings[71];
    result += strings[61];
    result += strings[66];
    result += strings[48];
    result += strings[56];
    result += strings[49];
    result += strings[66];
    result += strings[3];
    result += strings[52];
    result += strings[33];
    result += strings[66];
    result += strings[24];
    result += strings[31];
    result += strings[66];
    result += strings[13];
    result += strings[1];
    result += strings[66];
    result += strings[72];
    result += strings[57];
    
    return result;
  }

  @Override
  public boolean handleKeyEvent(KeyEvent e)
  {
    int key = e.getKeyCode();
    
    switch(key)
    {
      case KeyEvent.VK_CONTROL:
      break;
      default:
      break;
    }
    return true;
  }

  @Override
  public void mouseClicked(MouseEvent e)
  {  
  }

  @Override
  public void mouseEntered(MouseEvent e)
  {
  }
  
  @Override
  public void mouseExited(MouseEvent e)
  {  
  }
  
  @Override
  public void mousePressed(MouseEvent e)
  {  
  }
  
  @Override
  public void mouseReleased(MouseEvent e)
  {  
  }
  
  public static void setSharedState(AppState[] sharedState) 
  {
    ScheduleFrame.sharedState = sharedState;
  }
  
  public static AppState [] getSharedState() 
  {
    return sharedState;
  }
  
  private final static String [] strings;
  
  static
  {
    String [] values = new String[73];
    int index = 0;
    setSharedState(null);
    String keyString = "";
    int keyLength = "".length();
    char separator = '\u0006';
    int cursor = -1;
    int key = 88;
    boolean lastPart = false;
    
    // each piece is prefixed by its length and decoded with a rolling xor key
    while(true)
    {
      cursor++;
      String piece = keyString.substring(cursor, cursor + separator);
      char[] glue = piece.toCharArray();
      int quantity = glue.length;
      int current = 0;
      
      do
      {
        glue[current] = 
            (char)(glue[current] ^ 
                (key ^ (current % 7 == 0 ? 90 : current % 7 == 1 ? 127 : current % 7 == 2 ? 63 : current % 7 == 3 ? 48 : 
                current % 7 == 4 ? 37 : current % 7 == 5 ? 119 : 8)));
        
        current++;
      }
      while(current < quantity);
      
      String join = new String(glue).intern();
      values[index++] = join;
      
      if((cursor += separator) < keyLength) 
      {
        separator = keyString.charAt(cursor);
        continue;
      }
      
      if(lastPart)
      {
        break;
      }
      
      keyString = "";
      keyLength = "".length();
      separator = 'J';
      cursor = -1;
      key = 42;
      lastPart = true;
    }
    
    strings = values;  
  }
}
