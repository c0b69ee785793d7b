package unnamed;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jogamp.vecmath.Tuple3f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import geometry.Matrix4;
import geometry.Point32;
import geometry.Transform;

public class ConfigStrings {

    private static final String[] strings2;

    private static final Locale defaultLocale;

    private static final int defaultPrecision = 5;

    public static final Messages headingC;
    public static final Messages headingD;
    public static final Messages headingE;
    public static final Messages headingF;
    public static final Messages headingG;
    public static final Messages headingH;
    public static final Messages headingI;
    public static final Messages headingJ;
    public static final Messages headingK;
    public static final Messages headingL;
    public static final Messages headingM;
    public static final Messages headingN;
    public static final Messages headingO;
    public static final Messages headingP;
    public static final Messages headingQ;
    public static final Messages headingR;
    public static final Messages headingS;
    public static final Messages headingT;
    public static final Messages headingU;

    public static final String sourceName;
    public static final String prefixText;

    public static final String labelText;
    public static final String FeatureMatch;

    public static final String keyText;

    public static final String emptyText = "";

    /** The CAD SDK's core library (its folder is lib/CADExchange/). */
    public static final NativeLibrary nativeLibrary = new NativeLibrary("CADExchange");

    public static final String emptySuffix = "";

    public static final String emptyPrefix = "";

    public static final String alwaysOnTopButton = "\n";

    public static final String endLine;

    public static final String lineSeparator;

    public static final String strings = "\t";

    public static final String dataRoot;

    // Decodes the string table.
    static {
        String[] data = new String[134];

        int count = 0;
        String text = "";
        int limit = "".length();
        char key = '\u0003';
        int i = -1;
        int base = 57;
        boolean secondPart = false;

        while (true) {
            String raw = text.substring(++i, i + key);
            char[] buf = raw.toCharArray();
            int p = 0;
            do {
                int mask;
                switch (p % 7) {
                    case 0:
                        mask = 18;
                        break;
                    case 1:
                        mask = 92;
                        break;
                    case 2:
                        mask = 17;
                        break;
                    case 3:
                        mask = 127;
                        break;
                    case 4:
                        mask = 16;
                        break;
                    case 5:
                        mask = 56;
                        break;
                    default:
                        mask = 59;
                        break;
                }
                buf[p] = (char) (buf[p] ^ (base ^ mask));
                ++p;
            } while (p < buf.length);
            data[count++] = new String(buf).intern();
            if ((i += key) < limit) {
                key = text.charAt(i);
                continue;
            }
            if (secondPart) {
                break;
            }
            text = "";
            limit = "".length();
            key = '\u0003';
            i = -1;
            base = 62;
            secondPart = true;
        }

        strings2 = data;
        dataRoot = strings2[108];
        sourceName = strings2[101];
        prefixText = strings2[29];
        keyText = strings2[48];
        endLine = strings2[116];
        FeatureMatch = strings2[115];
        labelText = strings2[118];
        defaultLocale = Locale.FRENCH;
        headingC = new Messages(strings2[10]);
        headingD = new Messages(strings2[104]);
        headingE = new Messages(strings2[111]);
        headingF = new Messages(strings2[65]);
        headingG = new Messages(strings2[124]);
        headingH = new Messages(strings2[113]);
        headingI = new Messages(strings2[45]);
        headingJ = new Messages(strings2[2]);
        headingK = new Messages(strings2[55]);
        headingL = new Messages(strings2[89]);
        headingM = new Messages(strings2[3]);
        headingN = new Messages(strings2[53]);
        headingO = new Messages(strings2[44]);
        headingP = new Messages(strings2[63]);
        headingQ = new Messages(strings2[12]);
        headingR = new Messages(strings2[47]);
        headingS = new Messages(strings2[62]);
        headingT = new Messages(strings2[74]);
        headingU = new Messages(strings2[13]);
        lineSeparator = System.lineSeparator();
    }

    public static final ExactNameMatcher columnI = new ExactNameMatcher(strings2[122]);

    public static final ExactNameMatcher columnJ = new ExactNameMatcher(strings2[0]);

    public static final ExactNameMatcher TextureCollector = new ExactNameMatcher(strings2[37]);
    public static final ExactNameMatcher columnL = new ExactNameMatcher(strings2[30]);
    public static final ExactNameMatcher columnM = new ExactNameMatcher(strings2[66]);

