/*
 * Loads, checks and stores the application's license through license4j, and stores the license
 * level that goes with it. checkLicense drives the flow: prepareLicenseFiles picks the cache
 * directory and derives the primary and secondary file paths, and loadLicense then reads the
 * secondary file (or an older license file found by detectPreviousLicense) or falls back to the
 * primary one. loadLicense parses the text with LicenseReader and reconciles the level stored in
 * the file header with the level carried by the license. preferredStatus, fileStatus,
 * validatedStatus and licenseStatus are shared between these steps, so prepareLicenseFiles must
 * run before loadLicense, which dereferences the file fields it sets. All fixed texts come from
 * stringTable, which the static initializer fills.
 */
package unnamed;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class LicenseManager2
{
  /**
   * Like the other static fields down to DIALOG_ICON, assigned from stringTable entries at the end
   * of the static initializer.
   */
  public static final String PRODUCT_NAME;
  public static final String VENDOR_NAME;
  public static final String ENCODING;
  public static final String APP_VERSION;
  private static String LICENSE_FILE_SUFFIX;
  private static String BUILD_DATE;
  private static Icon DIALOG_ICON;
  private Component parentComponent = null;

  /**
   * Passed to LicenseReader.applyActivation by both loadLicense and autoActivateLicense.
   */
  public boolean activationEnabled = true;

  private License license;
  private File licenseFile = null;
  private ApplicationType product;
  /**
   * The effective level; within this class it changes only through setLicenseStatus, and
   * checkLicense treats null or UNDEFINED as unlicensed.
   */
  LicenseLevel licenseStatus = LicenseLevel.UNDEFINED;
  /**
   * Set by prepareLicenseFiles; false only when the cache directory could not be created.
   */
  private boolean activated = false;
  private File primaryLicenseFile = null;
  private File secondaryLicenseFile = null;
  /**
   * Set by detectPreviousLicense even when no file exists there; loadLicense reads this path only
   * when preferredStatus is defined.
   */
  private String licenseFilePath = null;
  private String licenseHolder = "";
  private String licenseSource = "";
  /**
   * Level read from a file header, defaulting to EDFSTANDARD when the header gives none.
   */
  private LicenseLevel fileStatus = null;
  /**
   * EDFAVANCEE once an older license file is found, otherwise UNDEFINED after prepareLicenseFiles.
   */
  private LicenseLevel preferredStatus = null;
  /**
   * The level loadLicense settles on before passing it to setLicenseStatus.
   */
  private LicenseLevel validatedStatus = null;
  private boolean hasGenerationDate = false;
  /**
   * Only recomputed when a level mismatch is found and the license has a generation date;
   * otherwise it keeps its earlier value.
   */
  private boolean generatedAfterBuild = false;
  private String licenseContent;
  private boolean offlineMode = false;
  private String transactionId = null;
  private String activationCode = null;
  private String serialNumber = null;
  private String orderId = null;
  private String machineId = null;
  /**
   * Set by applyLicense; from then on writeLicenseFile returns true without writing.
   */
  private boolean initialized;
  private static final String[] stringTable;

  public void setLicense(License _license)
  {
    this.license = _license; } 
  public License getLicense() { return this.license; }

  public void setLicenseFile(File file)
  {
    this.licenseFile = file; } 
  public File getLicenseFile() { return this.licenseFile; }

  public ApplicationType getProduct() {
    return this.product;
  }
  public LicenseLevel getLicenseStatus() {
    return this.licenseStatus; } 
  /**
   * Also pushes the level into FieldValidator, so that class always sees the same level as this
   * one.
   */
  public void setLicenseStatus(LicenseLevel _licenseStatus) { this.licenseStatus = _licenseStatus; FieldValidator.setLicenseLevel(this.licenseStatus); }

  public boolean isActivated() {
    return this.activated; } 
  public File getPrimaryLicenseFile() { return this.primaryLicenseFile; } 
  public File getSecondaryLicenseFile() { return this.secondaryLicenseFile; } 
  public String getLicenseHolder() { return this.licenseHolder; } 
  public String getLicenseSource() { return this.licenseSource; } 
  public LicenseLevel getPreferredStatus() { return this.preferredStatus; } 
  public LicenseLevel getValidatedStatus() { return this.validatedStatus; } 
  public void setValidatedStatus(LicenseLevel validatedStatus) { this.validatedStatus = validatedStatus; } 
  public boolean hasGenerationDate() { return this.hasGenerationDate; }

  public String getLicenseContent() {
    return this.licenseContent; } 
  public LicenseManager2(ApplicationType product, License license, File licenseFile) {
    this.product = product;
    this.license = license;
    this.licenseFile = licenseFile;
  }
  public LicenseManager2(ApplicationType product) {
    this.product = product;
  }

  /**
   * The incoming licenseValid only seeds showMainWindow; the returned value depends solely on the
   * status left by loadLicense and on the profile. A failed system requirement returns false
   * before any dialog or main window.
   */
  public boolean checkLicense(AppContext appContext, boolean licenseValid)
  {
    // A fresh frame that is only used as the parent of the dialogs.
    JFrame parent = new JFrame();
    String message = "";
    String dateString = "";
    this.parentComponent = parent;

    prepareLicenseFiles(parent, appContext);

    this.license = loadLicense(parent);

    boolean showMainWindow = licenseValid;
    if (this.license != null)
    {
      String licenseString = this.license.getLicenseString();
      if (licenseString == null)
        licenseString = stringTable[37];
      else if (licenseString.indexOf("") > -1)
        licenseString = licenseString.substring(0, licenseString.indexOf("") + 1);
      Log.LOGGER.info(stringTable[54] + licenseString);

      String licenseData = null;
      if (!SystemInfo.checkRequirement(appContext.getRequirement()))
        return false;
      // A valid license that still needs activation, or has zero activation days left, gets a
      // warning but does not block the main window.
      if (this.license.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
        if ((this.license.isActivationRequired()) || (this.license.getLicenseActivationDaysRemaining(null) == 0)) {
          showMainWindow = true;
          Log.LOGGER.info(stringTable[40]);
          JOptionPane.showMessageDialog(parent, 
            Messages2.getString(stringTable[14]), 
            Messages2.getString(stringTable[56]), 
            2);
        }
      }
      else if (this.license.getValidationStatus() == null) {
        // No validation status at all is shown as an error dialog, yet the main window still
        // opens.
        Log.LOGGER.info(stringTable[63]);
        JOptionPane.showMessageDialog(parent, 
          Messages2.getString(stringTable[25]), 
          Messages2.getString(stringTable[8]), 
          0);
        showMainWindow = true;
      }
      else {
        // Both expiry kinds report the license expiry date; any other status is reported by name.
        if ((this.license.getValidationStatus() == ValidationStatus.LICENSE_EXPIRED) || (this.license.getValidationStatus() == ValidationStatus.LICENSE_MAINTENANCE_EXPIRED)) {
          dateString = new SimpleDateFormat(stringTable[15]).format(this.license.getLicenseText().getLicenseExpireDate());

          message = Messages2.getString(stringTable[21]) + " " + dateString + stringTable[11];
          licenseData = Messages2.getString(stringTable[53]);
          Log.LOGGER.info(stringTable[4] + dateString);
        } else {
          message = Messages2.getString(stringTable[58]) + String.valueOf(this.license.getValidationStatus()) + "";
          licenseData = Messages2.getString(stringTable[41]);
          Log.LOGGER.info(message);
        }
        Log.LOGGER.info(stringTable[55]);
        JOptionPane.showMessageDialog(parent, message + Messages2.getString(stringTable[44]), licenseData, 2);
        showMainWindow = true;
      }
    }
    else if (appContext.isMainWindowRequested()) {
      showMainWindow = true;
    }

    // Every branch that sets this reaches the main window; the license check itself blocks
    // nothing.
    if (showMainWindow) {
      Launcher2.showMainWindow(parent, appContext);
    }
    boolean profileValid = appContext.getProfile().isValid();
    // The status is checked after the main window has run, so a license applied there counts.
    if ((getLicenseStatus() == null) || (getLicenseStatus() == LicenseLevel.UNDEFINED) || (!profileValid))
    {
      licenseValid = false;
      Log.LOGGER.info(stringTable[50]);
    } else {
      licenseValid = true;
    }
    return licenseValid;
  }
  /**
   * Resets preferredStatus first, so detectPreviousLicense must run after it, as the default
   * branch does. Returns activated, which is false only when the cache directory can't be created.
   */
  public boolean prepareLicenseFiles(Component parent, AppContext appContext) {
    this.parentComponent = parent;
    String licenseDirName = "";
    String licenseFileSuffix = "";
    this.preferredStatus = LicenseLevel.UNDEFINED;
    Path cachePath = AppPaths.defaultPath;

    switch (getProduct()) {
    // This product uses a fixed base name and never looks for an older license file.
    case MYSURVEYADMIN:
      licenseDirName = ApplicationType.MYSURVEYADMIN.getBaseName();
      cachePath = appContext.getCachePath();
      break;
    default:
      licenseDirName = appContext.getTitle();

      cachePath = appContext.getCachePath();
      if (detectPreviousLicense(appContext)) {
        // The extra suffix keeps the files of an installation that had an older license apart from
        // the plain ones.
        licenseFileSuffix = stringTable[22];
      }
      break;
    }

    File cacheDir = cachePath.toFile();
    this.activated = true;
    // When mkdirs fails the paths below are still set, so later reads just find no files.
    if ((!cacheDir.exists()) && 
      (!cacheDir.mkdirs())) {
      JOptionPane.showMessageDialog(parent, 
        Messages2.getString(stringTable[17]) + cachePath, 
        Messages2.getString(stringTable[51]), 
        0);

      this.activated = false;
    }

    // Both files share the directory name and suffix and differ only in the last part; with no
    // older license, the name is the title plus that last part.
    this.primaryLicenseFile = cachePath.resolve(licenseDirName + licenseFileSuffix + stringTable[29]).toFile();
    this.secondaryLicenseFile = cachePath.resolve(licenseDirName + licenseFileSuffix + stringTable[13]).toFile();

    return isActivated();
  }

  public boolean detectPreviousLicense(AppContext appContext) {
    this.licenseFilePath = (appContext.getBaseDir() + LICENSE_FILE_SUFFIX);
    File oldLicenseFile = new File(this.licenseFilePath);
    if (oldLicenseFile.exists()) {
      this.preferredStatus = LicenseLevel.EDFAVANCEE;
      return true;
    }
    return false;
  }

  /**
   * Runs in two stages: the secondary (or older) file first, returning from inside the try, then
   * the primary file if no secondary content was used or an IOException interrupted the first
   * stage.
   */
  public License loadLicense(Component parent)
  {
    String licenseContent = "";
    this.licenseSource = "";
    boolean f1Exists = false;

    boolean hasSecondaryFile = false;
    try
    {
      // Defined only when detectPreviousLicense found the older file after prepareLicenseFiles, or
      // when applyLicense set a level.
      if (LicenseLevel.isDefined(this.preferredStatus))
      {
        // Setting f1Exists skips the level mismatch check further down, so the older file's level
        // is never compared with the license.
        f1Exists = true;

        hasSecondaryFile = true;

        this.licenseSource = this.licenseFilePath;
        licenseContent = FileUtils.readFileToString(new File(this.licenseFilePath));
        this.validatedStatus = this.preferredStatus;
        // A header-tagged secondary file only replaces the level and leaves the older file's
        // content in place; an untagged one replaces the content.
        if (this.secondaryLicenseFile.exists()) {
          String savedLicenseContent = FileUtils.readFileToString(this.secondaryLicenseFile);
          this.fileStatus = LicenseLevel.EDFSTANDARD;
          if (savedLicenseContent.startsWith(stringTable[5])) {
            this.fileStatus = LicenseLevel.parse(savedLicenseContent);
            if (!LicenseLevel.isDefined(this.fileStatus))
              this.fileStatus = LicenseLevel.EDFSTANDARD;
          }
          else
            licenseContent = savedLicenseContent;
          this.validatedStatus = this.fileStatus;
          Log.LOGGER.info(stringTable[18] + this.validatedStatus.getCode() + stringTable[34] + this.licenseSource);
        }
      }
      else
      {
        // Without a preferred level only the secondary file counts; licenseSource names it even
        // when it does not exist.
        this.fileStatus = LicenseLevel.UNDEFINED;
        this.licenseSource = this.secondaryLicenseFile.getAbsolutePath();
        if (this.secondaryLicenseFile.exists()) {
          hasSecondaryFile = true;
          String savedContent = FileUtils.readFileToString(this.secondaryLicenseFile);
          if (savedContent.startsWith(stringTable[5])) {
            this.fileStatus = LicenseLevel.parse(savedContent);
            // Content starts four characters past the last tag; for a tag at index 10 in a
            // 50-character text, the license is characters 14 to 49, and a text ending within
            // those four characters gives an empty license.
            int buildTagIdx = savedContent.lastIndexOf(stringTable[5]);
            if (savedContent.length() > buildTagIdx + 4)
              licenseContent = savedContent.substring(buildTagIdx + 4);
            else
              licenseContent = "";
          } else {
            licenseContent = savedContent;
          }

          this.validatedStatus = this.fileStatus;
          Log.LOGGER.info(stringTable[1] + this.validatedStatus.getCode() + stringTable[46] + this.licenseSource);
        }
      }

      if (hasSecondaryFile) {
        if (licenseContent.startsWith("")) {
          // With more than four space-separated tokens and a matching token 1, tokens 2 and 3 form
          // the holder; for tokens a b c d e, the holder is "c d".
          String[] licenseComponents = licenseContent.split(" ");

          if (licenseComponents.length > 4) {
            String licensePrefix = licenseComponents[1];
            if (licensePrefix.equals(stringTable[45])) {
              this.licenseHolder = (licenseComponents[2] + " " + licenseComponents[3]);
            }
          }
        }
        if (licenseContent.equals("")) {
          this.license = null;
        }
        else {
          this.license = new LicenseReader(licenseContent, this.product).load(false);
          // Only a license taken from the secondary file is checked against its header level.
          if (!f1Exists)
          {
            LicenseLevel savedNameStatus = LicenseReader.getLevel(this.license);
            if (savedNameStatus != this.validatedStatus) {
              if (savedNameStatus != null) {
                Log.LOGGER.error(stringTable[3] + this.validatedStatus.getCode() + stringTable[38] + savedNameStatus.getCode() + "");
              }
              else {
                Log.LOGGER.error(stringTable[35]);
              }

              if ((this.license == null) || 
                (this.license.getLicenseText() == null)) {
                Log.LOGGER.error(stringTable[31] + licenseContent);
              }
              else
              {
                // Without a generation date, generatedAfterBuild keeps whatever value it had
                // before.
                Long licenseGenerationDate = this.license.getLicenseText().getLicenseGenerationDateTime();
                if (licenseGenerationDate != null) {
                  Date genDate = new Date(licenseGenerationDate.longValue());
                  Log.LOGGER.error(stringTable[42] + genDate);

                  Date buildDate = new Date();
                  try {
                    // If BUILD_DATE cannot be parsed, buildDate stays at the current time.
                    buildDate = DateFormatter.getDateFormat().parse(BUILD_DATE);
                  }
                  catch (ParseException parseException) {
                    Log.LOGGER.error(stringTable[19] + BUILD_DATE);
                  }
                  this.hasGenerationDate = true;
                  if (genDate.compareTo(buildDate) > 0) {
                    this.generatedAfterBuild = true;
                  } else {
                    this.generatedAfterBuild = false;
                  }
                }
                if (this.generatedAfterBuild) {
                  String warningMessage = Messages2.getString(stringTable[9]);
                  JOptionPane.showMessageDialog(parent, 
                    MessageFormat.format(Messages2.getString(stringTable[36]), 
                    new Object[] { this.validatedStatus, savedNameStatus }), 
                    warningMessage, 
                    2, DIALOG_ICON);
                  Log.LOGGER.error(MessageFormat.format(stringTable[49], new Object[] { this.validatedStatus, savedNameStatus }));
                  // A license generated after this build is trusted over the file header, and the
                  // secondary file is rewritten with the license's level.
                  this.validatedStatus = savedNameStatus;
                  writeLicenseFile(this.secondaryLicenseFile, this.validatedStatus.getCode(), this.license.getLicenseString());
                }
                else {
                  // Otherwise the user is only informed and validatedStatus keeps the header
                  // level.
                  JOptionPane.showMessageDialog(parent, 
                    Messages2.getString(stringTable[61]), 
                    Messages2.getString(stringTable[59]), 
                    1, DIALOG_ICON);
                }
              }
            }
          }
          // The primary file's stripped text fills licenseContent even though the license came
          // from the secondary file.
          if (this.primaryLicenseFile.exists())
            this.licenseContent = stripLicenseHeader(FileUtils.readFileToString(this.primaryLicenseFile));
        }

        if (this.license == null) {
          setLicense(null);
          // An unreadable or empty license clears the older-file preference, so the status becomes
          // UNDEFINED as well.
          if (this.preferredStatus != LicenseLevel.UNDEFINED) {
            this.preferredStatus = LicenseLevel.UNDEFINED;
            this.validatedStatus = LicenseLevel.UNDEFINED;
          }
          setLicenseStatus(this.validatedStatus);
        } else {
          setLicenseStatus(this.validatedStatus);
          LicenseReader.applyActivation(this.license, this.activationEnabled);
          setLicense(this.license);
        }
        // Returning here means the primary file is not read as a license in this case.
        return this.license;
      }
    } catch (IOException e) {
      // An IOException while reading falls through to the primary-file stage.
      Log.LOGGER.warn(e);
    }

    try {
      // The primary file's header gives the level and its stripped text is read with
      // LicenseReader. When the file is missing, the license field is returned as it already was.
      if (this.primaryLicenseFile.exists()) {
        String licenseFileContent = FileUtils.readFileToString(this.primaryLicenseFile);
        this.fileStatus = LicenseLevel.parse(licenseFileContent);
        this.validatedStatus = this.fileStatus;
        this.licenseContent = stripLicenseHeader(licenseFileContent);

        Log.LOGGER.info(stringTable[24] + this.validatedStatus.getCode() + stringTable[46] + this.primaryLicenseFile);
        this.license = new LicenseReader(this.licenseContent, 3, LicenseReader.DEFAULT_KEY, getProduct()).read();

        setLicenseStatus(this.validatedStatus);
      }
      return this.license;
    }
    catch (IOException e)
    {
      Log.LOGGER.error(e);
      return null;
    }
  }

  /**
   * Sets all three levels and the effective status to the given level in one step, and turns
   * writeLicenseFile into a no-op.
   */
  public void applyLicense(License license2, LicenseLevel licenseLevel) {
    this.license = license2;
    this.preferredStatus = licenseLevel;
    this.validatedStatus = licenseLevel;
    this.fileStatus = licenseLevel;
    setLicenseStatus(licenseLevel);
    this.initialized = true;
  }

  /**
   * Overwrites the file with the header line from wrapLicense followed by the raw content. Returns
   * true on success or when initialized, and false after logging and showing an error dialog.
   */
  public boolean writeLicenseFile(File toFile, String statusString, String licenseContent)
  {
    String licenseString = "";
    if (this.initialized)
      return true;
    try
    {
      try (FileWriter fw = new FileWriter(toFile, false))
      {
        // Closing pw also closes fw, which try-with-resources then closes again.
        PrintWriter pw = new PrintWriter(fw);
        licenseString = wrapLicense(statusString);
        pw.println(licenseString);
        pw.print(licenseContent);

        pw.close();
        Log.LOGGER.info(stringTable[10] + statusString + stringTable[39] + toFile.getAbsolutePath());
      }
      return true;
    }
    catch (IOException e)
    {
      Log.LOGGER.error(stringTable[62] + statusString + stringTable[30] + toFile.getAbsolutePath());

      Log.LOGGER.error(e);
      String message = 
        Messages2.getString(stringTable[43]) + 
        "\n" + toFile.getAbsolutePath();
      JOptionPane.showMessageDialog(this.parentComponent, message, 
        Messages2.getString(stringTable[2]), 
        0);
    }
    return false;
  }

  /**
   * Builds the header line that writeLicenseFile puts above the license content.
   */
  public static String wrapLicense(String licenseLevelString) {
    return stringTable[7] + 
      licenseLevelString + 
      stringTable[23];
  }

  /**
   * Skips as many characters as the start tag has, without checking that they match it, and
   * returns the text up to the first end tag. A missing end tag makes indexOf return -1, and
   * substring then throws StringIndexOutOfBoundsException.
   */
  public static String unwrapLicense(String taggedLicenseString) {
    String startTag = stringTable[16];
    int tagLength = startTag.length();
    String licenseContent = taggedLicenseString.substring(tagLength, taggedLicenseString.indexOf(stringTable[57], tagLength));
    return licenseContent;
  }

  /**
   * Returns an empty string for null and returns input without the header prefix unchanged.
   * Otherwise it cuts at four characters past the last tag, like loadLicense.
   */
  public String stripLicenseHeader(String passLicense)
  {
    String pureLicenseContent = "";
    if (passLicense == null) {
      return "";
    }
    if (passLicense.startsWith(stringTable[47])) {
      int buildTagIdx = passLicense.lastIndexOf(stringTable[5]);
      if (passLicense.length() > buildTagIdx + 4)
        pureLicenseContent = passLicense.substring(buildTagIdx + 4);
      else
        pureLicenseContent = "";
    } else {
      pureLicenseContent = passLicense;
    }
    return pureLicenseContent;
  }

  public boolean isOfflineMode()
  {
    return this.offlineMode; } 
  public void setOfflineMode(boolean offlineMode) { this.offlineMode = offlineMode; } 
  public String getSerialNumber() {
    return this.serialNumber; } 
  public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; } 
  public String getOrderId() {
    return this.orderId; } 
  public void setOrderId(String orderId) { this.orderId = orderId; } 
  public String getMachineId() {
    return this.machineId; } 
  public void setMachineId(String machineId) { this.machineId = machineId; } 
  public String getActivationCode() {
    return this.activationCode; } 
  public void setActivationCode(String activationCode) { this.activationCode = activationCode; } 
  public String getTransactionId() {
    return this.transactionId; } 
  public void setTransactionId(String transactionId) { this.transactionId = transactionId; }

  /**
   * Returns an empty string when there is no license, no license text, a null value or a field not
   * listed.
   */
  public String getUserField(UserField field)
  {
    if (this.license == null) {
      return "";
    }
    LicenseText licenseText = this.license.getLicenseText();
    if (licenseText == null) {
      return "";
    }
    switch (field) {
    case USER_NAME:
      return licenseText.getUserFullName() != null ? licenseText.getUserFullName() : "";
    case USER_COMPANY:
      return licenseText.getUserCompany() != null ? licenseText.getUserCompany() : "";
    case USER_MAIL:
      return licenseText.getUserEMail() != null ? licenseText.getUserEMail() : "";
    }
    return "";
  }

  /**
   * Resets hasGenerationDate and validatedStatus, trims the input and reads it like the primary
   * file, but does not store the result in the license field.
   */
  public License parseLicenseString(String licenseContent)
  {
    this.hasGenerationDate = false;
    this.validatedStatus = LicenseLevel.UNDEFINED;

    licenseContent = licenseContent.trim();

    return new LicenseReader(licenseContent, 3, LicenseReader.DEFAULT_KEY, getProduct()).read();
  }

  public void autoActivateLicense()
  {
    License currentLicense = getLicense();
    if (currentLicense != null) {
      // Replaces the license with the result license4j returns after trying to activate it.
      currentLicense = LicenseValidator.autoActivate(currentLicense);

      // The result is only adopted when activation completed or was never required.
      if ((currentLicense.isActivationCompleted()) || (!currentLicense.isActivationRequired())) {
        setLicense(currentLicense);
        LicenseLevel detectedStatus = LicenseReader.getLevel(currentLicense);
        // The license's own level wins over the validated one, and the change is logged.
        if (detectedStatus != getValidatedStatus()) {
          Log.LOGGER.error(stringTable[6] + getValidatedStatus().getCode() + stringTable[48] + detectedStatus.getCode() + "");

          Log.LOGGER.error(stringTable[28] + detectedStatus.getCode());
          setValidatedStatus(detectedStatus);
        }
        setLicenseStatus(getValidatedStatus());
        // A fixed text stands in for the license string unless activation completed.
        String licenseContent = stringTable[60];
        if (currentLicense.isActivationCompleted()) {
          licenseContent = this.license.getLicenseString();
        }

        // Writes nothing once applyLicense has set initialized.
        writeLicenseFile(getSecondaryLicenseFile(), getValidatedStatus().getCode(), licenseContent);

        LicenseReader.applyActivation(this.license, this.activationEnabled);
      }
    }
  }

  // Decodes the string table: length-prefixed chunks, each char XORed with the key and a position mask.
  static
  {
    // Holds 64 entries.
    String[] table = new String[64];
    int stringIndex = 0;

    String data = "";
    int dataLength = data.length();
    int chunkLength = 6;
    int currentOffset = -1;
    int key = 89;
    boolean secondPart = false;
    while (true) {
      // The offset starts at -1 so the first chunk begins at 0; each later increment steps over
      // the length character.
      currentOffset++;
      char[] chars = data.substring(currentOffset, currentOffset + chunkLength).toCharArray();
      int charIndex = 0;
      do {
        int mask;
        // The mask repeats every seven positions; index 9 gives 9 % 7 = 2, mask 84, so that
        // character is XORed with key ^ 84.
        switch (charIndex % 7) {
        case 0:
          mask = 29;
          break;
        case 1:
          mask = 81;
          break;
        case 2:
          mask = 84;
          break;
        case 3:
          mask = 5;
          break;
        case 4:
          mask = 19;
          break;
        case 5:
          mask = 59;
          break;
        default:
          mask = 67;
          break;
        }
        chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
        charIndex++;
      } while (charIndex < chars.length);
      table[(stringIndex++)] = new String(chars).intern();
      currentOffset += chunkLength;
      if (currentOffset < dataLength) {
        // The character right after a chunk holds the next chunk's length as its char code.
        chunkLength = data.charAt(currentOffset);
        continue;
      }
      // The second part is set up only once; after its last chunk the loop ends.
      if (secondPart) {
        break;
      }
      // the second part uses its own key and first chunk length
      secondPart = true;
      data = "";
      dataLength = data.length();
      chunkLength = 42;
      currentOffset = -1;
      key = 52;
    }
    // The named constants are assigned only after the whole table is filled, since they read
    // entries from both parts.
    stringTable = table;

    VENDOR_NAME = stringTable[12];
    APP_VERSION = stringTable[20];
    ENCODING = stringTable[52];
    PRODUCT_NAME = stringTable[0];
    LICENSE_FILE_SUFFIX = stringTable[33];
    BUILD_DATE = stringTable[27];
    DIALOG_ICON = IconLoader.loadIcon(stringTable[26], stringTable[32], 24);
  }
}
