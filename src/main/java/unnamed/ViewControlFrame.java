/*
 * Builds a window of sliders and buttons that reposition a Holder's document and every descendant
 * holder's document. The constructor lays out nested MigLayout panels whose constraints and
 * captions come from the strings table filled by the static initializer. It creates one slider per
 * enabled, visible RowValues row plus an optional time slider, then resets them. The fields
 * offset, spin, lightPosition and the rotation, zoom, pan and tilt values hold view state shared
 * with the listeners that receive this frame. updateView composes a Transform from that state,
 * applies it to the holder's document and passes it down the tree through applyToChildren.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import geometry.Matrix4;
import geometry.Point32;
import geometry.Transform;
import geometry.Vector3;

import net.miginfocom.swing.MigLayout;

public class ViewControlFrame extends JFrame
{
  //Main panel
  private JPanel contentPanel, controlPanel, actionPanel;
  private JPanel sliderPanel, timePanel;
  
  /**
   * Set from controller.getController() in the constructor.
   */
  Project2 view;
  Holder scene;
  /**
   * Converted to global axes by the active Profile in updateView and passed as the first three
   * arguments of MatrixOps.compose; resetSliders zeroes it.
   */
  Vector3 offset = new Vector3();
  /**
   * Each is seeded with its slider's midpoint in createSlider when the row label matches the
   * corresponding strings entry.
   */
  double rotationX = 0, rotationY = 0, rotationZ = 0;
  Vector3 lightPosition = VectorMath.defaultVector();
  /**
   * Passed to compose right after the offset values; resetSliders sets it back to 0.
   */
  double spin = 0;
  double zoom = 0, pan = 0, tilt = 0;
  
  //Sliders
  private JSlider rotationXSlider, rotationYSlider, rotationZSlider;
  private JSlider zoomSlider, panSlider, tiltSlider;
  private JSlider timeSlider;
  
  /**
   * Captions, layout constraints and dialog text indexed by position; the static initializer below
   * fills all 33 slots once.
   */
  private static final String[] strings;
  
  //Decodes the string table
  static
  {
    // Entries are stored in order through count, and the array is published to strings only after
    // the last chunk of the second pass.
    String[] decoded = new String[33];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the first chunk; each later chunk length is read from the char just after the
    // previous chunk.
    char chunkLength = '\u0014';
    int index = -1;
    outer: while (true)
    {
      // The first pass uses this key; the second pass restarts at index -1 with key 111 and its
      // own first chunk length.
      int key = 107;
      index++;
      String chunk = packed.substring(index, index + chunkLength);
      int stage = -1;
      while (true)
      {
        char[] buffer = chunk.toCharArray();
        int length = buffer.length;
        int pos = 0;
        int limit = length;
        int keyValue = key;
        int decoding;
        // A chunk of zero or one char skips the XOR loop and is stored unchanged.
        if (length <= 1)
        {
          decoding = 0;
        }
        else
        {
          decoding = 1;
        }
        while (true)
        {
          if (decoding != 0)
          {
            if (limit <= pos)
            {
              String value = new String(buffer).intern();
              // stage is -1 for the whole first pass and 0 for the second, so default keeps
              // reading the first pass and case 0 ends the initializer.
              switch (stage)
              {
                case 0:
                  decoded[count++] = value;
                  if ((index += chunkLength) < packedLength)
                  {
                    chunkLength = packed.charAt(index);
                    break;
                  }
                  strings = decoded;
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((index += chunkLength) < packedLength)
                  {
                    chunkLength = packed.charAt(index);
                    continue outer;
                  }
                  // First pass finished: reload the reading state for the second pass.
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0017';
                  index = -1;
                  break;
              }
              key = 111;
              index++;
              chunk = packed.substring(index, index + chunkLength);
              stage = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int target = pos;
          while (true)
          {
            char current = buffer[target];
            int mask;
            // The mask repeats every 7 positions, so each char is XORed with keyValue ^ mask,
            // which varies with both the pass key and pos % 7.
            switch (pos % 7)
            {
              case 0:
                mask = 127;
                break;
              case 1:
                mask = 105;
                break;
              case 2:
                mask = 21;
                break;
              case 3:
                mask = 127;
                break;
              case 4:
                mask = 63;
                break;
              case 5:
                mask = 77;
                break;
              default:
                mask = 38;
                break;
            }
            buffer[target] = (char) (current ^ (keyValue ^ mask));
            pos++;
            // keyValue is 107 or 111, never zero, so each turn of this loop handles one char and
            // returns to the bounds check.
            if (keyValue != 0)
            {
              decoding = 1;
              break;
            }
            target = keyValue;
          }
        }
      }
    }
  }

  /**
   * Returns early, leaving the frame unbuilt, when parentScene or its document is null. Order
   * matters: sliders must exist before resetSliders runs, and the time slider is made only after
   * the initial transform map has been applied.
   */
  public ViewControlFrame(MainFrame2 controller, Holder parentScene)
  {
    if(parentScene == null) return;
    
    //Set up frame properties
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.setBounds(100, 100, 700, 300);
    this.setPreferredSize(new Dimension(700, 700));
    this.contentPanel = new JPanel();
    this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    this.setContentPane(contentPanel);
    this.contentPanel.setLayout(new MigLayout("",
    		strings[2],
    		strings[21]));
    this.setAlwaysOnTop(true);
    
    view = controller.getController();
    scene = parentScene;
    Document2 parentScene2 = scene.getDocument();
    if(parentScene2 == null) return;
    if(scene == null) return;
    
    //Main control panel
    this.controlPanel = new JPanel();
    this.controlPanel.setLayout(new MigLayout("",
        strings[19],
        strings[22]));
    contentPanel.add(controlPanel, strings[25]);
    
    //The actionPanel will hold buttons for various management tasks
    this.actionPanel = new JPanel();
    this.actionPanel.setLayout(new MigLayout("",
        strings[19],
        strings[15]));
    this.actionPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[7], TitledBorder.CENTER, TitledBorder.TOP, null, null));
    controlPanel.add(actionPanel, strings[3]);
    
    JLabel lblDescription = new JLabel(strings[27]);
    actionPanel.add(lblDescription, strings[28]);
    
    JLabel lblValue = new JLabel(parentScene2.getDescription());
    actionPanel.add(lblValue, strings[13]);
    
    JButton btnReset = new JButton(strings[24]);
    // Restores only this holder's document to its initial transform map through an identity
    // Transform, then dispatches it; slider positions stay where they are.
    btnReset.addActionListener(e -> {
      Transform parentT = new Transform();
      parentT.setIdentity();
      parentScene2.applyTransform(parentT, scene.getInitialTransformMap(), true, true, true);
      MainFrame2.dispatch(parentScene2);
    });
    actionPanel.add(btnReset, strings[6]);
    
    JButton btnResetAll = new JButton(strings[16]);
    // Recentres every slider and rebuilds the view from the initial map.
    btnResetAll.addActionListener(e -> resetSliders());
    actionPanel.add(btnResetAll, strings[0]);

    //The slider panel will hold slider controls
    this.sliderPanel = new JPanel();
    this.sliderPanel.setLayout(new MigLayout("",
        strings[19],
        strings[15]));
    this.sliderPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[9], TitledBorder.CENTER, TitledBorder.TOP, null, null));
    controlPanel.add(sliderPanel, strings[1]);
    
    RowValues rowRotX = scene.getSliderRows().rotateX;
    RowValues rowRotY = scene.getSliderRows().rotateY;
    RowValues rowRotZ = scene.getSliderRows().rotateZ;
    RowValues rowZoom = scene.getSliderRows().zoom;
    RowValues rowPan = scene.getSliderRows().pan;
    RowValues rowTilt = scene.getSliderRows().tilt;
    
    //Create sliders
    SliderCounter count = new SliderCounter(0);
    // Yields null for a disabled or hidden row, which resetSliders checks for.
    rotationXSlider = createSlider(rowRotX, count);
    rotationYSlider = createSlider(rowRotY, count);
    rotationZSlider = createSlider(rowRotZ, count);
    zoomSlider = createSlider(rowZoom, count);
    panSlider = createSlider(rowPan, count);
    tiltSlider = createSlider(rowTilt, count);
    
    //Create time slider
    timePanel = new JPanel();
    timePanel.setLayout(new MigLayout("",
        strings[19],
        strings[15]));
    timePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[17], TitledBorder.CENTER, TitledBorder.TOP, null, null));
    controlPanel.add(timePanel, strings[23]);
    // The scene is first put back to its initial transform map so the time slider starts from that
    // state.
    if(scene.getTimeline() != null) //If we have a time slider
    {
      PropertyMap map = scene.getInitialTransformMap();
      scene.applyTransformMap(map);
      timeSlider = createTimeSlider();
    }
    
    // initialize runs before updateTimeline, so the timeline update acts on an initialized scene.
    scene.initialize();
    if(scene.getTimeline() != null) //If we have a timeslider, update view accordingly
    {
      scene.updateTimeline();
    }
    
    // Runs last, once every slider and panel exists.
    resetSliders(); //Do default update on sliders
  }
  
  /**
   * Puts each existing slider at the integer midpoint of its range and the time slider at 0,
   * clears offset and spin, then rebuilds the view from the initial transform map. Example: a
   * range of -180..180 gives 0, and 0..5 gives 2 by integer division.
   */
  @Deprecated
  private void resetSliders()
  {
    offset.set(0, 0, 0);
    spin = 0;
    if(rotationXSlider != null) rotationXSlider.setValue((rotationXSlider.getMaximum()+rotationXSlider.getMinimum())/2);
    if(rotationYSlider != null) rotationYSlider.setValue((rotationYSlider.getMaximum()+rotationYSlider.getMinimum())/2);
    if(rotationZSlider != null) rotationZSlider.setValue((rotationZSlider.getMaximum()+rotationZSlider.getMinimum())/2);
    if(zoomSlider != null) zoomSlider.setValue((zoomSlider.getMaximum()+zoomSlider.getMinimum())/2);
    if(panSlider != null) panSlider.setValue((panSlider.getMaximum()+panSlider.getMinimum())/2);
    if(tiltSlider != null) tiltSlider.setValue((tiltSlider.getMaximum()+tiltSlider.getMinimum())/2);
    if(timeSlider != null) timeSlider.setValue(0);
    
    updateView(true, true);
  }
  
  /**
   * Adds a labelled slider measured in whole seconds from the scene's start time to its end time.
   * Example: times 95.5 s apart give a range of 0..95 with major ticks every 9. Its listener
   * receives this frame and the start time in milliseconds.
   */
  private JSlider createTimeSlider()
  {
    JSlider timeSlider = null;
    
    JLabel lblTime = new JLabel(strings[8]);
    timePanel.add(lblTime, strings[3]);
    long startMilli = scene.getStartTime().getTimeInMillis();
    
    long endMilli = scene.getEndTime().getTimeInMillis();
    // Integer division drops any fractional second.
    long seconds = (endMilli - startMilli)/1000; //seconds difference
    
    timeSlider = new JSlider(JSlider.HORIZONTAL, 0, (int) seconds, 0);
    timeSlider.addChangeListener(new TimeChangeListener(this, startMilli));
    timeSlider.setMajorTickSpacing((int) seconds / 10);
    timeSlider.setPaintTicks(true);
    timeSlider.setPaintLabels(true);
    timePanel.add(timeSlider, strings[14]);
    return timeSlider;
  }
  
  /**
   * Creates a slider only for a row that is enabled and visible; its bounds are the row's min and
   * max truncated to int, and it starts at their midpoint. The label and slider go on the grid row
   * given by the counter, and the matching view field is seeded with the same midpoint.
   */
  @Deprecated
  private JSlider createSlider(RowValues values, SliderCounter count)
  {
    JSlider out = null;
    if(values.enabled) //is enabled
    {
      if(values.visible)
      {
        JLabel label = new JLabel(values.label); //Create label from description
        sliderPanel.add(label, strings[12] + count.getValue() + strings[11]);
        // The cast applies to the sum before halving: min 0 and max 5.5 give 5, then 2.
        int def = (int) (values.min + values.max)/2; //Initial value of slider
        
        out = new JSlider(JSlider.HORIZONTAL, (int)values.min, (int)values.max, def);
        // The label text picks which view field gets the initial value; a label matching none of
        // these six leaves them all unchanged.
        if(values.label.equals(strings[10]))
        {
          rotationX = def;
        }
        if(values.label.equals(strings[18]))
        {
          rotationY = def;
        }
        if(values.label.equals(strings[4]))
        {
          rotationZ = def;
        }
        if(values.label.equals(strings[5]))
        {
          zoom = def;
        }
        if(values.label.equals(strings[29]))
        {
          pan = def;
        }
        if(values.label.equals(strings[32]))
        {
          tilt = def;
        }
        out.addChangeListener(new SliderChangeListener(this, def, values));
        out.setMajorTickSpacing((int) values.tickSpacing);
        out.setPaintTicks(true);
        out.setPaintLabels(true);
        sliderPanel.add(out, strings[20] + count.getValue() + strings[30]);
        // Advanced only after a slider is added, so hidden rows leave no gap.
        count.setValue(count.getValue()+1);
      }
    }
    return out;
  }
  
  
  /**
   * Composes a Transform from the global offset, spin, lightPosition, a zero translation and the
   * absolute global scale of (1,1,1), applies it to the holder's document, then propagates it to
   * the children. isTransform picks the base map: the holder's initial map if true, the document's
   * current property map if false. yes is forwarded to applyTransform and to every child.
   */
  @Deprecated
  void updateView(boolean yes, boolean isTransform)
  {
    Profile p = AppContext3.getInstance().getProfile();
    Vector3 globalRot = p.toGlobal(offset, true);
    Vector3 globalScale = p.toGlobal(new Vector3(1.0, 1.0, 1.0), true);
    // Each scale axis is made positive, so a profile that flips an axis still yields a positive
    // scale factor.
    globalScale.x = Math.abs(globalScale.x);
    globalScale.y = Math.abs(globalScale.y);
    globalScale.z = Math.abs(globalScale.z);
    Transform t = null;
    
    // Only the translation entries m03, m13 and m23 of this identity matrix are read, so the
    // translation passed to compose is zero.
    Matrix4 m = new Matrix4();
    m.setIdentity();
    
    t = MatrixOps.compose(globalRot.x, globalRot.y, globalRot.z, spin, lightPosition.x, lightPosition.y, lightPosition.z, m.m03, m.m13, m.m23, globalScale.x, globalScale.y, globalScale.z);

    Document2 parentScene = scene.getDocument();
    if(parentScene == null) return;
    PropertyMap parentTransformMap = null;
    if(isTransform)
    {
      parentTransformMap = scene.getInitialTransformMap();
    }
    else
    {
      parentTransformMap = parentScene.getPropertyMap();
    }
    parentScene.applyTransform(t, parentTransformMap, true, yes, true);
    
    // The document's transform computed from the chosen map; children receive it as currentT.
    Transform incrementT = new Transform(Holder.computeTransform(parentTransformMap, parentScene));
    applyToChildren(scene, t, incrementT, yes);
  }
  
  /**
   * Walks the holder tree depth first. For each child it multiplies a fresh identity by currentT,
   * deltaT and the inverse of currentT, in that order. It recurses with that product, then
   * multiplies in the child's own computed transform and sets the result on the child's document.
   * Returns at once when a holder has no children.
   */
  @Deprecated
  private void applyToChildren(Holder parent, Transform deltaT, Transform currentT, boolean yes)
  {
    AppState[] appState = ScheduleFrame.getSharedState();
    ArrayList<Holder> children = parent.getChildren();
    if(children == null || children.size() <= 0) return;

    BallTree b = parent.getDocument().getBallTree();
    Transform newT = new Transform();
    for(Iterator<Holder> it = children.iterator(); it.hasNext(); )
    {
      Holder next = it.next();
      ArrayList<ObjectState> states = next.getStates();
      // Only the first state of each child is consulted; an empty state list makes get(0) throw.
      ObjectState childState = states.get(0);
      boolean isOccluded = childState.isOccluded();
      Document2 nextScene = next.getDocument();
      if(isOccluded)
      {
        Point32 nextAnchor = nextScene.getBallTree().getAnchor();
        // An occluded child whose anchor lies farther than 0.1 from the parent's ball tree is
        // skipped only when there is no shared app state.
        if(b.distanceTo(nextAnchor.x, nextAnchor.y, nextAnchor.z) > 1e-1 && appState == null) continue;
        if(childState.isOccluded()) {
          // Otherwise the user is asked whether to clear the occluded flag; declining keeps the
          // flag, but the child is still transformed below.
          int warningCode = JOptionPane.showConfirmDialog(ViewControlFrame.this,
              strings[26], strings[31], JOptionPane.YES_NO_OPTION);
          if(warningCode == JOptionPane.YES_OPTION) {
            childState.setOccluded(false);
          }
        }
      }
      // newT is reused across iterations, so it is reset to identity for each child.
      newT.setIdentity();
      PropertyMap parentTransformMap = nextScene.getPropertyMap();
      Transform incrementT = new Transform(Holder.computeTransform(parentTransformMap, nextScene));

      newT.mul(currentT);
      newT.mul(deltaT);
      
      Transform oldT = new Transform(currentT);
      oldT.invert();
      if(oldT != null) {
        newT.mul(oldT);
      }
      
      // Recursion happens before incrementT is multiplied in, so grandchildren get the product
      // built so far and the same currentT, not the child's own transform.
      applyToChildren(next, newT, currentT, yes);
      
      newT.mul(incrementT);
      nextScene.setTransform(newT, parentTransformMap, yes, true);
    }

  }
}
