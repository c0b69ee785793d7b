/*
 * Supplies a context menu and task-event reactions for one Shape, together with the MenuHost that
 * created the provider. itemsFor first asks a delegate, reached through the host's info, for a
 * complete list and returns it when one is produced. Otherwise it builds items for the node, its
 * paired shape, group collapse, detection tools, label shortcuts and an enable toggle, each
 * carrying a Runnable that acts on the node, host or workspace later. The enter and hover handlers
 * refocus the host when an event's background task refers to this node. All texts and keys come
 * from the static strings table, which is filled when the class is initialized.
 */
package unnamed;

import annotations.Exported;

import java.util.ArrayList;
import java.util.List;

@Exported
public class ContextMenuProvider
  implements TaskEventListener, Lists, MenuContributor, Invocable, Describable
{
  private static final String E = "";
  private MenuHost  host;
  /**
   * Both fields are set only by the constructor; node may be null, and most methods check for that
   * before use.
   */
  private Shape node;

  public boolean isAvailable(){
    return true;
  }

  
  /**
   * A null node yields null instead of an exception, which lookupString then turns into an empty
   * string.
   */
  @Exported
  public Object lookup(String propertyName){  
    if(node == null)
      return null;
    
    return PropertyAccessor.lookup(propertyName, node);
  }
  
  /**
   * Never returns null: a missing value becomes a new String, anything else becomes its toString
   * form.
   */
  public Object lookupString(String prop){
    Object value = lookup(prop);
    if(value == null) return new String();
    return value.toString();
  }
  
  /**
   * Gives the same null result for a missing node and for a missing config.
   */
  public Object lookupRaw(String prop)
  {
    if(node == null)
      return null;
    
    if(node.getConfig() == null)
      return null;
     
        return node.getConfig().getRaw(prop);
  }
  
  /**
   * Unlike lookupRaw, falls back to E rather than null when the node or its config is missing.
   */
  public String lookupText(String property){
    if(node == null)
      return E;
    
    if(node.getConfig() == null)
      return E;
    
    return node.getConfig().getText(property);
  }
  
  public ContextMenuProvider(MenuHost pHost, Shape pNode){
    host = pHost;
    node = pNode;
  }

  @Override
  public List<Match> itemsFor(MenuRequest context){
     
         List<Match> menu;
 
        // The tokens are read once here and used only later, to pick the label of the enable
        // toggle.
        Selection[] tokens = MainToolBar.getTokens();
        // Two-step delegation: the host's info must accept the first property and yield a value,
        // and that value must accept the second property for this request; then its result is the
        // whole menu and nothing below runs.
        PropertyAccessor pa = new PropertyAccessor(strings[5], host.getInfo());
        if(pa.accepts(host.getInfo()) != null){
          Object result = pa.value();
          
          if(result != null){
            pa = new PropertyAccessor(strings[11], result);
            if(pa.accepts(result, context) != null){
             // The cast checks only that the result is a List, and element types are not checked
             // until elements are read; the request carries this provider so the delegate can call
             // back into it.
             List<Match> badList = (List<Match>) pa.apply(context.withProvider(this));
             return badList;
            }
          }
        }
        // The list is created before the node check so a provider without a node still returns an
        // empty, mutable menu rather than null.
        menu = new ArrayList<Match>();
          
        if(node == null)
          return menu;
        
        // When there is no pair, the whole paired block below is skipped.
        Shape paired = AppSettings.findPair(node);
            
        Workspace uix = node.getWorkspace();
        ViewerOptions options = uix.getViewerOptions();
            
        PropertyMap nodeMap = new PropertyMap();
        nodeMap.set(strings[15], node);
        Runnable nodeAction = new Runnable(){
          @Override
          public void run(){
            uix.openShape(node, null, false, Settings.hideHud);
          }
        };
        MenuItem item = new MenuItem(new Messages(strings[27]), strings[8], nodeAction);
                     
        menu.add(item);
        
        ShapeMenus.addItems(node, false, menu);
        
        // Coordinate editing and its separator appear only when the workspace is editable and has
        // viewer options.
        if(uix.isEditable()){
        if(options != null){
              
                    Runnable coordsAction = new Runnable(){
                      @Override
                      public void run(){
                        uix.openShape(node, options, null);
                      }
                    };
                    item = new MenuItem(new Messages(strings[4]), strings[30], coordsAction);
                    menu.add(item);
                    
                    menu.add(new MenuSeparator());
                      
          } 
        
        }
        
    //paired
        if(paired != null){ 
          String name = paired.getName();
          final Shape fPaired = paired;
          Runnable plainSet = new Runnable(){
            @Override
            public void run(){
                  // Resolves the workspace when clicked, through Workspace.current(), unlike the
                  // other actions, which use the captured uix.
                  Workspace.current().reveal(fPaired);
            }
          };
          item = new MenuItem(
              new Messages(strings[25], name), 
              E, 
              plainSet
                );
          
          menu.add( item);
          
          name = paired.getName();
          PropertyMap target = new PropertyMap();
          target.set(strings[19], paired);
          nodeAction = new Runnable(){
            @Override
            public void run(){
              uix.openShape(fPaired, null, false, Settings.hideHud);
            }
          };
          item = new MenuItem(
              new Messages(strings[6], name), 
              strings[21], 
              nodeAction
               );
          menu.add( item);
        
        // The paired shape's own items follow its reveal and open items, mirroring the node's
        // block above.
        ShapeMenus.addItems(paired, false, menu);
        
        if(uix.isEditable()){ 
          if(options != null){
              
                    nodeAction = new Runnable(){
                      @Override
                      public void run(){
                        uix.openShape(paired, options, null);
                      }
                    };
                    item = new MenuItem(
                        new Messages(strings[0], paired.getName()),
                        strings[20],
                        nodeAction
                        );
                    menu.add(item);
            }
      }
          
      menu.add(new MenuSeparator());
        }
        
        // Groups get a collapse action followed by a separator.
        if(node.isGroup()){
          item = new MenuItem(
              new Messages(strings[1]), 
              strings[9], 
              new Runnable(){
                @Override
                public void run(){
                  node.collapse();
                }
              });
          menu.add(item);
          
          menu.add(new MenuSeparator());
          
        }
    
        // Everything from here through the enable toggle depends on this setting; when it is off,
        // only the title item is added.
        if(Settings2.PLATINE_DETECTION.isEnabled()){
        String title = strings[13];
          Runnable addNode = new Runnable(){
            @Override
            public void run(){
              ShapeDialog dialog = new ShapeDialog(node);
              dialog.show();
              Workspace.current().open(dialog, null);
            }
        };  
          
      item = new MenuItem(new Messages(title), null, addNode);
      menu.add(item);
      
      
          // A one-element list is built at menu time because this action passes a list to show,
          // while the group action below passes the node itself.
          final List<Shape> NODES = new ArrayList<Shape>();
          NODES.add(node);
          title = strings[7];
          String htmlDescription = strings[26];
          item = new MenuItem(
              new Messages(title), 
              htmlDescription, 
              new Runnable()
              {
                @Override
                public void run(){
                 host.getTarget().show(NODES);
                }
              }
              );
          item.setIcon(node.getIcon((byte) 2));
          menu.add(item);
          
        if(node.isGroup()){
           title = strings[24];
           htmlDescription = strings[22];
           item = new MenuItem(
               new Messages(title), 
               htmlDescription, 
               new Runnable()
               {
                 @Override
                 public void run(){
                  host.getTarget().show(node);
                 }
               }
               );
          item.setIcon(node.getIcon((byte) 2));
          menu.add(item);
          
        } //group
       
        menu.add(new MenuSeparator());
        
        addShortcutItems(menu);
    
      menu.add(new MenuSeparator());
      
      // Label choice: an unlocked node gets strings[10]; a locked node gets strings[29] when
      // tokens exist and strings[10] when they are null. The action inverts the state: a locked
      // node gets setEnabled(true), an unlocked one setEnabled(false).
      boolean disabled = node.isLocked();
      String desc;
      if(disabled){
        desc = strings[29];
        if(tokens == null)
          desc = strings[10];
      }else{
        desc = strings[10];
      }
  
  final String fLabel = desc;
      final boolean fDisabled = disabled;
      Runnable actor = 
          new Runnable(){
            @Override
            public void run(){
              node.setEnabled(!fDisabled, true);
            }};
      item = new MenuItem(new Messages(fLabel), null, actor);
      menu.add(item); 
        }else{
           addTitleItem(menu);
        }
      
    return menu;
   } 
  
  /**
   * Adds a single item made of a prefix plus the node's trimmed label, passing true to the item
   * constructor; nothing is added when the node is null or the label is empty.
   */
  private void addTitleItem(List<Match> menu){
    String lastChars = E;
    MenuItem item;
    if(node != null){
      if(!CollectionUtils.isEmpty(node.getLabel())){
            lastChars = node.getLabel().trim();
            String name = strings[28] + lastChars;
            item = new MenuItem(new Messages(name), true, strings[3], null);
            menu.add(item); 
          }
    }       
  }
  
/**
 * Adds one item per entry in Shape.entryNames, each assigning that entry's title as the node's
 * label when clicked. There is no node null check here, so this relies on itemsFor having checked
 * first.
 */
private void addShortcutItems(List<Match> menu){
     String label = E;
    MenuItem item;
      Selection[] tokens = MainToolBar.getTokens();
  final Shape fNode = node;
    String[] labels = Shape.entryNames;
    if(labels == null)
      return;
    for(String nodeLabel: labels){
          label = nodeLabel;
          // An entry equal to E is skipped only while toolbar tokens exist; otherwise it still
          // produces an item.
          if(label.equals(E) && tokens != null)
            continue;
          
          label = label.trim();
          final String fTitle = strings[12] + label;
          final Messages fName = new Messages(fTitle);
         
          String value = strings[14];
          boolean disabled = false;
          // Example: the entry " x " trims to "x"; if the node's label already equals the prefix
          // plus "x", the item is disabled and shows the alternate value text. An entry equal to E
          // is never disabled.
          if(fName.toString().equals(node.getLabel())){  
            Log.verbose.debug(strings[17], node.getLabel());
            if(!label.equals(E)){
              disabled = true;
              value = strings[18];
            }
          }
          
        
          item = new MenuItem(fName, disabled, value,
              new Runnable(){
            @Override
            public void run(){
              // fNode pins the node captured when the menu was built, and clicking reassigns the
              // label even when it is already the current one.
              fNode.assignLabel(fName.toString(), true);
            }
          });
          item.setIcon(node.getIcon((byte) 2));
          menu.add(item); 
  }
  }

  /**
   * Refocuses only when the event data holds a background task whose properties map this exact
   * node by identity; any missing link returns silently.
   */
  @Override
  public void onEnter(TaskEvent evt){
    BackgroundTask task = (BackgroundTask)evt.getData().get(strings[31]);
    if(task == null)
      return;
    
    PropertyMap m = task.getProperties();
    
    if(m == null)
      return;
    
    if((Shape)m.get(strings[2]) != node)
      return;
    
    host.focus(node);
  }
  
  @Override
  public void onExit(TaskEvent evt){
     // Uses different keys from onEnter and onHover for both the task and the shape, so exit
     // events must supply those keys to refocus.
     BackgroundTask task = (BackgroundTask)evt.getData().get(strings[16]);
    if(task == null)
      return;
    
    PropertyMap m = task.getProperties();
    
    if(m == null)
      return;
    
    if((Shape)m.get(strings[23]) != node)
      return;
    
    host.focus(node);
  }
  
  @Override
  public void onHover(TaskEvent evt){
         
    // Uses the same lookup as onEnter, so entering and hovering have the same effect.
    BackgroundTask task = (BackgroundTask)evt.getData().get(strings[31]);
    if(task == null)
      return;
    
    PropertyMap m = task.getProperties();
    
    if(m == null)
      return;
    
    if((Shape)m.get(strings[2]) != node)
      return;
    
    host.focus(node);
  }

  /**
   * Leave, press, release and drag events have no effect.
   */
  @Override
  public void onLeave(TaskEvent evt){
    
  }

  @Override
  public void onPress(TaskEvent evt){
    
  }
  
  @Override
  public void onRelease(TaskEvent evt){
 
  }
  @Override
  public void onDrag(TaskEvent evt){
  
  }
  
  /**
   * With no node, returns E rather than null; inside this method the parameter named strings hides
   * the static table.
   */
  @Override
  public Object callNode(String methodName, String... strings){
    if(node == null)
      return E;
    
    return node.call(methodName, strings);
    
  }

  /**
   * A Shape counts as equal only when it is this provider's node, by identity; any other object
   * falls back to Object's equals.
   */
  @Override
  public boolean equals(Object o){
    if(o instanceof Shape){
      if(node == (Shape)o){
        return true;
      }else{
        return false;
      }
    }
    return super.equals(o);
  }
  
  public MenuHost getHost(){
   return host;
  }

  public Shape getNode(){
    return node;
  }
  
    /**
     * Indexed texts, descriptions and property keys used throughout the class, assigned once by
     * the initializer below.
     */
    private static final String[] strings;
    
    // decodes the string table: two blocks of length-prefixed chunks, XOR-masked
    static {
        // Room for 32 entries; count advances by one per chunk read.
        String[] decoded = new String[32];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The char is used as its numeric code, 47, as the first chunk length; later lengths are
        // read from the char just before each chunk.
        char chunkLength = '/';
        int charIndex = -1;
        outer:
        while (true) {
            // The first block uses key 105, and the second block, set further down, uses 120.
            int key = 105;
            charIndex++;
            String chunk = data.substring(charIndex, charIndex + chunkLength);
            int block = -1;
            while (true) {
                char[] ch = chunk.toCharArray();
                int innerIndex = 0;
                do {
                    int mask;
                    // The mask repeats every seven positions, so positions 0 and 7 share mask 53;
                    // each char is XORed with key^mask, for example key 105 at position 1 gives
                    // 105^26 = 115.
                    switch (innerIndex % 7) {
                        case 0:
                            mask = 53;
                            break;
                        case 1:
                            mask = 26;
                            break;
                        case 2:
                            mask = 37;
                            break;
                        case 3:
                            mask = 52;
                            break;
                        case 4:
                            mask = 24;
                            break;
                        case 5:
                            mask = 55;
                            break;
                        default:
                            mask = 90;
                            break;
                    }
                    ch[innerIndex] = (char) (ch[innerIndex] ^ (key ^ mask));
                    innerIndex++;
                } while (innerIndex < ch.length);
                String value = new String(ch).intern();
                // block is -1 while the first data is read, so the default branch applies; when
                // that data runs out it switches to the second data, and block 0 then handles
                // every later chunk.
                switch (block) {
                    case 0:
                        decoded[count++] = value;
                        if ((charIndex += chunkLength) < dataLength) {
                            chunkLength = data.charAt(charIndex);
                            break;
                        }
                        // strings is assigned only after the second block has been read to its
                        // end.
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((charIndex += chunkLength) < dataLength) {
                            chunkLength = data.charAt(charIndex);
                            continue outer;
                        }
                        // Starts the second block: its first chunk length is 31, and charIndex is
                        // reset to -1 so the increment below lands on 0.
                        data = "";
                        dataLength = data.length();
                        chunkLength = '\u001f';
                        charIndex = -1;
                        break;
                }
                key = 120;
                charIndex++;
                chunk = data.substring(charIndex, charIndex + chunkLength);
                block = 0;
            }
        }
    }
}
