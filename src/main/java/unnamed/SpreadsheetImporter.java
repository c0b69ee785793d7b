package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geometry.Point32;

import lombok.SneakyThrows;

import java.net.URI;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * A process for importing data to a {@link Document3} from a spreadsheet.
 */
public class SpreadsheetImporter extends BasePanel3 {
    
    @Nullable private Document3 document;
    @NonNull private ActionType logStep;
    @NonNull private GroupedTextStore reporter;
    
    /** 
     * A buffer for details about records that could not be parsed. 
     * This will be written to the {@link #reporter} only if the spreadsheet 
     * headers were accepted.
     */
    private StringBuilder reportBuilder;
    
    /** Expected column headers for the two supported spreadsheet layouts. */
    public static String[] shortHeaders, fullHeaders;
    
    /** Number format using US conventions. */
    public static final NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
    
    private ActionType[] steps;
    
    //<editor-fold desc="Texts">
    private static final String[] STRINGS;
    
    /** The label for the details about unparsable records in the result report. */
    private static String issuesLabel;
    
    /** The label for the entry naming the source file. */
    private static String openingMessage;
    
    /** The label placed before the first cell of an unparsable record. */
    private static String separatorLabel;
    
    /** The header for the report about column headers' differences. */
    private static String mismatchTitle;
    
    /** The details for the header mismatch report. */
    private static String mismatchDetail;
    
    /** The label for a column header that did not match. */
    private static String columnLabel;
    
    /** The header for errors in the result report. */
    private static String errorTitle;
    
    /** A message reported for empty source spreadsheets. */
    private static String emptyMessage;
    
    /** The name of the statistic reported for the number of imported records. */
    private static String countLabel;
    
    /** The header for a section in the result report containing the unparsable record. */
    private static String summaryLabel;
    
    //</editor-fold>
    
    public SpreadsheetImporter(@Nullable Document3 document, @Nullable GroupedTextStore reporter) {
        this.steps = new ActionType[] {
            Node3.create(
                FieldKind.PATH, STRINGS[15],
                BasePanel3::getInputPath, BasePanel3::setInputPath, (item) -> ItemState.ENABLED
            ),
            Node3.create(
                FieldKind.STRING_LOG, STRINGS[46],
                BasePanel3::getStatusText, SpreadsheetImporter::setStatusText, (item) -> ItemState.ENABLED
            )
        };
        
        this.document = document;
        this.reportBuilder = new StringBuilder();
        this.logStep = steps[1];
        this.reporter = reporter != null ? reporter : new GroupedTextStore();
    }
    
    /**
     * Creates a new importer that is not associated with any document.
     */
    public SpreadsheetImporter() {
        this(null, null);
    }
   
    /**
     * Parses the rows of a spreadsheet into records.
     * @param document the document that the records belong to, or {@code null}
     * @param records the spreadsheet rows
     * @param unparsedRecords the list that the parsed records are added to;
     * rows that cannot be parsed are logged instead
     */
    private void buildRecords(Document3 document, String[][] records, List<ItemSelection> unparsedRecords) throws ParseException {
        for (String[] record : records) {
            ItemSelection sel = parseRecordIn(document, record);
            if (sel != null) unparsedRecords.add(sel);
        }
    }
    
    /**
     * Modifies the contents of a document by building a hierarchy from item selections
     * that are already configured.
     * @param document the document to import to
     * @param selections the item selections to apply
     */
    private void applyRecords(Document3 document, List<ItemSelection> selections) {
        DataSet model = document.getDocumentData().getRootDataSet();
        EntryHandle root = null;
        if (model != null) root = model.getHandle();
        
        for (ItemSelection sel : selections) {
            String inventoryNumber = (String) sel.getProperties().get(SpreadsheetImporter.STRINGS[14]);
            String[] range = CollectionUtils.isEmpty(inventoryNumber)
                ? new String[0]
                : inventoryNumber.split("");
            EntryHandle target = root != null
                ? root.resolve(range, true, true, true, true)
                : null;
            
            sel.getProperties().remove(SpreadsheetImporter.STRINGS[14]);
            chooseTarget(root, target).add(sel);
        }
        
        MainFrame2.dispatch(root);
    }
    
