package unnamed;

import annotations.MaybeNull;
import annotations.NeverNull;
import geometry.Transform;

import java.awt.Color;
import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FilenameUtils;

public class MapDocument implements PropertyHolder {
   private static final String[] strings;
   public static final Set<String> sizeKeys;
   @NeverNull
   protected final Path file;
   @NeverNull
   private final FileRole loadOption;
   @NeverNull
   private final Map<Long, MarkerGroup> markers;
   public final ActionType drawn3dProperty;
   public final ActionType drawnProperty;
   public final ActionType drawnInMapProperty;
   public boolean hasLoaded;
   @MaybeNull
   public String title;
   @MaybeNull
   protected DataSet mapEntity;
   @MaybeNull
   private SharedFileEntry viewState;
   public LogContext settings;
   public long offset;
   @MaybeNull
   private DataSet activeLayer;
   public boolean dirty;
   private Transform handler;
   public boolean autosave;
   public byte[] previewData;
   public String description;
   public String note;
   @NeverNull
   public RenderSettings renderSettings;
   private boolean refreshPending;
   private ActionType[] properties;

   @NeverNull
   public String getDirectory() {
      return this.getPath() != null ? this.getPath().getParent().toString() : "";
   }

   public long getSize() {
      return this.getActiveLayer() != null ? this.getActiveLayer().getSize() : 0L;
   }

   @NeverNull
   public Path getPath() {
      return this.file;
   }

   public void setMapEntity(@MaybeNull DataSet entity) {
      this.mapEntity = entity;
   }

   @Deprecated
   public long getOffset() {
      return this.mapEntity == null ? 0L : this.mapEntity.getTimestamp();
   }

   @MaybeNull
   public DataSet getMapEntity() {
      return this.mapEntity;
   }

   public boolean attachLayer(@MaybeNull DataSet layer) {
      if (layer != null && this.activeLayer != layer) {
         this.activeLayer = layer;
         this.activeLayer.addListener(PropertyType.DRAWN_IN_3D, (observable, value) -> this.firePropertyChange(this.drawn3dProperty, this.getPropertyValue(this.drawn3dProperty)));
         this.activeLayer.addListener(PropertyType.DRAWN, (observable, value) -> this.firePropertyChange(this.drawnProperty, this.getPropertyValue(this.drawnProperty)));
         this.activeLayer.addListener(PropertyType.DRAWN_IN_MAP, (observable, value) -> this.firePropertyChange(this.drawnInMapProperty, this.getPropertyValue(this.drawnInMapProperty)));
         return true;
      } else {
         return false;
      }
   }

   public DataSet getActiveLayer() {
      return this.activeLayer;
   }

   public Document3 getActiveSettings() {
      return this.getActiveLayer() != null ? this.getActiveLayer().getDocument() : null;
   }

   public Transform getHandler() {
      return this.handler;
   }

   public void setHandler(Transform handler) {
      this.handler = handler;
   }

   @NeverNull
   public FileRole getRole() {
      return this.loadOption;
   }

   public void setOffsetFrom(@MaybeNull DocumentData data) {
      if (data != null) {
         this.setHandler(data.transformFor(this.getRole()));
      }

   }

   public void applySetting(String setting) {
      if (this.renderSettings == null) {
         this.renderSettings = new RenderSettings();
      } else {
         this.renderSettings.reset();
      }

      if (!TextUtils.isEmpty(setting)) {
         String expanded = setting;
         String upper = setting.trim().toUpperCase();
         if (upper.equals(strings[52])) {
            expanded = strings[41];
         } else if (upper.equals(strings[44])) {
            expanded = strings[35];
         } else if (upper.equals(strings[39]) || upper.equals(strings[64])) {
            expanded = strings[98];
         } else if (upper.equals(strings[86])) {
            expanded = strings[56];
         } else if (upper.equals(strings[5])) {
            expanded = strings[29];
         }

         String[] parts = expanded.split("");
         if (parts != null && parts.length != 0) {
            String negation = strings[50];
            int count = parts.length;

            for (int index = 0; index < count; ++index) {
               String part = parts[index].trim().toUpperCase();
               boolean enabled = true;
               if (part.startsWith(negation)) {
                  part = part.substring(negation.length());
                  enabled = false;
               }

               if (part.equals(strings[8])) {
                  this.renderSettings.setShowEdges(enabled);
               } else if (part.equals(strings[21])) {
                  this.renderSettings.setShowFaces(enabled);
               } else if (part.equals(strings[95])) {
                  this.renderSettings.setShowNormals(enabled);
               } else if (part.equals(strings[7])) {
                  this.renderSettings.setShowPoints(enabled);
               } else if (part.equals(strings[36])) {
                  this.renderSettings.setShowFaces(enabled);
                  this.renderSettings.setShowNormals(enabled);
                  this.renderSettings.setShowPoints(enabled);
               } else if (part.equals(strings[32])) {
                  this.renderSettings.setShowLabels(enabled);
               }
            }
         }

      }
   }