    public static final ExactNameMatcher columnN = new ExactNameMatcher(strings2[7]);
    public static final ExactNameMatcher columnO = new ExactNameMatcher(strings2[132]);
    public static final ExactNameMatcher columnP = new ExactNameMatcher(strings2[9]);

    public static final ExactNameMatcher columnQ = new ExactNameMatcher(strings2[97]);
    public static final ExactNameMatcher columnR = new ExactNameMatcher(strings2[100]);

    public static final ExactNameMatcher columnS = new ExactNameMatcher(strings2[96]);
    public static final ExactNameMatcher columnT = new ExactNameMatcher(strings2[69]);

    public static final ExactNameMatcher columnU = new ExactNameMatcher(strings2[54]);
    public static final ExactNameMatcher columnV = new ExactNameMatcher(strings2[25]);
    public static final ExactNameMatcher columnW = new ExactNameMatcher(strings2[119]);
    public static final ExactNameMatcher columnX = new ExactNameMatcher(strings2[17]);
    public static final ExactNameMatcher columnY = new ExactNameMatcher(strings2[20]);
    public static final ExactNameMatcher columnZ = new ExactNameMatcher(strings2[5]);

    public static final ExactNameMatcher columnAa = new ExactNameMatcher(strings2[91]);
    public static final ExactNameMatcher columnAb = new ExactNameMatcher(strings2[26]);
    public static final ExactNameMatcher columnAc = new ExactNameMatcher(strings2[61]);
    public static final ExactNameMatcher ComponentResizer = new ExactNameMatcher(strings2[56]);
    public static final ExactNameMatcher columnAe = new ExactNameMatcher(strings2[81]);
    public static final ExactNameMatcher columnAf = new ExactNameMatcher(strings2[64]);
    public static final ExactNameMatcher columnAg = new ExactNameMatcher(strings2[85]);
    public static final ExactNameMatcher columnAh = new ExactNameMatcher(strings2[27]);
    public static final ExactNameMatcher columnAi = new ExactNameMatcher(strings2[109]);
    public static final ExactNameMatcher columnAj = new ExactNameMatcher(strings2[11]);
    public static final ExactNameMatcher columnAk = new ExactNameMatcher(strings2[102]);

    public static final ExactNameMatcher FieldFocusListener = new ExactNameMatcher(strings2[14]);
    public static final ExactNameMatcher columnAm = new ExactNameMatcher(strings2[112]);
    public static final ExactNameMatcher FocusSaver = new ExactNameMatcher(strings2[51]);
    public static final ExactNameMatcher columnAo = new ExactNameMatcher(strings2[83]);
    public static final ExactNameMatcher columnAp = new ExactNameMatcher(strings2[24]);
    public static final ExactNameMatcher columnAq = new ExactNameMatcher(strings2[31]);
    public static final ExactNameMatcher PathKeyListener = new ExactNameMatcher(strings2[38]);
    public static final ExactNameMatcher columnAs = new ExactNameMatcher(strings2[8]);
    public static final ExactNameMatcher columnAt = new ExactNameMatcher(strings2[114]);
    public static final ExactNameMatcher columnAu = new ExactNameMatcher(strings2[125]);
    public static final ExactNameMatcher columnAv = new ExactNameMatcher(strings2[22]);
    public static final ExactNameMatcher columnAw = new ExactNameMatcher(strings2[43]);
    public static final ExactNameMatcher activeColumn = (FlagsHolder.isSet() ? columnAv : columnAw);

    public static final DataSource[] categories = new DataSource[]{DataSource.DEFAULT};

    private ConfigStrings() {
    }