    /**
     * Chooses the model that imported records should be added to.
     * @param root the selected root node
     * @param target the node resolved for the record
     * @return the model of the target, else the model of the root
     */
    @Nullable
    private DataSet chooseTarget(@Nullable EntryHandle root, @Nullable EntryHandle target) {
        return root == null
            ? null
            : target != null
                ? target.getDataSet()
                : root.getDataSet();
    }
    
    /**
     * Creates an item from the cells of a single record.
     * This may be executed without any document.
     * @return the new item, or {@code null} if the record has an unknown layout
     */
    private ItemSelection parseRecordIn(Document3 document, String[] cells) throws ParseException {
        String exportID = "", exportGroup = "";
        Point32 pos = null;
        String color = "", crossReference;
        StringBuilder description = new StringBuilder();
        double tx = 0, ty = 0, tz = 0;
        
        String crossReferenceColumn;
        
        if (cells.length == 8) {
            String[] habitationGroups = cells[0].trim().split("");
            exportID = habitationGroups[habitationGroups.length - 1];
            exportGroup = cells[1].trim();
            
            tx = parseNumber(cells[2].trim());
            ty = parseNumber(cells[3].trim());
            tz = parseNumber(cells[4].trim());
            color = cells[5].trim();
            crossReferenceColumn = cells[6].trim();
            description.append(cells[7].trim());
        } else if (cells.length == 21) {
            exportID = cells[0].trim();
            exportGroup = cells[2].trim();
            description.append(cells[16].trim());
            crossReferenceColumn = cells[17].trim();
            
            tx = parseNumber(cells[3].trim());
            ty = parseNumber(cells[4].trim());
            tz = parseNumber(cells[5].trim());
            color = cells[19].trim();
        } else {
            logRecordError(cells);
            return null;
        }
        
        crossReference = crossReferenceColumn;
        pos = document != null 
            ? document.toPosition(tx, ty, tz, true)
            : new Point32(tx, ty, tz);
        
        ItemSelection newItem = document != null
            ? new ItemSelection(Workspace.getInstance(), document)
            : new ItemSelection();
        
        Date now = new Date();
        newItem.setCreated(now);
        newItem.setUpdated(now, false);
        
        newItem.setName(exportID, false);
        newItem.setPosition(pos, null, false);
        newItem.setDescription(description.toString(), false, false);
        newItem.setLink(new LinkOpener(crossReference, URI.class), false);
        newItem.setColor(color, false, true);
        newItem.setProperty(STRINGS[14], (Object) exportGroup, false);
        
        return newItem;
    }
    
    /**
     * Creates a new working item from a set of strings. The item is not added to any document.
     * @param cells the cells for a record
     * @return the new working item, or {@code null} if the record has an unknown layout
     */
    public ItemSelection parseRecord(String[] cells) throws ParseException {
        return parseRecordIn(null, cells);
    }
    
    /**
     * Logs an issue to the Unparsable Items section of the current report.
     * @param cells the cells of the unparsable record
     */
    private void logRecordError(String[] cells) {
        String unparsableText = String.join("", cells);
        StringBuilder log = new StringBuilder("\n");
        log.append(Messages.format(separatorLabel)).append(cells[0].trim()).append("\n");
        log.append(Messages.format(summaryLabel)).append("\n").append(unparsableText).append("\n");
        reportBuilder.append(log);
    }
    
    private double parseNumber(@Nullable String text) {
        return IntParser.parse(text, Double.valueOf(0.0)).doubleValue();
    }
    
    @Override
    public boolean setStatusText(String sourceName) {
        String previously = this.statusText;
        super.setStatusText(sourceName);
        fireChanged(logStep, previously);
        return true;
    }
    
