/*
 * Walks a CAD model's scene graph and, for each part, sends its polygonal or B-rep representation
 * to the output sink with the accumulated transform and the resolved appearance. Enter/leave
 * callbacks and Apply push and pop frames on an element stack that mirrors the current tree path;
 * the color lookups read this stack. Parallel stacks hold composed transforms, one property map
 * per visited element, and material entries. Subclasses react to named assemblies through
 * beginAssembly and pushAppearance. The transform stack must hold a base transform before any
 * instance or part is visited, because both read it with peek.
 */
package unnamed;

import cadex.ModelData_Appearance;
import cadex.ModelData_Assembly;
import cadex.ModelData_BRepRepresentation;
import cadex.ModelData_Instance;
import cadex.ModelData_Model;
import cadex.ModelData_Part;
import cadex.ModelData_PolyRepresentation;
import cadex.ModelData_PropertyTable;
import cadex.ModelData_Representation;
import cadex.ModelData_RepresentationMask;
import cadex.ModelData_SceneGraphElement;
import cadex.ModelData_Texture;
import cadex.ModelData_TextureSet;
import cadex.ModelData_Transformation;

import annotations.Nullable;

import java.awt.Color;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Абстракция общей логики обхода сцены
 */
public abstract class AbstractSceneVisitor extends ModelData_Model.VoidElementVisitor {
    private static final boolean traceEnabled = false;

    /**
     * Passed to every Assembly built in createAppearance and used to pick the synchronization
     * lock.
     */
    private SceneContext sceneContext;
    /**
     * Name of the most recently applied part; appended to assemblyPath on each assembly entry and
     * used as the fallback in buildName.
     */
    protected String currentPartName;
    /**
     * Set only when readProperties meets an instance, and kept until the next instance, so
     * buildName sees the latest instance visited anywhere earlier.
     */
    private String instanceName;

    /**
     * ArrayDeque push adds at the head and iteration starts there, so loops over this deque go
     * from the innermost element outward.
     */
    private final Deque<ModelTreeItem> elementStack = new ArrayDeque<>(500);

    /**
     * Returns the color of the nearest assembly frame that has one, else the palette default; e.g.
     * with Part(no color), Assembly(red), Assembly(blue) from the top, the result is red.
     */
    Color findAssemblyColor() {
        for (ModelTreeItem frame : elementStack) {
            if (frame.type() == ElementKind.ASSEMBLY && frame.color() != null) {
                return frame.color();
            }
        }

        return Palette.DEFAULT_COLOR;
    }

    /**
     * Looks only at frames above the nearest assembly: Part, Instance(green), Assembly(red) gives
     * green, while Part, Assembly(red) gives null, so an assembly color is never reported as
     * local.
     */
    Color findLocalColor() {
        for (ModelTreeItem frame : elementStack) {
            if (frame.type() == ElementKind.ASSEMBLY) {
                return null;
            } else if (frame.color() != null) {
                return frame.color();
            }
        }

        return null;
    }

    /**
     * Each pop must meet the kind pushed by the matching enter call; a mismatch throws with the
     * kind actually found appended to the message.
     */
    public void popAssembly() {
        ModelTreeItem frame = elementStack.pop();
        if (frame == null) {
            throw new IllegalStateException(strings[0]);
        }
        if (frame.type() != ElementKind.ASSEMBLY) {
            throw new IllegalStateException(strings[10] + frame.type().name());
        }
    }

    public void popInstance() {
        ModelTreeItem frame = elementStack.pop();
        if (frame == null) {
            throw new IllegalStateException(strings[1]);
        }
        if (frame.type() != ElementKind.INSTANCE) {
            throw new IllegalStateException(strings[13] + frame.type().name());
        }
    }

    public void popPart() {
        ModelTreeItem frame = elementStack.pop();
        if (frame == null) {
            throw new IllegalStateException(strings[8]);
        }
        if (frame.type() != ElementKind.PART) {
            throw new IllegalStateException(strings[12] + frame.type().name());
        }
    }

    /**
     * Accepts both representation kinds because Apply pushes whichever one it outputs.
     */
    public void popRepresentation() {
        ModelTreeItem frame = elementStack.pop();
        if (frame == null) {
            throw new IllegalStateException(strings[11]);
        }
        if (frame.type() != ElementKind.POLYREP && frame.type() != ElementKind.BREP) {
            throw new IllegalStateException(strings[15] + frame.type().name());
        }
    }

    public void pushAssembly(ModelData_Assembly object) {
        elementStack.push(new ModelTreeItem(object));
    }

