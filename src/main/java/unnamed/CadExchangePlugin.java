package unnamed;

import cadex.Collada_Reader;
import cadex.DXF_Reader;
import cadex.FBX_Reader;
import cadex.IFC_Reader;
import cadex.Para_Reader;
import cadex.SLD_Reader;
import cadex.STEP_Reader;
import cadex.STL_Reader;
import cadex.VRML_Reader;

import runtime.Arguments;

import annotations.Nullable;
import annotations.Exported;

import java.io.File;
import java.io.IOException;
import java.util.List;

@ScanPaths(paths = {"lib/CADExchange/", "Plugin_STEP/lib_64bits/CADExchange"})
@Exported
public class CadExchangePlugin implements ImportPlugin {
    public static final ExactNameMatcher[] stepFormats; // Formats for STEP
    public static final ExactNameMatcher[] ifcFormats; // Formats for IFC
    public static final ExactNameMatcher[] stlFormats; // Formats for STL
    public static final ExactNameMatcher[] vrmlFormats; // Formats for VRML
    public static final ExactNameMatcher[] colladaFormats; // Formats for COLLADA
    public static final ExactNameMatcher[] paraFormats; // Formats for Parasolid
    public static final ExactNameMatcher[] sldFormats; // Formats for SolidWorks
    public static final ExactNameMatcher[] fbxFormats; // Formats for FBX
    public static final ExactNameMatcher[] dxfFormats; // Formats for DXF

    // The reader plugins are created lazily by registerReaders
    private static StepPlugin stepPlugin;
    private static IfcPlugin ifcPlugin;
    private static FbxPlugin fbxPlugin;
    private static DxfPlugin dxfPlugin;
    private static StlPlugin stlPlugin;
    private static VrmlPlugin vrmlPlugin;
    private static ColladaPlugin colladaPlugin;
    private static ParaPlugin paraPlugin;
    private static SldPlugin sldPlugin;

    static boolean sdkAvailable; // True when initialization succeeded

    static ClassLoader pluginClassLoader;

    private static final String[] STRINGS;

    static {
        // Unpacks the length-prefixed string table, which is stored in two batches
        final String[] decoded = new String[31];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int segmentLength = '\u0006';
        int key = 14;
        boolean lastBatch = false;
        int position = -1;
        while (true) {
            position++;
            final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 119;
                        break;
                    case 1:
                        mask = 17;
                        break;
                    case 2:
                        mask = 2;
                        break;
                    case 3:
                        mask = 94;
                        break;
                    case 4:
                        mask = 11;
                        break;
                    case 5:
                        mask = 57;
                        break;
                    default:
                        mask = 55;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            if (lastBatch) {
                break;
            }
            packed = "";
            packedLength = "".length();
            segmentLength = ')';
            position = -1;
            key = 106;
            lastBatch = true;
        }
        STRINGS = decoded;
        stepFormats = new ExactNameMatcher[] { FileMatchers.STEP, FileMatchers.STEP_ALT };
        ifcFormats = new ExactNameMatcher[] { FileMatchers.IFC };
        stlFormats = new ExactNameMatcher[] { FileMatchers.STL };
        vrmlFormats = new ExactNameMatcher[] { FileMatchers.VRML };
        colladaFormats = new ExactNameMatcher[] { FileMatchers.COLLADA };
        paraFormats = new ExactNameMatcher[] { FileMatchers.PARASOLID, FileMatchers.PARASOLID_ALT };
        sldFormats = new ExactNameMatcher[] { FileMatchers.SOLIDWORKS, FileMatchers.SOLIDWORKS_ALT };
        fbxFormats = new ExactNameMatcher[] { FileMatchers.FBX };
        dxfFormats = new ExactNameMatcher[] { FileMatchers.DXF };
    }

    /**
     * Loads a data set from the file, using the given class loader as context class loader if it is set.
     * 
     * @param file the file to load
     * @param classloader the context class loader to use, or null
     * @return the loaded data set, or null if loading failed
     */
    private static DataSet loadPlugin(final ImportedFile file, ClassLoader classloader) {
        final File srcFile = file.getFile();
        DataSet ds = null;
        final ClassLoader oldClassLoader = Thread.currentThread().getContextClassLoader();
        boolean ccl = false;

        final String pluginName = file.getFormat().getName();
        try {
            if (classloader != null) {
                Thread.currentThread().setContextClassLoader(classloader);
                ccl=true;
            }

            ds = ModelImporter.loadModel(file);

            Log.logger.info(pluginName + STRINGS[24] + srcFile);
            Log.logger.info(pluginName + STRINGS[17] + ds);

        } catch (final Throwable e) {
            Log.logger.error(pluginName + STRINGS[26] + srcFile);
            Log.logger.error(Log.format(e));
        } finally {
            if(ccl)
            {
                Thread.currentThread().setContextClassLoader(oldClassLoader);
            }
        }

        return ds;
    }