    /**
     * Imports the contents of the locally referenced source file to a document, 
     * then logs the results to the reporter.
     * @return {@code false} if the spreadsheet is empty or its headers do not match
     */
    @SneakyThrows
    private boolean importFile() {
        Path source = getInputPath();
        SwitchCache spreadsheet = SwitchCache.load(source);
        
        reporter.addEntry(Messages.format(openingMessage), source.toString());
        List<ItemSelection> unparsedRecords = new ArrayList<>();
        
        if (isEmptySheet(spreadsheet)) return false;
        String[][] recordCells = spreadsheet.getRows();
        
        List<String> tableHeaders = spreadsheet.getHeaders();
        if (checkHeaders(tableHeaders, shortHeaders, fullHeaders, reporter)) {
            try {
                buildRecords(document, recordCells, unparsedRecords); 
            } catch (ParseException ex) {
                reporter.addEntry(Messages.format(errorTitle), ex.toString());
                ex.printStackTrace();
            }
                if (!unparsedRecords.isEmpty()) applyRecords(document, unparsedRecords);
                    
                    reporter.addEntry(Messages.format(countLabel), Integer.toString(unparsedRecords.size()));
                    if (!CollectionUtils.isBlank(reportBuilder.toString())) {
                        reporter.addEntry(Messages.format(issuesLabel), reportBuilder.toString());
                        reporter.addEntry(Messages.format(mismatchTitle), Messages.format(mismatchDetail));
                    }
            return true;
        } else return false;
    }
    
    /**
     * Checks whether a header definition contains the expected column headers.
     * An error is logged to the provided section if the headers do not match.
     * @param headerRow a header definition
     * @param shortVariant headers of the short layout
     * @param fullVariant headers of the full layout
     * @param reporter where the report details will be logged
     * @return {@code true} if all headers match one variant
     */
    public boolean checkHeaders(List<String> headerRow, String[] shortVariant, String[] fullVariant, GroupedTextStore reporter) {
        List<String> headers;
        String[] expectedHeaders;
        if (headerRow.size() == shortHeaders.length) {
            headers = headerRow;
            expectedHeaders = shortVariant;
        } else if (headerRow.size() == fullHeaders.length) {
            String[] headerContent = new String[fullVariant.length];
            for (int j = 0; j < fullVariant.length; j++) {
                if (headerRow.contains(fullVariant[j])) {
                    headerContent[j] = headerRow.get(j);
                }
            }
            
            headers = Arrays.asList(headerContent);
            expectedHeaders = fullVariant;
        } else {
            reporter.addEntry(Messages.format(mismatchTitle), Messages.format(mismatchDetail));
            return false;
        }
        
        return checkHeaders(headers, expectedHeaders, reporter);
    }
        
    private boolean checkHeaders(List<String> headers, String[] expectedHeaders, GroupedTextStore reporter) {
        boolean matched = true;
        for (int j = 0; j < expectedHeaders.length; j++) {
            if (!CollectionUtils.matches(headers.get(j), expectedHeaders[j], true)) {
                reporter.addEntry(Messages.format(columnLabel), expectedHeaders[j]);
                matched = false;
            }
        }
        if (!matched) {
            reporter.addEntry(Messages.format(mismatchTitle), Messages.format(mismatchDetail));
        }
        return matched;
    }
    
    private boolean isEmptySheet(SwitchCache spreadsheet) {
        boolean empty = CollectionUtils.isEmpty(spreadsheet.getRows());
        if (empty) reporter.addEntry(Messages.format(errorTitle), Messages.format(emptyMessage));
        return empty;
    }
    
    @Override
    protected boolean run() {
        reporter.clear();
        reportBuilder.setLength(0);
        boolean completed = importFile();
        publishSummary();
        return completed;
    }
    
    /**
     * Shows the contents of the reporter in the workspace.
     */
    private void publishSummary() {
        Messages title = new Messages(STRINGS[35]);
        Messages tooltip = new Messages(STRINGS[25]);
        Workspace.getInstance().showReport(title, tooltip, reporter.toText());
        saveSummary();
    }