    public void pushInstance(ModelData_Instance object) {
        elementStack.push(new ModelTreeItem(object));
    }

    public void pushPart(ModelData_Part object) {
        elementStack.push(new ModelTreeItem(object));
    }

    public void pushRepresentation(ModelData_Representation object) {
        elementStack.push(new ModelTreeItem(object));
    }

    /**
     * Сопоставить свойства и имя
     */
    protected void applyProperties(CollectionItem item, int partIndex) {
        // цвет
        if (item.getColor() == null) {
            // Only an item without a color gets one, and only a local color, so a color from an
            // enclosing assembly is not copied here.
            item.setColor(findLocalColor(), false, false);
        }

        Date now = new Date();
        item.setCreated(now);
        item.setUpdated(now, false);
        item.finish();
        // Consumes the map pushed by the latest readProperties; an empty stack just means no
        // properties are copied.
        PropertyMap properties = propertyStack.isEmpty() ? null : propertyStack.pop();

        if (properties != null) {
            for (Map.Entry<String, Object> entry : properties.entries()) {
                item.setProperty(entry.getKey(), entry.getValue(), false);
            }
        }

        // Checked after the properties are copied, so buildName is used only when the item is
        // still unnamed at that point.
        if (CollectionUtils.isEmpty(item.getName())) {
            item.setName(buildName(partIndex), false);
        }

        AppearanceEntry material = peekMaterial();
        if (material == null) {
            // With no material entry on top, the item keeps no data set id and an error is logged.
            Log.labelText.error(strings[6]);
        } else {
            item.setDataSetId(material.getKey().getId());
        }
    }

    /**
     * descendingIterator walks from the outermost frame to the innermost, so the text lists the
     * tree path root first, one frame per line.
     */
    private String describeStack() {
        StringBuilder builder = new StringBuilder();

        int depth = 0;

        Iterator<ModelTreeItem> iterator = elementStack.descendingIterator();
        while (iterator.hasNext()) {
            ModelTreeItem frame = iterator.next();
            builder.append("".repeat(depth++));
            frame.appendTo(builder);
            builder.append("\n");
        }

        return builder.toString();
    }

    public final Path getAppearancePath(ModelData_Appearance appearance) {
        // Paths are recorded by TextureCollector during resolveAppearance; an appearance never
        // resolved with a texture gives null.
        return appearancePaths.get(appearance);
    }

    protected Object getLock() {
        // createAppearance synchronizes on this object, which is derived from the scene context
        // and this visitor.
        return CollectionUtils.lockFor(sceneContext, this);
    }

    protected abstract boolean shouldProcess();

    protected abstract void beginAssembly(String assemblyName, Color color);

    protected abstract void pushAppearance(AppearanceEntry entry);


    protected Assembly createAppearance(String materialName, Color color) {
        synchronized (getLock()) {
            Date now = new Date();
            // Takes the property map of the element just read, so this must follow the
            // readProperties call for that element.
            PropertyMap properties = propertyStack.isEmpty() ? null : propertyStack.pop();

            Assembly assembly = new Assembly(sceneContext);
            assembly.setName(materialName, false);
            assembly.setCreated(now);
            assembly.setUpdated(now);

            if (properties != null) {
                for (Map.Entry<String, Object> entry : properties.entries()) {
                    assembly.setProperty(entry.getKey(), entry.getValue(), false);
                }
            }

            assembly.setColor(color);
            // The new assembly is handed to the subclass through pushAppearance before it is
            // returned.
            pushAppearance(new AppearanceEntry(assembly));
            return assembly;
        }
    }

    final protected Map<ModelData_Appearance, Path> appearancePaths = new HashMap<>();
    /**
     * Holds exactly one entry per readProperties call, null when the element has no property
     * table, so pops stay aligned with visits.
     */
    final protected Stack<PropertyMap> propertyStack = new Stack<>();

    protected final OutputSink outputSink;
    protected String getOutputDir() {
        return outputSink.getOutputDir();
    }

    protected String getOutputName() {
        return outputSink.getOutputName();
    }

    /**
     * Entries are only appended in the shown code: one per assembly entered, holding the part name
     * current at that moment.
     */
    public final List<String> assemblyPath = new ArrayList<>();
    protected PropertyMap currentProperties;

    /**
     * Incremented on instance and part entry and decremented on leave; its value is handed to
     * PropertyReader.
     */
    protected final TraversalState traversalState = new TraversalState(0);
    /**
     * Pre-incremented in Apply, so the first part gets index 1.
     */
    private int partCount = 0;

    public List<String> partNames = new ArrayList<>();

    /**
     * Текущий моделирующий контекст в методах VisitEnter
     */
    protected final Stack<ModelData_Transformation> transformStack;