   @NeverNull
   public Map<Long, MarkerGroup> getMarkers() {
      return this.markers;
   }

   public void addMarkers(Map<Long, MarkerGroup> map) {
      this.markers.putAll(map);
   }

   public void mergeMarkers(Map<Long, MarkerGroup> map, boolean refresh) {
      this.addMarkers(map);
      if (refresh) {
         this.refreshMarkers();
      }

   }

   public MapDocument(@NeverNull Path path, @NeverNull FileRole role) {
      this.drawn3dProperty = ItemFactory.createEditable(FieldKind.BOOLEAN, strings[49], MapDocument::isDrawn3dEnabled, MapDocument::applyDrawn3d, (document) -> ItemState.ENABLED);
      this.drawnProperty = ItemFactory.createEditable(FieldKind.BOOLEAN, strings[102], MapDocument::isDrawnEnabled, MapDocument::applyDrawn, (document) -> ItemState.ENABLED);
      this.drawnInMapProperty = ItemFactory.createEditable(FieldKind.BOOLEAN, strings[53], MapDocument::isDrawnInMapEnabled, MapDocument::applyDrawnInMap, (document) -> ItemState.ENABLED);
      this.properties = new ActionType[]{ItemFactory.createReadOnly(FieldKind.STRING, strings[0], MapDocument::getFileName2), ItemFactory.createReadOnly(FieldKind.STRING, strings[91], MapDocument::getDirectory), ItemFactory.createReadOnly(FieldKind.INTEGER, strings[93], MapDocument::getSize)};
      this.activeLayer = null;
      this.dirty = false;
      this.settings = new LogContext();
      this.handler = null;
      this.autosave = false;
      this.previewData = null;
      this.refreshPending = false;
      this.markers = new HashMap<>();
      this.loadOption = Objects.requireNonNull(role);
      this.mapEntity = null;
      this.file = Objects.requireNonNull(path, strings[81]);
   }

   public boolean exportMap(Document3 document, DataSet target, boolean notify, boolean replace, @MaybeNull BackgroundTask task) {
      if (this.getPath() != null && document != null) {
         DocumentData data = document.getDocumentData();
         if (data == null) {
            return false;
         } else {
            Layer layer = document.getLayer();
            if (layer == null) {
               return false;
            } else {
               File source = this.getPath().toFile();
               if (!source.exists()) {
                  return false;
               } else {
                  Transform transform = this.getHandler();
                  Workspace workspace = Workspace.getInstance();
                  ImportedFile imported = new ImportedFile(workspace, source);
                  if (this.mapEntity == null) {
                     return false;
                  } else {
                     EntryHandle handle = this.mapEntity.getHandle();
                     if (handle == null) {
                        return false;
                     } else {
                        imported.setEntryHandle(handle);
                        imported.setInteractive(false);
                        imported.setQuiet(true);
                        imported.setMerge(false);
                        imported.setDocument(this);
                        imported.setReplace(replace);
                        imported.setRecenter(false);
                        imported.setVisibility(false, false, false);
                        imported.setShowProgress(false);
                        imported.setAutosave(this.autosave);
                        imported.setDirty(this.dirty);
                        imported.setRenderSettings(this.renderSettings);
                        imported.setTarget(target);
                        imported.setTask(task);
                        imported.setTransform(transform);
                        if (strings[84].equals(this.title)) {
                           imported.setForced(Boolean.TRUE);
                        }

                        DataSet result = null;

                        try {
                           result = imported.run();
                        } catch (ImportException e) {
                           Log.logger.error(strings[76] + source);
                        }

                        boolean loaded = false;
                        if (result != null) {
                           loaded = true;
                           long base = DocumentData.toSlot((long) (int) result.getTimestamp());
                           this.applyMarkers(result, base);
                        } else if (imported.getMessages() != null && workspace != null) {
                           String message = imported.getMessages().getText(ErrorLevel.ERROR.code());
                           if (message != null && !message.equals("")) {
                              JOptionPane.showMessageDialog(workspace.getFrame(), message);
                           }
                        }

                        if (loaded && notify) {
                           layer.notifyChange(ModificationType.STRUCTURE_MODIFIED, null, false, null);
                        }

                        return loaded;
                     }
                  }
               }
            }
         }
      } else {
         return false;
      }
   }