    public static boolean writeXmlTree(File file, ImportOptions import_options, Transform transform) {
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document document = dBuilder.newDocument();
            Element rootElement = document.createElement(strings2[79]);
            document.appendChild(rootElement);
            if (import_options instanceof DataSet) {
                ((DataSet) import_options).forEachChild(child -> {
                    Element childElement = document.createElement(child.getName());
                    rootElement.appendChild(childElement);
                });
            }
            Iterator<CollectionItem> iterator = DataSet.collectItems(import_options).iterator();
            while (iterator.hasNext()) {
                CollectionItem child = iterator.next();
                Element childElementx = document.createElement(child.getTypeKey());
                rootElement.appendChild(childElementx);
            }

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(strings2[127], strings2[34]);
            transformer.setOutputProperty(strings2[23], emptySuffix);
            transformer.transform(new DOMSource(document), new StreamResult(file));
            return true;
        } catch (ParserConfigurationException | TransformerException e) {
            Log.LOGGER.debug(Log.stackTrace(e));
            return false;
        }
    }

    private static Charset charset() {
        return Charset.forName(strings2[110]);
    }

    public static BufferedWriter newWriter(Path path) throws IOException {
        File file = toFile(path);
        Charset charset = charset();
        return new BufferedWriter(new FileWriter(file, charset));
    }

    private static File toFile(Path path) {
        return (columnJ.toPath(path, true)).toFile();
    }

    public static BufferedReader newReader(Path path) throws IOException {
        File file = toFile(path);
        Charset charset = charset();
        return new BufferedReader(new FileReader(file, charset));
    }

    public static List<String> readLines(Path path) throws IOException {
        Charset charset = charset();
        return Files.readAllLines(path, charset);
    }

    public static boolean writeAll(Path path, Map<String, List<CollectionItem>> items_by_type) {
        for (Map.Entry<String, List<CollectionItem>> entry : items_by_type.entrySet()) {
            String key = entry.getKey();
            List<CollectionItem> items = entry.getValue();
            Log.LOGGER.info(strings2[131], key);
            if (!MapPropertyWriter.writeFile(path, key, items, ImportOptions2.DEFAULT)) {
                Log.LOGGER.error(strings2[35], key);
                return false;
            }
        }
        return true;
    }

    public static void putFormatted(ActionType key, Object value, Map<ActionType, String> data) {
        String formatted = format(value, defaultLocale, defaultPrecision);
        data.put(key, formatted);
    }

    public static String format(Object value, Locale loc, int precision) {
        if (value == null) return null;
        String val;
        if (value instanceof UnitConverter) {
            UnitConverter<?> quantity = (UnitConverter<?>) value;
            val = formatQuantity(quantity, loc, precision);
        } else if (value instanceof Color) {
            Color color = (Color) value;
            val = Digits.toText(color);
        } else if (value instanceof Number) {
            Number number = (Number) value;
            if (Digits.isInteger(number)) {
                val = number.toString();
            } else
                val = EnumValue.format(number, precision, 1, loc);
        } else if (value instanceof LinkOpener) {
            LinkOpener displayable = (LinkOpener) value;
            val = displayable.toString();
        } else if (value instanceof String) {
            String string = (String) value;
            return string;
        } else if (value instanceof Boolean || value instanceof Path || value.getClass().isEnum()) {
            return value.toString();
        } else {
            Log.LOGGER.error(strings2[40], value);
            val = value.toString();
        }
        return CollectionUtils.sanitize(val);
    }

    private static String formatQuantity(UnitConverter<?> quantity, Locale loc, int precision) {
        switch (quantity.getType()) {
            case LENGTH:
                return quantity.to(LengthUnit.METRE).format(precision, loc);
            case ANGLE:
                return quantity.to(AngleUnit.RADIAN).format(precision, loc);
            case TIME:
                return quantity.to(TimeUnit.SECONDS).format(precision, loc);
            case SURFACE:
                return quantity.to(AreaUnit.METRE2).format(precision, loc);
            case VOLUME:
                return quantity.to(Unit.METRE3).format(precision, loc);
            default:
                return quantity.format(precision, loc);
        }
    }

    public static Map<String, List<CollectionItem>> groupItemsByType(ImportOptions import_options) {
        return groupByType(DataSet.collectItems(import_options));
    }

    public static Map<String, List<CollectionItem>> groupByType(List<CollectionItem> items) {
        Map<String, List<CollectionItem>> groups = new HashMap<>();
        if (items != null) {
            for (CollectionItem item : items) {
                String type = item.getTypeKey();
                List<CollectionItem> group = groups.get(type);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(type, group);
                }
                group.add(item);
            }
        }
        return groups;
    }

    public static boolean skipWrite(File file, ImportOptions import_options, Transform transform) {
        return false;
    }

    public static boolean isSupported(DataSource data_source) {
        return FileType.MSZ.equals(data_source) || FileType.VSZ.equals(data_source);
    }

    public static boolean isSupportedMode(Descriptor descriptor) {
        return FileType.MSZ.matches(descriptor) || FileType.MSZ2.matches(descriptor) || FileType.VSZ.matches(descriptor);
    }

    public static boolean writeReport(File file, ImportOptions import_options, ArrayList<Color> colors, Transform transform) {
        List<String> lines = new ArrayList<>();
        Workspace workspace = Workspace.getInstance();
        String name = workspace.getAppName();
        String version = workspace.getAppVersion();
        lines.add(strings2[52] + name + strings2[129] + version + emptySuffix);

        lines.add(emptySuffix);
        lines.add((new SimpleDateFormat(strings2[46])).format(new Date()));
        lines.add(strings2[75]);
        lines.add(strings2[78]);
        lines.add(strings2[18]);
        lines.add(strings2[133]);
        lines.add(strings2[32]);
        lines.add(emptyPrefix + import_options.getName());

        import_options.appendReport(lines, 0, import_options, colors, transform);
        lines.add(strings2[71]);
        lines.add(strings2[58]);
        lines.add(emptySuffix);
        String report = String.join("\n", lines);
        try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {
            out.write(report);
            return true;
        } catch (IOException e) {
            String exception = Log.stackTrace(e);
            Log.LOGGER.error(strings2[126] + exception);
            return false;
        }
    }

    public static boolean writeDefaultReport(File file, ImportOptions import_options, Transform transform) {
        ArrayList<Color> colors = new ArrayList<>(64);
        colors.add(null);
        return writeReport(file, import_options, colors, transform);
    }

    public static String formatName(String name, int index, ImportOptions import_options, boolean initialize_children) {
        String prefix = emptyPrefix;
        String short_name = CollectionUtils.isBlank(name) ? CollectionItem.defaultName(index) : name;
        short_name = CollectionUtils.normalize(short_name);
        prefix += short_name;
        if (initialize_children && import_options instanceof DataSet) {
            DataSet set = (DataSet) import_options;
            prefix = set.namePrefix(import_options, initialize_children) + prefix;
        }
        return prefix.replaceAll(" ", emptyPrefix);
    }

    public static String stripNewlines(String str) {
        return str != null ? CollectionUtils.normalize(str.replace("\n", emptySuffix)) : emptySuffix;
    }

    public static String formatScaled(double value, Transform transform) {
        double scale = transform != null ? transform.getScale() : 1.0;
        double scaled = scale * value;

        double valueInMillimeters = scaled * 1000.0;
        return String.format(Locale.US, strings2[15], valueInMillimeters) + strings2[88];
    }

    public static String formatPoint(Point32 point, Profile measurement_profile, Transform transform, String suffix) {
        point = new Point32(point);
        point = Coords.transform(point, transform);
        float x = (float) point.x * 1000.0F;
        float y = (float) point.y * 1000.0F;
        float z = (float) point.z * 1000.0F;

        String valueX = String.format(Locale.US, strings2[67], x);
        String valueY = String.format(Locale.US, strings2[67], y);
        String valueZ = String.format(Locale.US, strings2[67], z);
        String indices = CollectionUtils.isBlank(suffix) ? "" : strings2[82] + suffix;

        return strings2[72] + valueX
                + strings2[90] + valueY
                + strings2[92] + valueZ
                + strings2[121]
                + indices;
    }

    public static String formatMatrix(Matrix4 m, Transform transform, Profile measurement_profile) {
        Transform to_object_coords = MatrixOps.compose(new Object[]{transform, m});
        Transform c_mat = MatrixOps.multiply(new Transform[]{measurement_profile.getTransform(false), to_object_coords});

        return Coords.format(new Matrix4(c_mat), true, false);
    }

    public static String formatDouble(double d) {
        d = VectorMath.convert(d);
        return String.format(Locale.US, strings2[67], d) + strings2[41];
    }

    // Maps an upper-cased unit name to its label.
    public static String unitLabel(String measurement_unit) {
        String upper = measurement_unit.toUpperCase();
        switch (upper.hashCode()) {
            case 2136128:
                return strings2[73];
            case 2545479:
                return upper.equals(strings2[120]) ? strings2[50] : strings2[73];
            case 2759596:
                return upper.equals(strings2[50]) ? strings2[128] : strings2[73];
            default:
                return strings2[73];
        }
    }

    public static boolean writeAllQuiet(Path path, Map<String, List<CollectionItem>> items_by_type) {
        for (Map.Entry<String, List<CollectionItem>> entry : items_by_type.entrySet()) {
            if (!writeHeaderFile(path, entry.getKey(), entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    public static boolean writeAllFlagged(Path path, Map<String, List<CollectionItem>> items_by_type) {
        for (Map.Entry<String, List<CollectionItem>> entry : items_by_type.entrySet()) {
            if (!writeCommentFile(path, entry.getKey(), entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    public static boolean copyFile(File input_file, Path output_directory_) {
        Path backup_path = input_file.toPath().resolve(strings2[98]);
        if (!CollectionUtils.isUnset(output_directory_) && output_directory_.toFile().exists()) {
            if (!AppPaths.createDirectories(backup_path, true)) {
                return false;
            } else {
                return FileComparer.run(output_directory_.toString(), (input_file.toString()), backup_path.toString()) == 0;
            }
        } else {
            Log.LOGGER.error(strings2[93] + output_directory_);
            return false;
        }
    }

    public static boolean writeHeaderFile(Path output_directory, String key, List<CollectionItem> items) {
        if (items.isEmpty()) return true;
        CollectionItem first = items.get(0);
        if (!first.hasHeader()) return true;
        String short_key = columnI.toName(key, true);
        File output_file = output_directory.resolve(short_key).toFile();
        try (BufferedWriter buffer = new BufferedWriter(new FileWriter(output_file))) {
            buffer.write(HeaderFormat.INSTANCE.prefix() + strings2[28] + DateFormatter.now() + "\n");
            buffer.write(HeaderFormat.INSTANCE.prefix() + CollectionUtils.join(strings, first.getHeaderColumns()) + strings2[87]);
            Iterator<CollectionItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                CollectionItem item = iterator.next();
                item.writeHeaderRow(buffer);
            }
            return true;
        } catch (IOException exception) {
            String stacktrace = Log.stackTrace(exception);
            Log.LOGGER.error(strings2[6] + stacktrace);
            return false;
        }
    }

    public static boolean writeCommentFile(Path output_directory, String key, List<CollectionItem> items) {
        if (items.isEmpty()) return true;
        CollectionItem first = items.get(0);
        if (!first.hasComment()) return true;
        String short_key = TextureCollector.toName(key, true);
        File output_file = output_directory.resolve(short_key).toFile();
        try (BufferedWriter buffer = new BufferedWriter(new FileWriter(output_file))) {
            buffer.write(CommentFormat.INSTANCE.prefix()
                    + CommentFormat.INSTANCE.format(strings2[99],
                    DateFormatter.now()) + "\n");
            buffer.write("\n");
            Iterator<CollectionItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                CollectionItem item = iterator.next();
                item.writeCommentRow(buffer);
            }
            return true;
        } catch (IOException exception) {
            String stacktrace = Log.stackTrace(exception);
            Log.LOGGER.error(strings2[86] + stacktrace);
            return false;
        }
    }

    public static boolean writeBinary(File file, ImportOptions options, Transform transform) {
        try (BinaryWriter outWriter = new BinaryWriter(file)) {
            List<CollectionItem> collection = DataSet.collectItems(options);
            if (collection != null) {
                Iterator<CollectionItem> iterator = collection.iterator();
                while (iterator.hasNext()) {
                    CollectionItem item = iterator.next();
                    item.writeBinary(outWriter, transform);
                }
            }
            return true;
        } catch (IOException e) {
            Log.LOGGER.debug(Log.stackTrace(e));
            return false;
        }
    }

    public static void writeInfo(File file, ImportOptions options, Transform transform, boolean flag) {
        writeDetail(file, options, transform, flag);
    }

    public static boolean writeDetail(File file, ImportOptions import_options, Transform transform, boolean units) {
        SimpleDateFormat sdf = new SimpleDateFormat(strings2[117]);

        String lang = AppConfig.defaultSource();
        AppConfig appConfig = AppConfig.current();
        if (appConfig != null) {
            lang = (appConfig.getName()) + emptyPrefix + (appConfig.getVersion());
        }

        List<String> headers = new ArrayList<>();
        headers.add(strings2[59]);
        headers.add(strings2[60] + Workspace.getInstance().getAppName());
        headers.add(strings2[49]);
        headers.add(strings2[33]);
        headers.add(strings2[103] + sdf.format(new Date()));
        headers.add(strings2[57] + lang);
        headers.add(strings2[80]);
        headers.add(strings2[130]);
        import_options.appendDetail(headers, 0, import_options, transform, strings2[70], units);
        String content = String.join("\n", headers);

        int nBytes = 0;
        try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {
            out.write(content);
            nBytes = 1;
        } catch (IOException e) {
            String trace = Log.stackTrace(e);
            Log.LOGGER.error(strings2[39] + trace);
        }

        int iterations = 1;

        DataSet rep = null;
        List<ExactMeasurement> dimensions = new ArrayList<>();
        if (import_options instanceof ExactMeasurement) {
            rep = ((ExactMeasurement) import_options).getDataSet();
            dimensions.add((ExactMeasurement) import_options);
        } else if (import_options instanceof DataSet) {
            DataSet set = (DataSet) import_options;
            set.forEachItem(item -> {
                if (item instanceof ExactMeasurement) {
                    dimensions.add((ExactMeasurement) item);
                }
            });
            rep = set;
        }

        if (!CollectionUtils.isEmpty(dimensions) && rep != null) {
            boolean generated = false;
            List<String> csv = new ArrayList<>();
            csv.add(strings2[76]);
            csv.add(strings2[19] + Workspace.getInstance().getAppName());
            csv.add(strings2[105]);
            csv.add(strings2[84]);
            csv.add(strings2[36] + sdf.format(new Date()));
            csv.add(strings2[77] + lang);
            csv.add(strings2[68]);
            String cs = "\t";
            for (ExactMeasurement meas : dimensions) {
                if (!meas.isEnabled()) continue;
                List<?> pts = meas.getPoints(false);
                if (CollectionUtils.isEmpty(pts)) continue;
                if (pts.size() < 2) continue;
                generated = true;
                String mf_name = meas.getDataSet().getPath().relativeTo(rep.getPath());
                String mm_text = meas.getName().replaceAll(" ", emptyPrefix);
                String header_str = strings2[123] + mm_text + cs + strings2[21] + emptyText + mf_name + emptyText;

                String description = stripNewlines(meas.getDescription());
                if (!CollectionUtils.isBlank(description)) {
                    String desc2 = description.replace(emptyText, "");
                    header_str = header_str + cs + strings2[94] + emptyText + desc2 + emptyText;
                }

                csv.add(header_str);

                int n_pts = pts.size();
                boolean is_closed = meas.isClosed();
                n_pts += is_closed ? 1 : 0;

                for (int s = 0; n_pts - 1 > s; ++s) {
                    Point32 pt1 = new Point32((Tuple3f) pts.get(s));
                    Point32 pt2 = new Point32((Tuple3f) pts.get((s + 1) % pts.size()));

                    String label1 = formatPoint(pt1, meas.getProfile(), transform, null);
                    String label2 = formatPoint(pt2, meas.getProfile(), transform, null);
                    String label3 = formatScaled(2.0F * meas.getRadius(false), transform);

                    csv.add(strings2[16] + cs + strings2[4] + label1 + cs + strings2[1] + label2 + cs
                            + strings2[106] + emptyText + label3 + emptyText);
                }
            }

            if (generated) {
                String filename = AppPaths.removeExtension(file.getAbsolutePath()) + strings2[107];
                File fileCsv = new File(filename);
                String content2 = String.join("\n", csv);
                try (BufferedWriter csvOut = new BufferedWriter(new FileWriter(fileCsv))) {
                    csvOut.write(content2);
                } catch (IOException e) {
                    String traceCsv = Log.stackTrace(e);
                    Log.LOGGER.error(strings2[95] + traceCsv);
                    iterations = 0;
                }
            }
        }

        if (nBytes != 0 && iterations != 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean exportDetail(File file, ImportOptions options, Transform transform, boolean flag) {
        return writeDetail(file, options, transform, flag);
    }
}