    protected final Stack<AppearanceEntry> materialStack;

    protected AbstractSceneVisitor(OutputSink outputSink, SceneContext sceneContext) {
        this.transformStack = new Stack<>();
        this.materialStack = new Stack<>();
        currentPartName = "";
        this.outputSink = outputSink;
        this.sceneContext = sceneContext;
    }

    protected final ModelData_Transformation currentTransform() {
        // java.util.Stack.peek throws EmptyStackException when no transform has been pushed.
        return transformStack.peek();
    }

    protected void readProperties(ModelData_SceneGraphElement object) {
        ModelData_PropertyTable propertyTable = object.Properties();
        PropertyMap properties = null;

        if (propertyTable != null) {
            PropertyReader pv = new PropertyReader(traversalState.depth);
            propertyTable.Accept(pv);
            properties = pv.getProperties();

            // When the partial-attribute option equals strings[7], each key is trimmed and cut to
            // the text after its last dot, e.g. "a.b.Color" becomes "Color".
            if (strings[7].equals(Config.get(MergeMode.SEARCH_PARTIAL_ATTRIBUTE.name()))) {
                final PropertyMap newProperties = new PropertyMap();

                if (properties != null) {
                    properties.forEach((k, value) -> {
                        String key = k.toString().trim();
                        int index = key.lastIndexOf('.');
                        if (index != -1) {
                            key = key.substring(index + 1);
                        }

                        newProperties.put(key, value);
                    });

                    properties = newProperties;
                }
            }
        }

        // Pushed even when null, so each visited element adds exactly one entry.
        propertyStack.push(properties);

        String name = object.Name().toString();

        if (object.TypeId() == ASSEMBLY_TYPE_ID) {

        } else if (object.TypeId() == INSTANCE_TYPE_ID) {
            // Only instances record their name; the assembly and part branches do nothing.
            instanceName = name;
        } else if (object.TypeId() == PART_TYPE_ID) {

        }
    }

    @Override
    public boolean VisitEnter(ModelData_Instance object) {
        ++traversalState.depth;

        pushInstance(object);
        readProperties(object);

        // Default-constructed transform stands in when the instance carries none.
        ModelData_Transformation transform = new ModelData_Transformation();
        if (object.HasTransformation()) {
            transform = object.Transformation();
        }

        // Composed as parent multiplied by local, so a child's placement is expressed in its
        // parent's space; VisitLeave pops it.
        transform = currentTransform().Multiplied(transform);
        transformStack.push(transform);

        return true;
    }

    @Override
    public void VisitLeave(ModelData_Instance object) {
        // Undoes VisitEnter in reverse order: transform, frame, then depth.
        transformStack.pop();
        popInstance();
        traversalState.depth--;
    }

    @Override
    public boolean VisitEnter(ModelData_Assembly assembly) {
        readProperties(assembly);
        String name = assembly.Name().toString();
        // The frame is pushed before beginAssembly so findAssemblyColor also sees this assembly's
        // own frame.
        assemblyPath.add(currentPartName);
        pushAssembly(assembly);

        // VisitLeave applies the same name test, so each beginAssembly is paired with one
        // popMaterial.
        if (hasName(name)) {
            beginAssembly(name, findAssemblyColor());
        }

        return true;
    }

    @Override
    public void VisitLeave(ModelData_Assembly assembly) {
        String name = assembly.Name().toString();

        if (hasName(name)) {
            ModelTreeItem top = elementStack.peek();
            if (top != null) {
                // The material is popped only when the top frame is this assembly; otherwise the
                // mismatch is logged and the material stack is left as is.
                if (top.matchesAssembly(assembly)) {
                    popMaterial();
                } else {
                    Log.labelText.error(() -> CollectionUtils.format(strings[5], name, top.name()));
                }
            }
        }

        // The frame is popped whether or not the assembly had a usable name.
        popAssembly();
    }

    @Nullable
    public final ModelData_Appearance resolveAppearance(ModelData_SceneGraphElement entity) {
        ModelData_Appearance appearance = entity.Appearance();
        if (appearance == null) {
            return null;
        }

        ModelData_TextureSet textureSet = appearance.TextureSet();
        if (textureSet == null) {
            // Appearances without a texture set are returned unchanged.
            return appearance;
        }

        int numTextures = 0;

        ModelData_TextureSet.TextureIterator it = new ModelData_TextureSet.TextureIterator(textureSet);
        for (; it.HasNext(); ++numTextures) {
            ModelData_Texture texture = it.Next();

            Log.labelText.debug(strings[4] + texture.Name());
            try {
                // Each texture is visited so its path lands in appearancePaths; a failure on one
                // texture is logged and the loop goes on to the next.
                texture.Accept(new TextureCollector(appearance, appearancePaths));
            } catch (Exception e) {
                Log.labelText.error(strings[2]);
                Log.labelText.error(Log.stackTrace(e));
            }
        }

        // More than one texture only logs an error; the appearance is still returned.
        if (numTextures > 1) {
            Log.labelText.error(strings[3]);
        }

        return appearance;
    }

