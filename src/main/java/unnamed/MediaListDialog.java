package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Set;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.geometry.Bounds;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

public class MediaListDialog extends JDialog
   implements ListSelectionListener, MediaSelectionListener, KeyHandler,
      SelectionListener
{
   private static final boolean DEBUG = false;
   
   private static final String[] STRINGS;

   static {
      String[] strings = new String[83];
      int count = decodeStrings(strings, 0, "", '\u001a', 28);
      decodeStrings(strings, count, "", '\u0007', 3);
      STRINGS = strings;
   }

   /* Decodificar un bloque de cadenas; cada trozo va precedido de su longitud */
   private static int decodeStrings(String[] strings, int count, String block,
      int firstLength, int key)
   {
      int length = block.length();
      int chunkLength = firstLength;
      int pos = -1;
      while (true) {
         pos++;
         char[] chars = block.substring(pos, pos + chunkLength).toCharArray();
         int j = 0;
         do {
            int mask;
            switch (j % 7) {
               case 0:
                  mask = 27;
                  break;
               case 1:
                  mask = 64;
                  break;
               case 2:
                  mask = 108;
                  break;
               case 3:
                  mask = 9;
                  break;
               case 4:
                  mask = 116;
                  break;
               case 5:
                  mask = 20;
                  break;
               default:
                  mask = 102;
                  break;
            }
            chars[j] = (char) (chars[j] ^ (key ^ mask));
         } while (++j < chars.length);
         strings[count++] = new String(chars).intern();
         pos += chunkLength;
         if (pos >= length)
            return count;
         chunkLength = block.charAt(pos);
      }
   }
   
   private JList<MediaItem> itemList;
   
   private JSplitPane splitPane;
   
   private JScrollPane listScroll;
   
   private boolean dropEnabled = true;
   
   private MediaCollection collection;
   private String title = "";
   private JPanel contentPanel;
   private JToolBar toolBar;
   private JButton openButton;
   private JButton removeButton;
   private JButton previewButton;
   private DefaultListModel<MediaItem> listModel;
   private JLabel titleLabel;
   
   BorderPane videoContainer;
   
   private final PreviewPanel imagePanel;
   
   final JFXPanel videoFxPanel;
   
   private MediaPlayer mediaPlayer;
 
   private final CardLayout cardLayout;
   private final JPanel cardPanel;
   private final MediaView mediaView;
   private static final String IMAGE_CARD = STRINGS[52];
   private static final String VIDEO_CARD = STRINGS[39];
   private static final String EMPTY_CARD = STRINGS[11];

   public void updateTitle(String text) {
      if (text.equals(""))
         title = Messages.get(STRINGS[42], ""); 
      else
         title = Messages.get(STRINGS[48], "") + text;
      setTitle(title);
   }
   
   static final FileNameExtensionFilter mediaFileFilter = new FileNameExtensionFilter(
      STRINGS[66], 
      STRINGS[8], STRINGS[21], STRINGS[47], STRINGS[41],
      STRINGS[50], STRINGS[58]
      );
   
   private final DropTarget dropTarget = new DropHandler(this);
   

   void loadFile(File file) {
      int index = collection.addFile(file.toPath(), false, true);
      refreshList();
      itemList.setSelectedIndex(index);
      keepRecords(collection.getItems().subList(index, index + 1), false);
   }

   /* Guardar (o borrar, si {@code removed}) los registros de las imágenes de {@code items} en la base del proyecto */
   private static void keepRecords(java.util.List<MediaItem> items, boolean removed) {
      for (MediaItem item : items) {
         ImageLoader2 image = new ImageLoader2(item.getPath());
         if (removed) {
            Workspace.getInstance().deleteImageRecord(image);
         } else {
            Workspace.getInstance().writeImageRecords(java.util.List.of(image), false);
         }
      }
   }
      
   /**
    * Crear ventana de diálogo
    * 
    * @param ambito la ventana propietaria
    */
   public MediaListDialog(Window ambito)
   {
      super(ambito, Dialog.ModalityType.MODELESS);
      setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLoader.findResource(STRINGS[10])));

      toolBar = new JToolBar(JToolBar.HORIZONTAL);
      toolBar.setFloatable(false);

      openButton = createOpenButton();
      removeButton = createRemoveButton();
      previewButton = createPreviewButton();

      if (openButton != null)
         toolBar.add(openButton);
      
      if (removeButton != null)
         toolBar.add(removeButton);

      if (previewButton != null)
         toolBar.add(previewButton);
      
      listModel = new DefaultListModel<MediaItem>();
      itemList = new JList<MediaItem>(listModel);
      itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      itemList.setSelectedIndex(0);
      itemList.addListSelectionListener(this);
      itemList.setCellRenderer(new LabelCellRenderer());

      listScroll = new JScrollPane(itemList);
      
      imagePanel = new PreviewPanel(null, "", "");
      
      contentPanel = new JPanel();
      contentPanel.setLayout(new MigLayout(STRINGS[17], STRINGS[14], STRINGS[45]));


      splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listScroll, contentPanel);
      splitPane.setOneTouchExpandable(true);
      splitPane.setDividerLocation(150);
      
      // Asignar tamaños mínimos de los componentes
      listScroll.setMinimumSize(new Dimension(100, 50));
      imagePanel.setMinimumSize(new Dimension(100, 200));

      titleLabel = new JLabel(STRINGS[29]);
      
      Dimension minimumSize = new Dimension(700, 500);
      splitPane.setPreferredSize(minimumSize);
      updateTitle("");
      getContentPane().add(STRINGS[55], toolBar);
      getContentPane().add(splitPane);
      getContentPane().setDropTarget(dropTarget);

      pack();
      setDefaultCloseOperation(HIDE_ON_CLOSE);
      addWindowListener(new WindowCloseHandler2(this));

      // Video
      
      videoFxPanel = new JFXPanel();
      mediaView = new MediaView(mediaPlayer);
      videoContainer = new BorderPane(mediaView);
      Platform.runLater(() -> {
         Scene scene = new Scene(videoContainer);
         mediaView.fitWidthProperty().bind(videoContainer.widthProperty());
         mediaView.fitHeightProperty().bind(videoContainer.heightProperty());
         mediaView.setPreserveRatio(true);
         videoFxPanel.setScene(scene);
         videoFxPanel.addComponentListener(new ResizeHandler(this));
      });
      
      cardLayout = new CardLayout();
      cardPanel = new JPanel(cardLayout);
      cardPanel.add(imagePanel, IMAGE_CARD);
      cardPanel.add(videoFxPanel, VIDEO_CARD);
      
      JPanel emptyPanel = new JPanel(new BorderLayout());
      JLabel emptyLabel = new JLabel(
         STRINGS[23], SwingConstants.CENTER);
      emptyPanel.add(emptyLabel, STRINGS[69]);
      cardPanel.add(emptyPanel, EMPTY_CARD);
      
      // Add the label and panels chooser
      contentPanel.add(titleLabel, STRINGS[33]);
      contentPanel.add(cardPanel, STRINGS[53]);
      
      // Show the no-selection card on startup
      cardLayout.show(cardPanel, EMPTY_CARD);
   }   

   
   /* Crear el botón añadir medios */
   private JButton createOpenButton()
   {
      return createButton(
         new Messages(STRINGS[82]),
         new ActionListener() {
   
            @Override
            public void actionPerformed(ActionEvent e)
            {
               String title = Messages.format(
                  STRINGS[56], new Object[0]);
               chooseFiles(title, STRINGS[68], STRINGS[12]);
            }
         }
         );
   }

   
   private JButton createButton(Messages tooltipKey, ActionListener listener)
   {
      java.util.List<String> iconKeys = ButtonFactory.iconList(
         new String[] { STRINGS[26] });
      JButton boton = ButtonFactory.createButton(
         Messages.EMPTY,
         iconKeys,
         STRINGS[77], 
         "", 
         null, 
         tooltipKey, 32);
      boton.addActionListener(listener);
      return boton;
   }
   
   
   /* Crear el botón remover */
   private JButton createRemoveButton()
   {
      java.util.List<String> iconKeys = ButtonFactory.iconList(
         new String[] { STRINGS[34] });
      JButton boton = ButtonFactory.createButton(
         Messages.EMPTY,
         iconKeys, 
         STRINGS[76], 
         "", 
         null, 
         new Messages(STRINGS[2]), 32);
      boton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            removeSelected();
         }
      });
      return boton;
   }
   
   private void logState() {
      System.out .println(STRINGS[31]);
      System.out .println(STRINGS[16]);
      
      // Container info
      System.out .println(STRINGS[49] + isVisible());
      System.out .println(STRINGS[9] + videoFxPanel.isShowing());
      System.out .println(STRINGS[0] + videoFxPanel.getParent().getClass().getSimpleName());
      System.out .println(STRINGS[4] + videoFxPanel.getWidth() + "" + videoFxPanel.getHeight());
      System.out .println(STRINGS[32] + videoFxPanel.getLocationOnScreen());
      
      // List visible components
      Component[] components = cardPanel.getComponents();
      for (Component component : components) {
         if (component.isVisible()) {
            if (component == videoFxPanel)
               System.out .println(STRINGS[74]);
            else if (component == imagePanel)
               System.out .println(STRINGS[59]);
            else 
               System.out .println(STRINGS[75]);
            break;
         }
            
      }
      Platform.runLater(() -> {
         System.out .println(STRINGS[78]);
         
         // Check player
         if (mediaPlayer == null) {
            System.out .println(STRINGS[3]);
            System.out .println(STRINGS[79] + (
               mediaView.getMediaPlayer() == null ? STRINGS[6] : STRINGS[30]));
         }
         else {
            System.out .println(STRINGS[73] + mediaPlayer.hashCode() + "");
            System.out .println(STRINGS[57] + mediaPlayer.getStatus());
            if (mediaPlayer.getError() != null)
               System.out .println(STRINGS[15] + mediaPlayer.getError());
            
            // Check mediaView
            System.out .println(STRINGS[40] + (
               mediaView.getMediaPlayer() == null ? 
               STRINGS[63] : STRINGS[24] + mediaView.getMediaPlayer().hashCode()));
         }
         
         System.out .println(STRINGS[1] + mediaView.isVisible());
         System.out .println(STRINGS[20] + (
            mediaView.getParent() == null ? STRINGS[27] : mediaView.getParent().getClass().getSimpleName()));
         System.out .println(STRINGS[22] + mediaView.getScene());
         Bounds bounds = mediaView.getLayoutBounds();
         System.out .println(STRINGS[70] + bounds.getWidth() + "" + bounds.getHeight());
         
         try {
            bounds = mediaView.localToScreen(bounds);
            if (bounds != null) {
               System.out .println(STRINGS[60] + bounds.getMinX() + STRINGS[37] + bounds.getMinY() );
               System.out .println(STRINGS[7] + bounds.getWidth() + "" + bounds.getHeight());
            }
            else
               System.out .println(STRINGS[5]);
   
         }
         catch (Exception e2) {
            System.out .println(STRINGS[67] + e2.getMessage());
         }
         
         System.out .println(STRINGS[38] + videoContainer.getWidth() + "" + videoContainer.getHeight());
         System.out .println(STRINGS[25]);
      });
   }
   
   /* Remover el elemento seleccionado */
   private void removeSelected()
   {
      if (itemList == null || itemList.getSelectedIndex() == -1)
         return;
      
      if (collection == null)
         return;
      
      int index = itemList.getSelectedIndex();
      MediaItem removed = collection.getItems().get(index);
      collection.removeItem(index, true);
      refreshList();
      keepRecords(java.util.List.of(removed), true);
   }

   /* Previsualizar el elemento seleccionado */
   private JButton createPreviewButton()
   {
      java.util.List<String> iconKeys = ButtonFactory.iconList(
         new String[] { STRINGS[61] });
      JButton boton = ButtonFactory.createButton(
         Messages.EMPTY,
         iconKeys, 
         STRINGS[44], 
         "", 
         null, 
         new Messages(STRINGS[72]), 32);
      boton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            MediaItem item = getSelectedItem();
            if (item instanceof ImageMediaItem) {
               ImageMediaItem imageItem = (ImageMediaItem) item;
               imagePanel.setImage(imageItem.getImage());
            }
         }
      });
      return boton;
   }
   
   /* Seleccionar archivos */
   private void chooseFiles(String title, String path, String type)
   {
      FileChooser chooser = new FileChooser();
      chooser.setCurrentDirectory(new File(path));
      chooser.setDialogTitle(title);
      chooser.setMultiSelectionEnabled(true);
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      chooser.setAcceptAllFileFilterUsed(false);
      chooser.addChoosableFileFilter(mediaFileFilter);
      
      String chooseText = Messages.format(STRINGS[80], new Object[0]);
      if (chooser.showDialog(this, chooseText) == JFileChooser.APPROVE_OPTION) {
         
         java.util.List<File> fileList = Arrays.asList(chooser.getSelectedFiles());

         if (type.equals(STRINGS[18])) {
            int added = collection.getItems().size();
            for (int i = 0; i < fileList.size(); i++) {
               collection.addFile(fileList.get(i).toPath(), false, true);
            }
            refreshList();
            keepRecords(collection.getItems().subList(added, collection.getItems().size()), false);
         }
      }
   }

   /* Mostrar el elemento especificado */
   private void showItem(MediaItem item)
   {
      Media media = null;
      
      if (item instanceof VideoItem) {
         VideoItem videoItem = (VideoItem) item;
         media = videoItem.getMedia();
         
         this.titleLabel.setText(STRINGS[19] + videoItem.getName());
         this.titleLabel.setToolTipText(videoItem.getPath().toString());
         imagePanel.setImage((BufferedImage)null);
         cardLayout.show(cardPanel, STRINGS[51]);
      }
      else if (item instanceof ImageMediaItem) {
         ImageMediaItem imageItem = (ImageMediaItem) item;
         this.titleLabel.setText(STRINGS[81] + imageItem.getName());
         this.titleLabel.setToolTipText(imageItem.getPath().toString());
         imagePanel.setImage(imageItem.getImage());
         cardLayout.show(cardPanel, STRINGS[71]);
      }
      else { 
         imagePanel.setImage((BufferedImage)null);
         this.titleLabel.setText(Messages.format(STRINGS[43], new Object[0]));
         cardLayout.show(cardPanel, STRINGS[65]);
      }
      playMedia(media, 5);
   }
   
   // Try to play the video [reties] times
   private void playMedia(Media media, int reties) {  
      if (!Platform.isFxApplicationThread()) {
         // Run with JavaFX
         Platform.runLater(() -> {
            playMedia(media, reties);
         });
      }
      else {
         final String flag = Thread.currentThread().getName();
         log("" + flag + STRINGS[36] + (media != null ? media.getSource() : STRINGS[46]));
         if (mediaPlayer != null) {
            // Done with older player
            log("" + flag + STRINGS[64] + mediaPlayer.hashCode());
            mediaPlayer.stop();
            mediaPlayer.dispose();
            mediaPlayer = null;
         }
         if (media != null) {
            // Create new player 
            log("" + flag + STRINGS[62] + media.getSource());
            mediaPlayer = new MediaPlayer(media);
            final MediaPlayer player = mediaPlayer;
            mediaPlayer.setOnError(() -> {
               // If there was an error on player, recreate
               if (player == mediaPlayer) {
                  System.err .println(STRINGS[35] + mediaPlayer.getError());
                  if (reties > 0) {
                     playMedia(media, reties - 1);
                  }
                  else {
                     System.err .println(STRINGS[13]);
                  }
               }
            });
            mediaView.setMediaPlayer(mediaPlayer);
            mediaPlayer.play();
            
            log("" + flag + STRINGS[28] + mediaPlayer.hashCode());
         }
         else {
            // Remove player
            log("" + flag + STRINGS[54]);
            mediaView.setMediaPlayer(null);
         }
      }
   }
   
   private void log(String s) {
   }
   
   final void stopPlayer() {
      final MediaPlayer player = mediaPlayer;
      if (player != null) {
         Platform.runLater(() -> {
            player.stop();
            player.dispose();
         });
         mediaPlayer = null;
      }
   }
   
   @Override
   public void valueChanged(ListSelectionEvent e)
   {
      if (!e.getValueIsAdjusting()) {
         MediaItem item = getSelectedItem();
         showItem(item);
      }
   }
   
   /* Obtener el elemento seleccionado de la lista de medios */
   private MediaItem getSelectedItem()
   {
      return itemList.getSelectedValue();
   }
   
   /* Método para establecer propiedades de drop */
   private void setDropEnabled(boolean newValue)
   {
      if (newValue != dropEnabled) {
         dropEnabled = newValue;
         if (dropEnabled)
            getContentPane().setDropTarget(dropTarget);
         else
            getContentPane().setDropTarget(null);
      }
   }
   
   private void refreshList() {
      MediaItem item = getSelectedItem();
      listModel.removeAllElements();
      if (collection == null) {
         showItem(null);
         return;
      }
      listModel.addAll(collection.getItems());
      if (listModel.contains(item)) {
         itemList.setSelectedValue(item, true);
         showItem(getSelectedItem());
         return;
      }
      if (!listModel.isEmpty())
         itemList.setSelectedIndex(0);
      
      showItem(getSelectedItem());
   }
   
   private void clearCollection() {
      collection = null;
      refreshList();
      updateTitle("");
   }

   public void onItemRemoved(CollectionItem item) 
   {
      if (collection == item) {
         clearCollection();
      }
   }

   @Override
   public boolean handleKeyEvent(KeyEvent e) {
      switch (e.getKeyCode()) {
         case KeyEvent.VK_UP:
         case KeyEvent.VK_DOWN:
         case KeyEvent.VK_LEFT:
         case KeyEvent.VK_RIGHT:
            break;
         case KeyEvent.VK_DELETE:
            if (e.getID() == KeyEvent.KEY_PRESSED) {
               removeSelected();
            }
            break;
      }
      return true;
   }
   
   public void showCollection(MediaCollection media) {
      if (!isVisible())
         setVisible(true);
      
      clearCollection();
      
      // Nueva colección
      collection = media;
      
      // Actualizar la lista
      refreshList();
      
      setDropEnabled(collection.allowsDrop());
      toFront();
   }
   
   @Override
   public void setVisible(boolean value) {
      if (value)
         Workspace.get().addKeyHandler(this);
      else
         Workspace.get().removeKeyHandler(this);
      super.setVisible(value);
   }
   
   @Override
   public void onModelEvent(ModelEvent e)
   {
      switch (e.getType()) {
         case ITEM_DELETED:
            clearCollection();
            break;
         default:
      }
   }

   @Override
   public void onSelectionEvent(SelectionEvent s)
   {
      Set<CollectionItem> selected;
      MediaCollection newDisplay = null;
      switch (s.getType()) {
         case SELECTION_CHANGED:
            
            selected = s.getItems();
            if (!CollectionUtils.isEmpty(selected) && selected.size() == 1) {
               CollectionItem item = CollectionUtils.single(selected);
               if (item instanceof MediaCollection)
                  newDisplay = (MediaCollection) item;
            }

            if (newDisplay != null) {
               openButton.setEnabled(true);
               this.removeButton.setEnabled(true);
               
               if (this.isShowing() && collection != newDisplay) {
                  // Actualizar la lista
                  showCollection(newDisplay);
               }
            }
            else if (this.isVisible()) {
               
               openButton.setEnabled(false);
               this.removeButton.setEnabled(false);
               // Limpiar aquí y titulo
               updateTitle("");
               if (!this.isVisible())
                  return;
               
               clearCollection();
               this.dispose();
            }
            break;
         default:        
      }
   }
}