   public void refreshMarkers() {
      if (this.getActiveLayer() != null) {
         this.applyMarkers(this.getActiveLayer(), DocumentData.toSlot(this.offset));
      }
   }

   // Restores the stored marker state onto the data set, then onto its children
   private void applyMarkers(DataSet dataSet, long base) {
      if (!DocumentData.isReady(dataSet)) {
         return;
      }

      long slot = DocumentData.toSlot(dataSet.getTimestamp()) - base;
      MarkerGroup group = this.markers.get(slot);
      if (group != null) {
         Iterator iterator;
         CollectionItem item;
         if (dataSet.getEntries() != null) {
            if (group.drawn || group.drawnInMap || group.drawn3d) {
               iterator = dataSet.getEntries().iterator();

               while (iterator.hasNext()) {
                  item = (CollectionItem) iterator.next();
                  if (group.drawn) {
                     item.setDrawn(true, false);
                  }

                  if (group.drawnInMap) {
                     item.setDrawnInMap(true, false);
                  }

                  if (group.drawn3d) {
                     item.setDrawn3d(true, false);
                  }
               }
            }

            if (group.entries != null) {
               iterator = group.entries.iterator();

               while (iterator.hasNext()) {
                  MarkerEntry entry = (MarkerEntry) iterator.next();
                  int size = dataSet.getEntries().size();

                  for (int position = 0; position < size; ++position) {
                     item = dataSet.getEntries().get(position);

                     try {
                        boolean matches = false;
                        if (entry.index != -1 && entry.index == position) {
                           matches = true;
                        } else if (item.getLabel() != null && entry.name != null && item.getLabel().equals(entry.name)) {
                           matches = true;
                        }

                        if (matches) {
                           item.setDrawn(entry.drawn, false);
                           item.setDrawn3d(entry.drawn3d, false);
                           item.setDrawnInMap(entry.drawnInMap, false);
                           item.setLocked(entry.locked, false, false);
                           item.setHidden(entry.hidden, false, false);
                           item.setNote(entry.note);
                           break;
                        }
                     } catch (Exception e) {
                        String trace = Log.stackTrace(e);
                        Log.logger.error(strings[33] + trace);
                     }
                  }
               }
            }
         }

         if (group.color != null && !Palette.isDefault(group.color)) {
            dataSet.visit((Consumer<DataSet>) (each) -> {
               each.setColor(group.color);
            });
         }
      }

      dataSet.forEachChild((child) -> this.applyMarkers(child, base));
   }

   public boolean isSamePath(@NeverNull MapDocument other) {
      Path otherPath = other.getPath();
      Path ownPath = this.getPath();
      if (otherPath != null && ownPath != null) {
         otherPath = otherPath.normalize();
         ownPath = ownPath.normalize();
         return otherPath.equals(ownPath);
      } else {
         return false;
      }
   }

   @MaybeNull
   public static String mapFormat(String fileName) {
      String extension = FilenameUtils.getExtension(fileName).toLowerCase();
      if (extension.equals(strings[96])) {
         return strings[101];
      } else if (extension.equals(strings[51])) {
         return strings[20];
      } else if (extension.equals(strings[60])) {
         return strings[40];
      } else if (extension.equals(strings[42])) {
         return strings[58];
      } else if (extension.equals(strings[27])) {
         return strings[30];
      } else {
         return null;
      }
   }

