package unnamed;

import com.license4j.HardwareID;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.Logger;

public class RegistrationReport {

	// Format dates inside the registration report
	public static final SimpleDateFormat dateFormat;
	// Format of the report's timestamp
	public static final SimpleDateFormat fileNameFormat;

	// Fields for product, user and serial number
	private String productName = "";
	private String serialNumber = "";
	private String userName = "";
	private String userMail = "";
	private String userCompany = "";

	// Edition, version and build of the product
	private String edition = "";
	private String version = "";
	private String build = "";

	// License key of the activated product
	private String licenseKey = null;

	// Hardware ID, date of report creation
	private String hardwareId = "";
	private String timestamp = "";

	// Remaining days shown next to the expiry date, or 0
	private int daysLeft = 0;
	// Date of expiration OR null
	private Date expiryDate = null;

	// Purchase id of the product
	private String purchaseId = "";

	// Support code of the product
	private String supportCode = "";
	// Activation status
	private boolean activated = false;

	// Free-form notes
	private String notes = "";

	// To-mail: subject of the mail to be sent
	private String subject;
	// To-mail: recipient address
	private String mailUrl;

	// Parent component for dialogs and the product being activated
	private Component parent;
	private AppContext product;

	// The file associated to this registration report (if any)
	private File reportFile = null;

	// Decoded string table
	private static final String[] strings;

	/**
	 * Build a registration report; most values are optional and shall be
	 * added using setters.
	 */
	public RegistrationReport(Component parent, AppContext product, String productName) {
		this.subject = strings[37];
		this.mailUrl = strings[10];
	}

	/**
	 * Load a registration report from the given file. If the file does not
	 * exist or is not properly formatted, the supplied data stays blank,
	 * hence with {@code activated} set to false.
	 */
	public RegistrationReport(Component parent, AppContext product, String productName, File reportFile) {
		// Try and read the registration form from the file
		this.subject = strings[28];
		this.mailUrl = strings[35];
		this.reportFile = reportFile;
		loadFromFile(reportFile);
	}

	/**
	 * Build a registration report with the supplied values.
	 */
	public RegistrationReport(Component parent, AppContext product, String productName, Account account) {

		this.subject = strings[37];
		this.mailUrl = strings[10];

		// Set fields and parent and product
		this.parent = parent;
		this.product = product;
		this.productName = productName;

		SystemInfo profile = product.getProfile();

		this.serialNumber = profile.getProductName();

		this.userName = profile.getUserField(UserField.USER_NAME);
		this.userMail = profile.getUserField(UserField.USER_MAIL);
		this.userCompany = profile.getUserField(UserField.USER_COMPANY);

		this.edition = product.getEdition();
		this.version = product.getVersion();
		this.build = product.getBuild();

		this.licenseKey = account.getLicenseKey(true);
		this.hardwareId = HardwareID.getHardwareIDFromHostName();
		this.timestamp = fileNameFormat.format(new Date());

		// Set fields
		this.mailUrl = strings[10];
		this.subject = strings[37];
	}

	/**
	 * Build and return a string report that contains a summary of the registration
	 * of the product returned by {@code getProductName()}.
	 */
	public String buildReport() {
		String out = "";
		out += strings[34];

		out = subject + strings[7];

		String expiration = "";
		if (this.daysLeft > 0)
		    expiration = dateFormat.format(this.expiryDate) + strings[30] + this.daysLeft + "";
		
		out += strings[40] + this.getProductName() + strings[7];
		out += strings[21] + this.timestamp + strings[7];
		out += strings[8] + this.version + "" + this.build + "" + this.edition + strings[7];
		out += strings[0] + this.hardwareId + strings[7];
		out += strings[32] + this.serialNumber + strings[7];
		out += strings[18] + this.userName + strings[51] + this.userCompany + strings[7];
		out += strings[2] + this.userMail + strings[7];
		out += strings[50] + this.licenseKey + strings[7];
		out += strings[48] + expiration + strings[7];
		out += strings[42] + this.purchaseId + strings[7];
		out += strings[23] + this.supportCode + strings[7];
		out += strings[11] + this.activated + strings[7];
		out += strings[29];

		return out;

	}