    public void Apply(ModelData_Part part) {
        pushPart(part);

        // The sink gets the new part index before anything from this part is added.
        outputSink.setPartIndex(++partCount);

        ++traversalState.depth;

        readProperties(part);

        currentPartName = part.Name().toString();
        partNames.add(currentPartName);

        if (strings[14].equals(currentPartName)) {
            Debug.breakpoint();
        }

        // Transform of the innermost enclosing instance, or the base transform when the part sits
        // directly under it.
        ModelData_Transformation transform = currentTransform();

        ModelData_PolyRepresentation polyRepresentation =
            part.PolyRepresentation(ModelData_RepresentationMask.ModelData_RM_Any);

        ModelData_BRepRepresentation brepRepresentation = part.BRepRepresentation();

        // The polygonal representation wins over B-rep; only one is sent, and a part with neither
        // sends nothing yet still counts.
        if (polyRepresentation != null) {
            pushRepresentation(polyRepresentation);
            outputSink.add(polyRepresentation, transform, resolveAppearance(part));
            popRepresentation();
        } else if (brepRepresentation != null) {
            pushRepresentation(brepRepresentation);
            outputSink.add(brepRepresentation, transform, resolveAppearance(part));
            popRepresentation();
        }

        // The property map pushed for this part stays on propertyStack for a later consumer.
        --traversalState.depth;

        popPart();
    }

    /**
     * Type ids are cached once in the static initializer so readProperties can compare elements by
     * integer id.
     */
    static final int ASSEMBLY_TYPE_ID;
    static final int INSTANCE_TYPE_ID;
    static final int PART_TYPE_ID;
    /**
     * Message and name table indexed throughout: exception and log texts, the config value at
     * index 7, the excluded assembly name at index 9 and a part name at index 14.
     */
    private static final String[] strings;

    static {
        // Строки хранятся в двух зашифрованных блоках: длина первого фрагмента задана отдельно,
        // каждый следующий фрагмент предваряется символом со своей длиной
        String[] decoded = new String[16];
        int count = 0;
        String[] blocks = {"", ""};
        int[] firstLengths = {'\u0012', '7'};
        int[] keys = {31, 77};
        int[] mask = {38, 30, 60, 53, 88, 71, 107};

        for (int block = 0; block < blocks.length; block++) {
            String data = blocks[block];
            int length = data.length();
            int chunkLength = firstLengths[block];
            int offset = -1;
            while (true) {
                offset++;
                char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
                int index = 0;
                do {
                    chars[index] = (char) (chars[index] ^ (keys[block] ^ mask[index % 7]));
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                offset += chunkLength;
                if (offset >= length) {
                    break;
                }
                chunkLength = data.charAt(offset);
            }
        }
        strings = decoded;

        ASSEMBLY_TYPE_ID = ModelData_Assembly.GetTypeId();
        INSTANCE_TYPE_ID = ModelData_Instance.GetTypeId();
        PART_TYPE_ID = ModelData_Part.GetTypeId();
    }

    /**
     * Empty names and the name held at strings[9] count as unnamed, so such assemblies trigger
     * neither beginAssembly nor popMaterial.
     */
    private boolean hasName(String name) {
        if (CollectionUtils.isEmpty(name)) {
            return false;
        }

        if (strings[9].equals(name)) {
            return false;
        }

        return true;
    }

    protected void popMaterial() {
        // java.util.Stack throws EmptyStackException here if no material was pushed.
        materialStack.pop();
    }

    protected AppearanceEntry peekMaterial() {
        return materialStack.peek();
    }

    protected final String buildName(int partIndex) {
        // Suffix is the index only for values of 1 or more; 0 or negative gives none.
        String partSuffix = partIndex < 1 ? "" : "" + partIndex;

        // E.g. instance "Bolt" with index 3 gives "Bolt3"; without an instance name the part name
        // is returned with no suffix.
        if (CollectionUtils.hasText(instanceName)) {
            // если был instance, то добавляем к его имени номер детали
            return instanceName + partSuffix;
        }

        // просто деталь
        return currentPartName;
    }
}