   // Writes the document line and, if asked, its marker lines in the given format
   public void writeState(PrintWriter writer, String format, boolean withHeader, boolean withMarkers, int index) {
      EntryHandle handle = this.getActiveLayer() != null ? this.getActiveLayer().getHandle() : null;
      if (handle == null) {
         return;
      }

      if (format.equals(strings[45])) {
         if (withHeader) {
            StringBuilder line = new StringBuilder();
            line.append(strings[11] + this.getPath() + strings[14] + this.title + strings[100] + this.getOffset() + strings[100] + DocumentData.toSlot((long) (int) this.getActiveLayer().getTimestamp()) + strings[100] + (this.dirty ? 1 : 0) + strings[12] + (this.getHandler() != null ? 1 : 0));
            if (this.getHandler() != null) {
               String text = MatrixOps.formatTransform(this.getHandler());
               line.append(strings[100] + (text != null ? text : ""));
            }

            writer.println(line);
         }

         if (withMarkers) {
            handle.forEachDataSet((dataSet) -> {
               int drawn = dataSet.isDrawn() ? 1 : 0;
               int drawn3d = dataSet.isDrawn3d() ? 1 : 0;
               int drawnInMap = dataSet.isDrawnInMap() ? 1 : 0;
               long base = DocumentData.toSlot(this.offset);
               long slot = DocumentData.toSlot(dataSet.getTimestamp()) - base;
               Color color = dataSet.getColor();
               boolean recolored = dataSet.getParent() != null && dataSet.getParent().getColor().getRGB() != color.getRGB();
               if (drawn != 0 || drawn3d != 0 || drawnInMap != 0 || recolored) {
                  int red = dataSet.getColor().getRed();
                  int green = dataSet.getColor().getGreen();
                  int blue = dataSet.getColor().getBlue();
                  writer.println(strings[13] + index + " " + slot + " " + drawn + " " + drawn3d + " " + drawnInMap + " " + red + " " + green + " " + blue);
               }
            });
         }

         return;
      }

      if (withHeader) {
         Log.logger.info(strings[79] + this.getPath());
         StringBuilder line = new StringBuilder();
         line.append(strings[15] + this.getPath() + strings[100] + this.title + strings[100] + this.getOffset() + strings[100] + (this.dirty ? 1 : 0) + strings[85] + (this.getHandler() != null ? 1 : 0));
         if (this.getHandler() != null) {
            String text = MatrixOps.formatTransform(this.getHandler());
            line.append(strings[100] + (text != null ? text : ""));
         }

         writer.println(line);
      }

      if (withMarkers && index != -1) {
         handle.forEachDataSet((dataSet) -> {
            int drawn = dataSet.isDrawn() ? 1 : 0;
            int drawn3d = dataSet.isDrawn3d() ? 1 : 0;
            int drawnInMap = dataSet.isDrawnInMap() ? 1 : 0;
            long base = DocumentData.toSlot(this.offset);
            long slot = DocumentData.toSlot(dataSet.getTimestamp()) - base;
            Color color = dataSet.getColor();
            boolean recolored = dataSet.getParent() != null && dataSet.getParent().getColor().getRGB() != color.getRGB();
            if (drawn != 0 || drawn3d != 0 || drawnInMap != 0 || recolored) {
               int red = color.getRed();
               int green = color.getGreen();
               int blue = color.getBlue();
               writer.println(strings[61] + index + " " + slot + " " + drawn + " " + drawn3d + " " + drawnInMap + " " + red + " " + green + " " + blue);
            }

            CollectionItemCounter counter = new CollectionItemCounter(0);
            dataSet.forEachItem((item) -> {
               int itemDrawn = item.isDrawn() ? 1 : 0;
               int itemDrawn3d = item.isDrawn3d() ? 1 : 0;
               int itemDrawnInMap = item.isDrawnInMap() ? 1 : 0;
               int locked = item.isLocked() ? 1 : 0;
               int hidden = item.isHidden() ? 1 : 0;
               if (itemDrawn != drawn || itemDrawn3d != drawn3d || itemDrawnInMap != drawnInMap || locked == 1 || hidden == 1) {
                  String label = item.getLabel();
                  String text = strings[74] + index + strings[82] + slot + strings[89] + label + strings[89] + itemDrawn + strings[89] + itemDrawn3d + strings[89] + itemDrawnInMap;
                  text = text + strings[89] + locked + strings[89] + hidden;
                  boolean withDetails = item.isLocked() || item.isHidden();
                  if (withDetails && item.getDetails() != null) {
                     String details = item.getDetails().getText();
                     text = text + strings[89] + details;
                  } else {
                     text = text + strings[89];
                  }

                  int position = counter.next();
                  writer.println(text + strings[89] + position);
               }

               counter.advance();
            });
         });
      }

   }

