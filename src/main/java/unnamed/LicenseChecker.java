package unnamed;

import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.ValidationStatus;

import annotations.Nullable;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class LicenseChecker {
    
    private final long WARNING_DAYS = 10;
    
    private static final ApplicationType productType = ApplicationType.MYSURVEYPROJECT;
    public static final boolean debug = false;
    
    private static final String[] strings;
    private boolean validated = false;

    // Returns whether or not the license has been validated
    public boolean getValidated(){
        return validated;
    }

    // Sets the value of the validated member variable
    private void setValidated(boolean value){
        validated = value;
    }

    // Matches the files that carry the license file name.
    public static final Descriptor filter;

    // Holds accessors to the underlying license
    private LicenseManager2 licenseInfo;

    public LicenseManager2 getLicense(){
        return licenseInfo;
    }

    public void setLicense(LicenseManager2 l){
        licenseInfo = l;
    }

    /**
     * Validates the license of the given account.
     * SIDE EFFECTS: If we encounter an error while trying to verify the license, a message dialog will be opened.
     *
     * @param whichAccount The account whose license file is checked.
     */
    public LicenseChecker(Window parentWindow, AppConfig appConfig, Account whichAccount){
        String machineID;

        machineID = SystemInfo.getHardwareId();

        if(parentWindow == null){
            parentWindow = new JFrame();
        }

        setValidated(false);

        if(whichAccount.hasLicenseFile()){
            Path licensePath;
            File licenseFile;

            licensePath = whichAccount.getLicensePath();
            // Find the actual license file
            licenseFile = findLicenseFile(licensePath.toFile());

            if(licenseFile == null){
                String msg = strings[22] + strings[18];
                msg += licensePath + strings[32];
                JOptionPane.showMessageDialog(parentWindow, msg + strings[13], strings[34], JOptionPane.ERROR_MESSAGE, ResourceLoader.getRootIcon());
                return;
            }

            // Try to validate the license.  Prompt user with an error message if it
            // cannot be validated.
            licenseInfo = loadLicense(parentWindow, licenseFile);

            if(licenseInfo == null){
                return;
            }

            // ACTIVATION CODE CHECK
            // The activation code must be present and match the stored product code.
            if(licenseInfo.getActivationCode() == null
            || !licenseInfo.getActivationCode().equals(whichAccount.getProductCode())){
                String msg = strings[5];
                String extra = strings[28];

                msg += extra;

                if(licenseInfo.getActivationCode() == null){
                    msg += strings[0];
                    if(machineID == null){
                        JOptionPane.showMessageDialog(parentWindow, msg, strings[17], JOptionPane.ERROR_MESSAGE, ResourceLoader.getRootIcon());
                        return;
                    }
                }
                msg += licenseInfo.getActivationCode() + strings[27];

                JOptionPane.showMessageDialog(parentWindow, msg, strings[17], JOptionPane.ERROR_MESSAGE, ResourceLoader.getRootIcon());
                return;
            }

            // Check the license
            License license = licenseInfo.getLicense();

            if(license.getLicenseText() == null
            || license.getLicenseText().getLicenseExpireDate() == null){
                String msg = strings[38] + strings[24];
                JOptionPane.showMessageDialog(parentWindow, msg, strings[7], JOptionPane.ERROR_MESSAGE, ResourceLoader.getRootIcon());
                return;
            }

            long licID = license.getLicenseText().getLicenseID();

            if(!license.getValidationStatus().equals(ValidationStatus.LICENSE_VALID) ){
                String msg = strings[21];
                String extra = strings[39];

                msg += licID;
                msg += extra;
                JOptionPane.showMessageDialog(parentWindow, msg + strings[29], strings[8], JOptionPane.ERROR_MESSAGE, ResourceLoader.getRootIcon());
                return;
            }
            // Check for expired license time
            Date currentDate = new Date();
            Date expirationDate = license.getLicenseText().getLicenseExpireDate();
            int daysAway = daysBetween(currentDate, expirationDate);

            if(daysAway <= WARNING_DAYS){
                if(daysAway >= 0){
                    // License is about to expire
                    String rawMessage = strings[42]  + licID + strings[40];
                    if(daysAway == 1){
                        rawMessage += strings[44];
                    }
                    // The day count is added unless a single day is left and no machine id is known
                    if(daysAway != 1 || machineID != null){
                        rawMessage += strings[15] + daysAway + strings[20];
                    }
                    JOptionPane.showMessageDialog(parentWindow, rawMessage, strings[35], JOptionPane.WARNING_MESSAGE, ResourceLoader.getRootIcon());
                    if(machineID != null){
                                String msg = strings[11];
                                String extra = strings[37];
                                msg += licID;
                                msg += extra;
                                JOptionPane.showMessageDialog(parentWindow, msg + strings[14], strings[1], JOptionPane.ERROR_MESSAGE, ResourceLoader.getRootIcon());
                                return;
                    }
                }else{
                    // daysAway is negative (license is expired)
                    String msg = strings[11];
                    String extra = strings[37];
                    msg += licID;
                    msg += extra;
                    JOptionPane.showMessageDialog(parentWindow, msg + strings[14], strings[1], JOptionPane.ERROR_MESSAGE, ResourceLoader.getRootIcon());
                    return;
                }
            }

            // SERIAL NUMBER CHECK
            // Check that the serial number matches the volume serial of this computer
            if(licenseInfo.getSerialNumber() != null
            && !licenseInfo.getSerialNumber().equals("")
            && !licenseInfo.getSerialNumber().equals(strings[46])){
                String machineCode;

                whichAccount.getRegionCode().substring(0, 2);

                machineCode = getVolumeSerial(whichAccount.getVolumePath());
                if(machineCode == null
                || !licenseInfo.getSerialNumber().equals(machineCode)){
                    String extra = strings[19];
                    JOptionPane.showMessageDialog(parentWindow, strings[33] + extra, strings[4], JOptionPane.ERROR_MESSAGE, ResourceLoader.getRootIcon());
                    return;
                }
            }

            // ORDER ID CHECK
            // Check that the order id matches the configured application name.
            if(licenseInfo.getOrderId() != null
            && !licenseInfo.getOrderId().equals("")
            && !licenseInfo.getOrderId().equals(strings[43])){
                String extra = strings[2];

                String domainName = appConfig.getName();
                if(domainName == null){
                    domainName = "";
                }
                if(!licenseInfo.getOrderId().equalsIgnoreCase(domainName)){
                    JOptionPane.showMessageDialog(parentWindow, strings[41] + extra, strings[45], JOptionPane.ERROR_MESSAGE, ResourceLoader.getRootIcon());
                    return;
                }
            }

            // SERIAL PROMPT
            //
            // Offline licenses require a serial prompt.
            if(licenseInfo.isOfflineMode()){
                String promptedSerial;
                SerialPrompt prompt;

                promptedSerial = "";
                prompt = new SerialPrompt(parentWindow);
                promptedSerial = prompt.prompt();
                // User clicked "Cancel"
                if(promptedSerial == null
                || promptedSerial.equals(""))
                    return;
                licenseInfo.setTransactionId(promptedSerial);
            }
        }
        setValidated(true);
    }


    /**
     * Loads the license information from a file without validating it.
     * @param licenseFile The license file.
     */
    public LicenseChecker(File licenseFile){
        // Try to load the license.  Prompt user with an error message if it
        // cannot be read.
        licenseInfo = loadLicense(null, licenseFile);
    }

    // Finds out the difference in days between two dates.
    public int daysBetween(Date d1, Date d2){
        return (int) Math.ceil( (d2.getTime() - d1.getTime()) / (1000.0 * 60 * 60 * 24));
    }

    // Finds and returns the first File that matches the license file filter.
    private static File findLicenseFile(File rootDirectory){
        List<File> fileList;

        fileList = FsUtils.listFiles(rootDirectory, filter, false);

        // If there are any files with the specified name in the directory,
        // then return the first one.
        if(!fileList.isEmpty()){
            return((File)(fileList.get(0)));
        }else{
            return(null);
        }
    }  // private static File findLicenseFile(File rootDirectory)

    /**
     * Loads a license file from disk.
     * If the file cannot be read or the license is not activated, a message dialog
     * is presented and null is returned.
     * Otherwise the recognized property keys are copied to the returned manager.
     * @return new Manager
     */

    public static LicenseManager2 loadLicense(Component existingDialog, File licenseFile){
        License license;
        LicenseManager2 manager;
        String licenseString;

        manager = null;
        license = null;

        // Loads the license file from disk
        if(licenseFile != null){
            String status;

            status = strings[26];

            try{
                licenseString = FileUtils.readFileToString(licenseFile);
                license = (new LicenseReader(licenseString, productType)).read();
                if(license != null)
                    status = license.getActivationStatus().toString();
                if(!status.equals(ActivationStatus.ACTIVATION_COMPLETED.toString())
                && !status.equals(ActivationStatus.ACTIVATION_NOT_REQUIRED.toString())){
                    String msg;

                    msg = strings[16] + status + strings[31];
                    JOptionPane.showMessageDialog(existingDialog, msg, strings[12], JOptionPane.ERROR_MESSAGE);
                    return(null);
                }
            }catch(IOException exception){
                JOptionPane.showMessageDialog(existingDialog, strings[10], strings[3], JOptionPane.ERROR_MESSAGE);
                return(null);
            }catch(Exception exception){
                String rawMessage = Log.stackTrace(exception);
                JOptionPane.showMessageDialog(existingDialog, strings[23] + rawMessage, strings[9], JOptionPane.ERROR_MESSAGE);
                return(null);
            }
        }

        String licenseID, orderID, activationCode, serialNum, keyString;

        licenseID = LicenseReader.getField(license, LicenseField.PROJECTID.name());
        activationCode = LicenseReader.getField(license, LicenseField.LICCODE.name());
        orderID = LicenseReader.getField(license, LicenseField.LICDNS.name());
        serialNum = LicenseReader.getField(license, LicenseField.LICHWID.name());
        keyString = LicenseReader.getField(license, LicenseField.KEYSTRING.name());

        license.getValidationStatus().toString();
        if(license.getLicenseText() != null){
            manager = new LicenseManager2(ApplicationType.MYSURVEYPROJECT, license, licenseFile);

            manager.setActivationCode( licenseID);
            // Certain license codes mark an offline license.
            if(activationCode.equalsIgnoreCase(strings[30])
            || activationCode.equalsIgnoreCase(strings[6]))
                manager.setOfflineMode(true);
            else
                manager.setOfflineMode(false);
            if(serialNum != null){
                manager.setSerialNumber(serialNum);
            }
            if(orderID != null){
                manager.setOrderId(orderID);
            }
            manager.setMachineId(padToLength(keyString));
        }

        LicenseReader.release(license, false);
        return(manager);

    }  // public static LicenseManager2 loadLicense(Component existingDialog, File licenseFile)

    // Pads the specified string until it reaches 44 characters.
    public static String padToLength(String str){
        if(str == null)
            return(null);
        while(str.length() < 44){
            str += "";
        }
        return(str);
    }  // public static String padToLength(String str)

    // Returns the volume serial number of the path's root as upper-case hexadecimal,
    // padded to at least 8 characters.
    // @return volumeNumber or null if an error.

    @Nullable
    public static String getVolumeSerial(Path path){
        FileStore fileStore;
        String volumeNumber;
        String machineID;

        machineID = SystemInfo.getHardwareId();
        volumeNumber = null;
        if(CollectionUtils.isEmpty(path)){
            return(null);
        }
        try{
            fileStore = Files.getFileStore(path.getRoot());
            if(fileStore != null){
                volumeNumber = fileStore.getAttribute(strings[25]).toString();
            }else{
                return(null);
            }
            // Convert it to hexadecimal
            if(volumeNumber == null)
                return(null);
            volumeNumber = volumeNumber.trim();
            int asInt = Integer.parseInt(volumeNumber);
            volumeNumber = Integer.toHexString(asInt).toUpperCase();

            // Pad it to at least 8 characters.
            if(machineID != null){
                volumeNumber = "" + volumeNumber;
            }
            while(volumeNumber.length() < 8){
                volumeNumber = "" + volumeNumber;
            }
            return(volumeNumber);
        }catch(IOException exception){
            Log.logger.error(exception);
            return(null);
        }
    }  // public static String getVolumeSerial(Path path)

    // Decodes the message table.
    static{
        String[] table = new String[47];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        int partLength = 16;
        int seed = 52;
        boolean secondBlob = false;
        int offset = -1;
        while(true){
            offset++;
            char[] chars = blob.substring(offset, offset + partLength).toCharArray();
            int pos = 0;
            do{
                int mask;
                switch(pos % 7){
                    case 0:
                        mask = 62;
                        break;
                    case 1:
                        mask = 8;
                        break;
                    case 2:
                        mask = 21;
                        break;
                    case 3:
                        mask = 78;
                        break;
                    case 4:
                        mask = 117;
                        break;
                    case 5:
                        mask = 108;
                        break;
                    default:
                        mask = 65;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
                pos++;
            }while(pos < chars.length);
            table[count++] = new String(chars).intern();
            // Each following part is prefixed by its length
            if((offset += partLength) < blobLength){
                partLength = blob.charAt(offset);
                continue;
            }
            if(secondBlob){
                break;
            }
            blob = "";
            blobLength = "".length();
            partLength = 29;
            offset = -1;
            seed = 12;
            secondBlob = true;
        }
        strings = table;
        filter = new ExactNameMatcher(strings[36]);
    }

}