    /** Lets the user keep the report in a text file: all its sections, or its sections by level. */
    private void saveSummary() {
        String[] choices = { "Save...", "Save by level...", "Close" };
        int choice = JOptionPane.showOptionDialog(Workspace.getInstance().getFrame(), "Save the report to a file?",
                getTitle(), JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, choices, choices[2]);
        Path file = choice == 0 || choice == 1 ? FileDialogs.chooseFile(choices[choice], Workspace.getInstance()
                .getFrame(), "txt", null, JFileChooser.FILES_ONLY, null, true) : null;
        if (file != null) {
            if (choice == 0) {
                reporter.saveToFile(file.toString());
            } else {
                reporter.saveByLevel(file.toString());
            }
        }
    }
    
    @Override
    protected void updateStatus() {
        Path source = getInputPath();
        List<Messages> reasons = new ArrayList<>();
        if (isRunning()) reasons.add(new Messages(STRINGS[38]));
        else {
            if (!isInputValid()) reasons.add(new Messages(STRINGS[42], source));
            else if (!SwitchCache.accepts(source)) reasons.add(new Messages(STRINGS[34], source));
            reasons.add(new Messages(STRINGS[30]));
        }
        
        String reason = reasons.stream().map(Messages::toString)
            .collect(Collectors.joining("\n"));
        setStatusText(reason);
    }
    
    @Override
    public Stream<ActionType> getItems() {
        return Stream.of(steps);
    }
    
    @Override
    public String getTitle() {
        return STRINGS[24];
    }

    @Override
    protected String getLabel() {
        return STRINGS[8];
    }

    @Override
    protected String getDescription() {
        return STRINGS[11];
    }
    
    static {
        // Decode internal texts
        String[] strings = new String[49];
        int count = 0;
        
        String src = "";
        int srcLen = "".length();
        char blockSize = 3;
        int pos = -1;
        
        /** The seed character to generate the key characters. */
        int seed = 'r';
        boolean secondSource = false;
        
        while (true) {
            pos++;
            String block = src.substring(pos, pos + blockSize);
            char[] substr = block.toCharArray();
            for (int j = 0; j < substr.length; j++) {
                int keyChar;
                switch (j % 7) {
                    case 0: keyChar = '\t'; break;
                    case 1: keyChar = '@'; break;
                    case 2: keyChar = '\u0012'; break;
                    case 3: keyChar = '&'; break;
                    case 4: keyChar = 'c'; break;
                    case 5: keyChar = 'm'; break;
                    default: keyChar = 'c';
                }
                substr[j] = (char) (substr[j] ^ (seed ^ keyChar));
            }
            
            strings[count++] = new String(substr).intern();
            
            pos += blockSize;
            if (pos < srcLen) {
                blockSize = src.charAt(pos);
            } else if (!secondSource) {
                // The remaining texts come from a second source with another seed
                src = "";
                srcLen = "".length();
                blockSize = '\n';
                pos = -1;
                seed = 25;
                secondSource = true;
            } else {
                break;
            }
        }
        
        STRINGS = strings;
        
        // Initialize the array of header texts
        shortHeaders = new String[] {
            STRINGS[47],
            STRINGS[21],
            "",
            "",
            "",
            STRINGS[26],
            STRINGS[27],
            STRINGS[19]
        };
        
        fullHeaders = new String[] {
            STRINGS[4],
            STRINGS[3],
            STRINGS[44],
            STRINGS[31],
            STRINGS[40],
            STRINGS[45],
            STRINGS[43],
            STRINGS[22],
            STRINGS[9],
            STRINGS[5],
            STRINGS[33],
            STRINGS[37],
            STRINGS[7],
            STRINGS[10],
            STRINGS[12],
            STRINGS[0],
            STRINGS[32],
            STRINGS[29],
            STRINGS[16],
            STRINGS[41],
            STRINGS[23]
        };
        
        issuesLabel = STRINGS[6];
        openingMessage = STRINGS[39];
        separatorLabel = STRINGS[36];
        mismatchTitle = STRINGS[17];
        mismatchDetail = STRINGS[20];
        columnLabel = STRINGS[48];
        errorTitle = STRINGS[2];
        emptyMessage = STRINGS[28];
        countLabel = STRINGS[13];
        summaryLabel = STRINGS[18];
    }
}