   public void beginEditing() {
      EntryHandle handle = null;
      this.refreshPending = false;
      this.clearMarkers();
      if (this.getActiveLayer() != null) {
         handle = this.getActiveLayer().getHandle();
      }

      if (handle != null) {
         handle.forEachDataSet(this::captureMarkers);
         this.refreshPending = true;
      }
   }

   // Records the current visibility of a data set and of its differing items as markers
   private void captureMarkers(DataSet dataSet) {
      long base = DocumentData.toSlot(this.offset);
      long slot = DocumentData.toSlot(dataSet.getTimestamp()) - base;
      Color color = dataSet.getColor();
      boolean recolored = dataSet.getParent() != null && dataSet.getParent().getColor().getRGB() != color.getRGB();
      MarkerGroup[] holder = new MarkerGroup[1];
      holder[0] = null;
      if (dataSet.isDrawn() || dataSet.isDrawn3d() || dataSet.isDrawnInMap() || recolored) {
         MarkerGroup group = new MarkerGroup();
         group.id = slot;
         group.drawn = dataSet.isDrawn();
         group.drawn3d = dataSet.isDrawn3d();
         group.drawnInMap = dataSet.isDrawnInMap();
         group.color = new Color(color.getRGB());
         this.markers.put(group.id, group);
         holder[0] = group;
      }

      CollectionItemCounter counter = new CollectionItemCounter(0);
      dataSet.forEachItem((item) -> {
         if (item.isDrawn() != dataSet.isDrawn() || item.isDrawn3d() != dataSet.isDrawn3d() || item.isDrawnInMap() != dataSet.isDrawnInMap() || item.isLocked() || item.isHidden()) {
            MarkerGroup group = holder[0];
            if (group == null) {
               group = new MarkerGroup();
               group.id = slot;
               group.drawn = dataSet.isDrawn();
               group.drawn3d = dataSet.isDrawn3d();
               group.drawnInMap = dataSet.isDrawnInMap();
               group.color = new Color(color.getRGB());
               this.markers.put(group.id, group);
               holder[0] = group;
            }

            MarkerEntry entry = new MarkerEntry();
            entry.id = slot;
            entry.index = counter.next();
            entry.name = item.getName();
            entry.drawn = item.isDrawn();
            entry.drawn3d = item.isDrawn3d();
            entry.drawnInMap = item.isDrawnInMap();
            entry.locked = item.isLocked();
            entry.hidden = item.isHidden();
            entry.key = item.getKey();
            entry.sourceName = item.getName();
            entry.note = item.getDetails() != null ? item.getDetails().getText() : null;
            if (group.entries == null) {
               group.entries = new ArrayList<>();
            }

            group.entries.add(entry);
         }

         counter.advance();
      });
   }

   public void reset() {
      this.activeLayer = null;
      this.previewData = null;
      if (this.markers != null) {
         this.markers.clear();
      }

   }

   public void clearMarkers() {
      this.markers.clear();
   }

   private static MarkerGroup parseMarker(String line) {
      String[] halves = line.split(strings[63]);
      String tag = halves[0].trim();
      if (strings[43].equals(tag)) {
         String[] values = halves[1].trim().split(" ");
         int id = Integer.parseInt(values[1].trim());
         int drawn = Integer.parseInt(values[2].trim());
         int drawn3d = Integer.parseInt(values[3].trim());
         int drawnInMap = Integer.parseInt(values[4].trim());
         int red = Integer.parseInt(values[5].trim());
         int green = Integer.parseInt(values[6].trim());
         int blue = Integer.parseInt(values[7].trim());
         MarkerGroup group = new MarkerGroup();
         group.id = id;
         group.drawn = drawn == 1;
         group.drawn3d = drawn3d == 1;
         group.drawnInMap = drawnInMap == 1;
         group.color = new Color(red, green, blue);
         return group;
      } else {
         return null;
      }
   }