    /**
     * Constructs a new plugin.
     */
    @Exported
    public CadExchangePlugin() {};

    @Override
    public boolean initialize(@Nullable final Workspace w, @Nullable final PluginScanner scanner) {
        try {
            sdkAvailable = ModelImporter.loadNativeLibraries() && ModelImporter.activateLicense();

            Log.logger.info(STRINGS[2]);
        } catch (final Throwable e) {
            Log.logger.error(STRINGS[23]);
            Log.logger.error(Log.format(e));
        }

        // only do this if everything is ok
        if (!sdkAvailable) {
            Log.logger.error(STRINGS[8]);
            return false;
        } else {
            try {
                return registerReaders();
            } catch (final Throwable t) {
                Log.logger.error(STRINGS[29]);
                return false;
            }

        }
    }

    @Override
    public boolean accepts(final File input) {
    	return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public VersionRange getInterfaceVersion() {
        return new VersionRange(0,1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public VersionRange getVersion() {
        return new VersionRange(1, 4, 2, 0);
    }

    /**
     * Prints two messages and waits for input.
     * @param args  command-line arguments
     */
    public static void main(final String[] args) {
        System.out.println(STRINGS[18]);
        System.out.println(STRINGS[19]);

        try {
            System.in.read();
        } catch (final IOException e) {
            Log.logger.debug(Log.format(e));
        }
    }

    public static boolean registerReaders() {
        final String[] arguments = Arguments.current();

        if (stepPlugin == null) {
            Log.logger.info(STRINGS[1]);
            stepPlugin = new StepPlugin();
            FileGroup.GROUP.add(stepPlugin);

            OutputSink.register(STRINGS[4], STEP_Reader.class);
            OutputSink.register(STRINGS[5], STEP_Reader.class);

        }

        if (ifcPlugin == null) {
            Log.logger.info(STRINGS[15]);
            ifcPlugin = new IfcPlugin();
            FileGroup.GROUP.add(ifcPlugin);

            OutputSink.register(STRINGS[20], IFC_Reader.class);
        }

        if (stlPlugin == null) {
            Log.logger.info(STRINGS[25]);
            stlPlugin = new StlPlugin();
            FileGroup.GROUP.add(stlPlugin);

            OutputSink.register(STRINGS[22], STL_Reader.class);
        }

        if (vrmlPlugin == null) {
            Log.logger.info(STRINGS[9]);
            vrmlPlugin = new VrmlPlugin();
            FileGroup.GROUP.add(vrmlPlugin);

            OutputSink.register(STRINGS[11], VRML_Reader.class);
        }

        if (colladaPlugin == null) {
            Log.logger.info(STRINGS[21]);
            colladaPlugin = new ColladaPlugin();
            FileGroup.GROUP.add(colladaPlugin);

            OutputSink.register(STRINGS[6], Collada_Reader.class);
        }

        if (paraPlugin == null) {
            Log.logger.info(STRINGS[14]);
            paraPlugin = new ParaPlugin();
            FileGroup.GROUP.add(paraPlugin);

            OutputSink.register(STRINGS[3], Para_Reader.class);
            OutputSink.register(STRINGS[30], Para_Reader.class);
        }

        if (sldPlugin == null) {
            Log.logger.info(STRINGS[16]);
            sldPlugin = new SldPlugin();
            FileGroup.GROUP.add(sldPlugin);

            OutputSink.register(STRINGS[0], SLD_Reader.class);
            OutputSink.register(STRINGS[28], SLD_Reader.class);
        }

        if (fbxPlugin == null) {
            Log.logger.info(STRINGS[7]);
            fbxPlugin = new FbxPlugin();
            FileGroup.GROUP.add(fbxPlugin);

            OutputSink.register(STRINGS[27], FBX_Reader.class);
        }

        if (dxfPlugin == null) {
            Log.logger.info(STRINGS[13]);
            dxfPlugin = new DxfPlugin();
            FileGroup.GROUP.add(dxfPlugin);

            OutputSink.register(STRINGS[12], DXF_Reader.class);
        }

        Log.logger.info(STRINGS[10]);
        if(arguments == null)
        {
        	CounterStore.set(new int[1]);
        }
        return true;
	}

    @Override
    public boolean isEnabled() {
        return sdkAvailable;
    }

    @Override
    public void setClassLoader(final ClassLoader classLoader) {
        pluginClassLoader = classLoader;
    }

	@Override
	public void collect(Object object, List<Match> list) {
	}
}