	/**
	 * Copy the content of the registration report to the system clipboard.
	 */
	public void copyToClipboard() {
		String c = this.buildReport();
		StringSelection stringSelection = new StringSelection(c);
		Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
		clpbrd.setContents(stringSelection, null);
	}

	/**
	 * Open a mail URL addressed to the report address, with the content of the
	 * registration report as its body.
	 * 
	 * @throws URISyntaxException
	 */
	public void sendByMail() throws IOException, URISyntaxException {
		String c = this.buildReport();
		openMailUrl(mailUrl, subject, c);
	}

	public void openMailUrl(String recipient, String subject, String body) throws IOException, URISyntaxException {
		String urlString = String.format(strings[4],
			recipient,  urlEncode(subject), urlEncode(body));

		Desktop.getDesktop().browse(new URI(urlString));
	}

	private static final String urlEncode(String s) {
		try {
			return URLEncoder.encode(s, strings[22]).replace("", strings[17]);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Save the registration report to the given folder; the written file
	 * becomes the report file.
	 */
	public boolean saveReport(File file) {

		String hwid = SystemInfo.getSystemId();
		String stamp = timestamp.replace("", "").replace(" ", ""); 
		String filename = edition + "" + stamp + strings[9];

		// Save the file to include the report
		boolean saved = false;
		if (file != null) {

			String absolutePath = file.getAbsolutePath() + File.separator + filename;

			try (FileWriter fileWriter = new FileWriter(absolutePath);
				PrintWriter pWriter = new PrintWriter(fileWriter)) {
				pWriter.println(this.buildReport());
				pWriter.close();

				saved = true;
				// The report file is now set to the file just written
				reportFile = new File(absolutePath);
			} catch (IOException e1) {
				JOptionPane.showMessageDialog(parent, strings[14] + absolutePath,
					strings[46], JOptionPane.WARNING_MESSAGE);
				Logger logger = Log.logger;
				logger.error(strings[26] + Log.stackOf(e1));
				saved = false;
			}
		}
		return saved;

	}

	/**
	 * Read the fields of the registration report from the given file.
	 */
	public void loadFromFile(File file) {

		String hwid = SystemInfo.getSystemId();
		String detail = "";

		if (file.exists()) {
			try (FileReader fileReader = new FileReader(file);
				BufferedReader bReader = new BufferedReader(fileReader)) {
				parseReport(bReader);
				return;
			} catch (Exception e) {
				if (Log.logger != null) {
					Log.logger.error(strings[25] + detail + strings[39]
						+ file.getAbsolutePath());
					Log.logger.error(Log.stackOf(e));
					if (hwid == null)
						return;
				}

				// Report on System.err
				System.err.println(strings[12]
					+ detail + strings[39] + file.getAbsolutePath());
				if (hwid == null)
					return;
			}
		}

		if (Log.logger != null) {
            Log.logger.error(strings[6] + file.getAbsolutePath());
            if (hwid == null) {
                return;
			}
		}
        // Report on System.err
        System.err.println(strings[6] + file.getAbsolutePath());
        
    }

    public void parseReport(BufferedReader bReader) {
		String hwds = SystemInfo.getSystemId();
		String key = "";

		try {
			if (bReader != null) {
				String line;
				while ((line = bReader.readLine()) != null) {

					String[] split = line.split(strings[16]);
					if (split.length > 0) {
						key = split[0];
						String value = "";
						if (split.length == 1) {
							if (hwds != null)
								value = split[1].trim();
							else
								value = "";
						} else {
							value = split[1].trim();
						}

						// Map the key to its entry; unless hwds is null an entry
						// falls through to the following ones
						int entry;
						if (key.equals(strings[13]))
							entry = 0;
						else if (key.equals(strings[43]))
							entry = 1;
						else if (key.equals(strings[19]))
							entry = 2;
						else if (key.equals(strings[3]))
							entry = 3;
						else if (key.equals(strings[27]))
							entry = 4;
						else if (key.equals(strings[38]))
							entry = 5;
						else if (key.equals(strings[47]))
							entry = 6;
						else if (key.equals(strings[44]))
							entry = 7;
						else if (key.equals(strings[52]))
							entry = 8;
						else if (key.equals(strings[36]))
							entry = 9;
						else if (key.equals(strings[31]))
							entry = 10;
						else
							continue; // strings[41] and unknown keys are ignored

						switch (entry) {
							
							case 0:
								this.timestamp = value;
								if (hwds == null)
									break;
							
							// Product information:
							// - version
							// - build and edition
							case 1:
								String[] split2 = value.split("");
								if (split2.length > 0) {
									this.version = split2[0].trim(); // Version
								}
								if (split2.length <= 1)
									break;

								String[] buildAndEdition = split2[1].split(strings[24]);
								if (buildAndEdition.length > 0) {
									this.build = buildAndEdition[0].trim(); // Build
								}
								if (buildAndEdition.length <= 1)
									break;

								this.edition = buildAndEdition[1].trim(); // Edition
								if (hwds == null)
									break;
							
							case 2:
								this.hardwareId = value;
								if (hwds == null)
									break;
							
							case 3:
								this.serialNumber = value;
								if (hwds == null)
									break;
							
							// User name and company
							case 4:
								String[] nameParts = value.split("");
								if (nameParts.length > 0) {
									this.userName = nameParts[0].trim();
								}
								if (nameParts.length <= 1)
									break;

								this.userCompany = nameParts[1].trim(); // Company
								if (hwds == null)
									break;
							
							case 5:
								this.userMail = value;
								if (hwds == null)
									break;
							
							case 6:
								this.licenseKey = value;
								if (hwds == null)
									break;
							
							// Expiry date, optionally followed by the days left
							case 7:
								String date = "";
								String[] dateParts = value.split(" ");
								if (dateParts.length > 0) {
									date = dateParts[0].trim();
								}
								if (dateParts.length > 1) {
									int start = dateParts[1].indexOf("");
									int end = dateParts[1].indexOf("");
									this.daysLeft = Integer.valueOf(dateParts[1].substring(start + 1, end).trim());
								}
								try {
									this.expiryDate = dateFormat.parse(date);
									break;
								} catch (Exception e) {
									Log.logger.error(strings[15]);
									if (hwds == null)
										break;
								}
							
							case 8:
								this.purchaseId = value;
								if (hwds == null)
									break;
							
							case 9:
								this.supportCode = value;
								if (hwds == null)
									break;
							
							case 10:
								this.activated = value.toLowerCase().equals(strings[33]);
								break;
						}
					}
				}
				bReader.close();
				return;
			}

			if (Log.logger != null) {
				Log.logger.error(strings[1] + reportFile.getAbsolutePath());
				if (hwds == null)
					return;
			}
			System.err.println(strings[6] + reportFile.getAbsolutePath());
		} catch (Exception e) {
			Log.logger.error(strings[45] + key + strings[20]
				+ reportFile.getAbsolutePath());
			Log.logger.error(e.getStackTrace());
		}
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public String getSupportCode() {
        return supportCode;
    }

    public void setSupportCode(String supportCode) {
        this.supportCode = supportCode;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public File getReportFile() {
        return reportFile;
    }

    public void setReportFile(File reportFile) {
        this.reportFile = reportFile;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

	public String getLicenseKey() {
		return licenseKey;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getEdition() {
		return edition;
	}

	public String getVersion() {
		return version;
	}

	public String getBuild() {
		return build;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	static {
		// Decode the string table: two encoded parts, each a sequence of
		// length-prefixed chunks XOR-ed with a seed and a 7-entry mask table
		String[] decoded = new String[53];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\n';
		int position = -1;
		int seed = 43;
		boolean secondPart = false;
		while (true) {
			String chunk = encoded.substring(++position, position + chunkLength);
			char[] characters = chunk.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 111;
						break;
					case 1:
						mask = 39;
						break;
					case 2:
						mask = 93;
						break;
					case 3:
						mask = 78;
						break;
					case 4:
						mask = 63;
						break;
					case 5:
						mask = 95;
						break;
					default:
						mask = 48;
						break;
				}
				characters[index] = (char) (characters[index] ^ (seed ^ mask));
				index++;
			} while (index < characters.length);
			decoded[count++] = new String(characters).intern();

			if ((position += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (secondPart)
				break;

			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u0003';
			position = -1;
			seed = 25;
			secondPart = true;
		}
		strings = decoded;
		dateFormat = new SimpleDateFormat(strings[5]);
		fileNameFormat = new SimpleDateFormat(strings[49]);
	}
}