   public void addMarker(MarkerGroup group) {
      this.markers.put(group.id, group);
   }

   public static MarkerGroup parseMarkerLine(String line, String format, List<MapDocument> documents) {
      String text = null;
      if (!TextUtils.isEmpty(line) && line.contains(strings[63])) {
         String[] halves = line.split(strings[63]);
         text = halves[0].trim();
         if (strings[99].equals(text)) {
            String[] values = halves[1].trim().split(" ");
            text = values[0].trim();
            int position = Integer.parseInt(text);
            MapDocument document = position >= 0 && position < documents.size() ? documents.get(position) : null;
            if (document == null) {
               return null;
            } else {
               MarkerGroup group = parseMarker(line);
               if (group == null) {
                  return null;
               } else {
                  document.addMarker(group);
                  return group;
               }
            }
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   private static MarkerEntry parseEntry(String line, String format) {
      if (!TextUtils.isEmpty(line) && line.contains(strings[88])) {
         String[] halves = line.split(strings[63]);
         String tag = halves[0].trim();
         if (strings[23].equals(tag)) {
            String body = halves[1].trim();
            if (format.trim().toLowerCase().equals(strings[71])) {
               return null;
            }

            try {
               String[] values = body.split(strings[89]);
               MarkerEntry entry = new MarkerEntry();
               entry.id = Integer.parseInt(values[1].trim());
               entry.name = values[2].trim();
               entry.drawn = Integer.parseInt(values[3].trim()) == 1;
               entry.drawn3d = Integer.parseInt(values[4].trim()) == 1;
               entry.drawnInMap = Integer.parseInt(values[5].trim()) == 1;
               if (values.length <= 6) {
                  return entry;
               } else {
                  entry.locked = Integer.parseInt(values[6].trim()) == 1;
                  entry.hidden = Integer.parseInt(values[7].trim()) == 1;
                  entry.note = values[8].trim();
                  if (values.length > 9) {
                     entry.index = Integer.parseInt(values[9].trim());
                  }

                  return entry;
               }
            } catch (NumberFormatException e) {
               Log.logger.error(strings[19]);
               Log.logger.error(Log.stackTrace(e));
               return null;
            }
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   public void addEntry(MarkerEntry entry) {
      MarkerGroup group = this.markers.get(entry.id);
      if (group == null) {
         group = new MarkerGroup();
         group.id = entry.id;
         group.drawn = false;
         group.drawn3d = false;
         group.drawnInMap = false;
         group.color = null;
         this.markers.put(group.id, group);
      }

      if (group.entries == null) {
         group.entries = new ArrayList<>();
      }

      group.entries.add(entry);
   }

   public static MarkerEntry parseEntryLine(String line, String format, List<MapDocument> documents) {
      String[] halves = line.split(strings[63]);
      String text = halves[0].trim();
      if (strings[78].equals(text)) {
         text = halves[1].trim();
         text = text.split(strings[89])[0].trim();
         int position = Integer.parseInt(text);
         MapDocument document = position >= 0 && position < documents.size() ? documents.get(position) : null;
         if (document == null) {
            return null;
         } else {
            MarkerEntry entry = parseEntry(line, format);
            if (entry == null) {
               return null;
            } else {
               document.addEntry(entry);
               return entry;
            }
         }
      } else {
         return null;
      }
   }

   @Override
   public Stream<ActionType> getProperties() {
      return Stream.of(this.properties);
   }

   @Override
   public String getTypeName() {
      return this.getKind();
   }

   public String getKind() {
      return strings[94];
   }

   public String getFileName2() {
      return this.getActiveLayer() != null ? this.getActiveLayer().getName() : (this.getPath() != null ? this.getPath().getFileName().toString() : null);
   }

   @Override
   public Object getAttribute(String name, String... args) {
      String key = name;
      switch (name.hashCode()) {
      case -1521972450:
         if (!key.equals(strings[22])) {
            return "";
         }

         return this.getSetting(strings[28]);
      case -1480039529:
         if (!key.equals(strings[62])) {
            return "";
         }
         break;
      case -1407102957:
         if (!key.equals(strings[24])) {
            return "";
         }

         return this.description;
      case -1299867273:
         if (!key.equals(strings[1])) {
            return "";
         }

         return this.getFileName2();
      case -1268779017:
         if (!key.equals(strings[59])) {
            return "";
         }

         return this.title;
      case -867683742:
         if (!key.equals(strings[17])) {
            return "";
         }

         return this.autosave;
      case -734768633:
         if (!key.equals(strings[80])) {
            return "";
         }

         return this.getPath() == null ? "" : this.getPath().toFile().getAbsolutePath();
      case -602415628:
         if (!key.equals(strings[77])) {
            return "";
         }

         return this.getSetting(strings[83]);
      case -266666762:
         if (!key.equals(strings[38])) {
            return "";
         }

         return this.getFileName2();
      case -75308287:
         if (!key.equals(strings[9])) {
            return "";
         }

         return this.getFileName2();
      case 3373707:
         if (!key.equals(strings[92])) {
            return "";
         }

         return this.getFileName2();
      case 3480550:
         if (!key.equals(strings[69])) {
            return "";
         }
         break;
      case 3575610:
         if (!key.equals(strings[48])) {
            return "";
         }

         return this.getKind();
      case 72476948:
         if (!key.equals(strings[2])) {
            return "";
         }

         return this.note;
      case 113195633:
         if (!key.equals(strings[67])) {
            return "";
         }

         return this.getModeTextX();
      case 224519530:
         if (!key.equals(strings[46])) {
            return "";
         }

         return this.getTypeName();
      case 812306622:
         if (!key.equals(strings[55])) {
            return "";
         }

         return this.getSetting(strings[26]);
      case 1439445781:
         if (!key.equals(strings[90])) {
            return "";
         }

         return this.loadOption == FileRole.AutoloadFiles;
      case 1755181491:
         if (!key.equals(strings[75])) {
            return "";
         }

         return this.getModeTextW();
      case 1851975359:
         if (!key.equals(strings[47])) {
            return "";
         }

         return this.getModeTextV();
      case 2141219670:
         if (!key.equals(strings[57])) {
            return "";
         }

         if (args.length > 0) {
            return this.getSetting(args[0]);
         }

         return this.getKind();
      default:
         return "";
      }

      if (args.length > 0) {
         return this.evaluate(args);
      }

      return "";
   }

   public String getSetting(String key) {
      return this.settings == null ? "" : this.settings.getString(key);
   }

   public Object getSettingValue(String key) {
      return this.settings == null ? "" : this.settings.getValue(key);
   }

   public String getModeTextV() {
      return this.getActiveLayer() != null && this.getActiveLayer().isDrawn3d() ? strings[3] : strings[6];
   }

   public String getModeTextW() {
      return this.getActiveLayer() != null && this.getActiveLayer().isDrawnInMap() ? strings[103] : strings[37];
   }

   public String getModeTextX() {
      return this.getActiveLayer() != null && this.getActiveLayer().isDrawn() ? strings[3] : strings[6];
   }

   @Override
   public Collection<Match> getMenuItems(MenuRequest request) {
      ArrayList items = new ArrayList<>();
      if (this.activeLayer != null) {
         MenuBuilder.addPrimaryItems((List) items, (ImportOptions) this.activeLayer);
         MenuBuilder.addSecondaryItems((List) items, (ImportOptions) this.activeLayer);
         MenuBuilder.addTertiaryItems(items, this.activeLayer);
         this.addRemoveItem(items, this.getActiveSettings());
         MenuBuilder.addQuaternaryItems(items, this.activeLayer);
         this.addExportItem(items, this.getActiveSettings());
      }

      return items;
   }

   private void addExportItem(List<Match> items, Document3 document) {
      if (!Workspace.getInstance().isEditable()) {
         return;
      }

      Messages label = new Messages(strings[72]);
      Runnable action = () -> {
         JFrame frame = Workspace.getInstance().getFrame();
         int answer = JOptionPane.showConfirmDialog(frame, Messages.format(strings[16]), strings[34], 2);
         if (answer != 2) {
            NodeOptions options = Workspace.getInstance().getConsole().createOptions(Messages.format(strings[54]), 0);
            options.setTitle(label.toString());
            document.getNotifier().execute(this, options);
            options.show();
         }
      };
      items.add(new ActionItem(label, false, strings[87], action));
   }

   public void addRemoveItem(@NeverNull List<Match> items, @NeverNull Document3 document) {
      Messages label = new Messages(strings[4]);
      this.activeLayer.refresh();
      Runnable action = () -> {
         this.sendNotification(document, label);
      };
      items.add(new ActionItem(label, false, strings[31], action));
   }

   private void sendNotification(Document3 document, Messages label) {
      ConsoleOutput console = Workspace.getInstance().getConsole();
      NodeOptions options = console.createOptions(new Object[]{Messages.format(strings[73]), 0});
      options.begin();
      options.setTitle(label.toString());
      options.setDescription(Messages.format(strings[97], this.activeLayer.getName()));
      boolean succeeded = document.getNotifier().tryExecute(this, options);
      String key;
      if (succeeded) {
         key = strings[65];
      } else {
         key = strings[66];
      }

      options.setDescription(Messages.format(key));
      options.show();
   }

   private boolean applyDrawn3d(Boolean value) {
      if (this.getActiveLayer() != null) {
         this.getActiveLayer().setDrawn3d(value, true);
      }

      return true;
   }

   private Boolean isDrawn3dEnabled() {
      return this.getActiveLayer() != null && this.getActiveLayer().isDrawn3d();
   }

   private Boolean isDrawnEnabled() {
      return this.getActiveLayer() != null && this.getActiveLayer().isDrawn();
   }

   private boolean applyDrawn(Boolean value) {
      if (this.getActiveLayer() != null) {
         this.getActiveLayer().setDrawn(value, true);
      }

      return true;
   }

   private Boolean isDrawnInMapEnabled() {
      return this.getActiveLayer() != null && this.getActiveLayer().isDrawnInMap();
   }

   private boolean applyDrawnInMap(Boolean value) {
      if (this.getActiveLayer() != null) {
         this.getActiveLayer().setDrawnInMap(value, true);
      }

      return true;
   }

   @Override
   public Object getPropertyValue(ActionType property) {
      if (property instanceof PropertyKey && property == PropertyKey.TYPE_MS) {
         return Messages.format(strings[70]);
      } else {
         return PropertyHolder.super.getPropertyValue(property);
      }
   }

   @Override
   public String toString() {
      return strings[25] + this.loadOption + strings[18] + this.file;
   }

   public void setViewState(@MaybeNull SharedFileEntry entry) {
      this.viewState = entry;
   }

   @MaybeNull
   public SharedFileEntry getViewState() {
      return this.viewState;
   }

   public SharedFileEntry ensureViewState() {
      if (this.viewState == null) {
         this.viewState = new SharedFileEntry(this);
         FileTablePanel table = Workspace.getInstance().getFileTable();
         if (table != null) {
            table.addEntry(this.viewState);
         }
      }

      return this.viewState;
   }

   // Decodes the string table
   static {
      String[] table = new String[104];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\u0004';
      int position = -1;
      int key = 32;
      boolean secondPart = false;

      while (true) {
         ++position;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            switch (index % 7) {
            case 0:
               mask = 95;
               break;
            case 1:
               mask = 8;
               break;
            case 2:
               mask = 69;
               break;
            case 3:
               mask = 87;
               break;
            case 4:
               mask = 59;
               break;
            case 5:
               mask = 1;
               break;
            default:
               mask = 106;
            }

            chars[index] = (char) (chars[index] ^ (key ^ mask));
            ++index;
         } while (index < chars.length);

         table[count++] = new String(chars).intern();
         if ((position += chunkLength) < dataLength) {
            chunkLength = data.charAt(position);
         } else if (!secondPart) {
            data = "";
            dataLength = "".length();
            chunkLength = '\r';
            position = -1;
            key = 102;
            secondPart = true;
         } else {
            break;
         }
      }

      strings = table;
      sizeKeys = Set.of(FileType.MSZ.getCode().value(), FileType.VSZ.getCode().value());
   }
}
