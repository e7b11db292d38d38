/*
 * Locates, reads, validates and saves a product license, and tracks which license type is in
 * effect. checkLicense drives the flow: prepareLicenseFiles picks the license directory and builds
 * the primary and secondary file paths, and readLicense loads license text from an external
 * license file or the secondary file, falling back to the primary file. The validation status then
 * decides which warning dialogs appear and whether the license dialog opens. The fields
 * detectedType, storedType and currentType carry state between these calls, so prepareLicenseFiles
 * must run before readLicense, which reads secondaryFile on every path.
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

public class LicenseManager2 {
	/**
	 * These four public constants are assigned from fixed positions of the decoded string table
	 * during class initialization.
	 */
	public static final String keyString;
	public static final String valueString;
	public static final String nameString;
	public static final String labelString;
	private static String licenseFileExtension;
	private static String dateFormatPattern;
	private static Icon licenseIcon;
	private Component parentComponent = null;
	/**
	 * Passed to LicenseReader.install whenever a license is installed, in readLicense and in
	 * autoActivateLicense.
	 */
	public boolean offlineAllowed = true;
	private License license;
	private File licenseFile = null;
	private ProductType productEdition;
	/**
	 * Holds the last type passed to setLicenseType; checkLicense treats null or UNDEFINED here as
	 * failure.
	 */
	LicenseType licenseType = LicenseType.UNDEFINED;
	/**
	 * False only when the license directory was missing and mkdirs could not create it.
	 */
	private boolean directoryReady = false;
	/**
	 * Both paths are built by prepareLicenseFiles. The secondary file holds a marker-wrapped type
	 * line followed by the license, as written by writeLicenseFile; the primary file is the
	 * fallback source in readLicense.
	 */
	private File primaryFile = null;
	private File secondaryFile = null;
	/**
	 * Set by hasLicenseFile, and read by readLicense when detectedType is supported.
	 */
	private String licenseFilePath = null;
	private String userNameFromLicense = ""; //$NON-NLS-1$
	private String licensePathUsed = ""; //$NON-NLS-1$
	/**
	 * storedType comes from a file header, detectedType from whether an external license file
	 * exists, and currentType is the type readLicense finally settles on.
	 */
	private LicenseType storedType = null;
	private LicenseType detectedType = null;
	private LicenseType currentType = null;
	private boolean hasGenerationDate = false;
	/**
	 * When a type mismatch is found, this decides whether the license's own type replaces the
	 * stored one. It is not reset when a license has no generation date.
	 */
	private boolean generatedInFuture = false;
	private String licenseData;
	private boolean licenseChecked = false;
	private String serialNumber = null;
	private String productName = null;
	private String userName = null;
	private String userMail = null;
	private String userCompany = null;
	/**
	 * Set by setLicenseWithType; once true, writeLicenseFile returns true without touching the
	 * file.
	 */
	private boolean licenseLocked;
	/**
	 * Decoded strings, read everywhere in the class by fixed index.
	 */
	private static final String[] stringTable;

	static {
		// The table has room for 64 entries, and count advances once per decoded block.
		String[] decoded = new String[64];
		int count = 0;
		String encoded = ""; //$NON-NLS-1$
		int encodedLength = encoded.length();
		// The first block of each segment has a fixed length. Each later block's length is read
		// from the character that directly follows the previous block.
		int blockSize = 25;
		int start = -1;
		int key = 115;
		boolean secondPart = false;
		// the encoded text holds length-prefixed blocks, each XOR-ed with the key and a 7-step mask
		while (true) {
			// Incrementing first skips that length character; because start begins at -1, the
			// first block starts at index 0.
			start++;
			char[] charArray = encoded.substring(start, start + blockSize).toCharArray();
			int i = 0;
			do {
				int xor;
				switch (i % 7) {
				case 0:
					xor = 118;
					break;
				case 1:
					xor = 88;
					break;
				case 2:
					xor = 9;
					break;
				case 3:
					xor = 117;
					break;
				case 4:
					xor = 118;
					break;
				case 5:
					xor = 22;
					break;
				default:
					xor = 106;
					break;
				}
				charArray[i] = (char) (charArray[i] ^ (key ^ xor));
				i++;
			} while (i < charArray.length);
			// Interning makes equal decoded strings share a single instance.
			decoded[count++] = new String(charArray).intern();
			start += blockSize;
			if (start < encodedLength) {
				blockSize = encoded.charAt(start);
				continue;
			}
			// When the first segment runs out, the loop switches once to a second segment with its
			// own key and first-block length. The flag makes the second run-out end the loop.
			if (secondPart) {
				break;
			}
			encoded = ""; //$NON-NLS-1$
			encodedLength = encoded.length();
			blockSize = 24;
			start = -1;
			key = 117;
			secondPart = true;
		}
		// Fixed indexes map table entries to the constants, the file extension, the date pattern
		// and the icon. The icon is loaded from two entries at size 24.
		stringTable = decoded;
		labelString = stringTable[1];
		valueString = stringTable[7];
		keyString = stringTable[56];
		nameString = stringTable[10];
		licenseFileExtension = stringTable[21];
		dateFormatPattern = stringTable[11];
		licenseIcon = IconLoader.loadIcon(stringTable[2], stringTable[23], 24);
	}

	public void setLicense(License l)
	{
		license=l;
	}
	
	public License getLicense()
	{
		return license;
	}
	
	public void setLicenseFile(File f)
	{
		licenseFile=f;
	}
	
	public File getLicenseFile()
	{
		return licenseFile;
	}

	public ProductType getProductEdition() {
		return productEdition;
	}

	public LicenseType getLicenseType() {
		return licenseType;
	}

	/**
	 * Besides updating the field, this saves the type through PreferencesStore, so each path that
	 * settles a type also saves it.
	 */
	public void setLicenseType(LicenseType current) {
		this.licenseType = current;
		PreferencesStore.saveLicenseType(licenseType);
	}

	public boolean isDirectoryReady() {
		return directoryReady;
	}

	public File getPrimaryFile() {
		return primaryFile;
	}

	public File getSecondaryFile() {
		return secondaryFile;
	}

	public String getUserNameFromLicense() {
		return userNameFromLicense;
	}

	public String getLicensePath() {
		return licensePathUsed;
	}

	public LicenseType getDetectedType() {
		return detectedType;
	}

	public LicenseType getCurrentType() {
		return currentType;
	}

	public void setCurrentType(LicenseType currentType) {
		this.currentType = currentType;
	}

	public boolean hasGenerationDate() {
		return hasGenerationDate;
	}

	public String getLicenseData() {
		return licenseData;
	}

	/**
	 * This constructor starts with a ready license and file. The other constructor leaves license
	 * null until readLicense or setLicense fills it.
	 */
	public LicenseManager2(ProductType productEdition, License license, File licenseFile) {
		this.productEdition = productEdition;
		this.license = license;
		this.licenseFile = licenseFile;
	}

	public LicenseManager2(ProductType productEdition) {
		this.productEdition = productEdition;
	}

	/**
	 * Returns false when the startup check fails, or when, after all dialogs, the license type is
	 * null or UNDEFINED or license settings are disabled. A license with a warning status still
	 * returns true if its type is defined and enabled.
	 */
	public boolean checkLicense(ConfigStore cz, boolean showMessage) {
		// A new frame, never shown here, is the parent of every dialog. It is also stored so that
		// writeLicenseFile's error dialog uses it.
		JFrame frame = new JFrame();
		parentComponent = frame;
		prepareLicenseFiles(frame, cz);
		boolean feedbackResult = true;
		license = readLicense(frame);
		// Starts from the caller's flag. A pending activation, a null status or any status other
		// than valid turns it on.
		boolean showLicenseDialog = showMessage;
		if (license != null) {
			String licenseString = license.getLicenseString();
			if (licenseString == null) {
				licenseString = stringTable[17];
			} else if (licenseString.indexOf("") > -1) {
				// the license string is truncated before it is logged
				licenseString = licenseString.substring(0, licenseString.indexOf("") + 1);
			}
			Log.logger.info(stringTable[61] + licenseString);
			// This check runs only when a license was read, and a failure returns before any
			// dialog appears.
			if (!StartupCheck.passes(cz.getStartupState())) {
				return false;
			}
			if (license.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
				// A valid license still needs the dialog when activation is required or no
				// activation days remain.
				if (license.isActivationRequired() || license.getLicenseActivationDaysRemaining(null) == 0) {
					showLicenseDialog = true;
					Log.logger.info(stringTable[28]);
					JOptionPane.showMessageDialog(frame, Messages2.getString(stringTable[47]),
							Messages2.getString(stringTable[13]), JOptionPane.WARNING_MESSAGE);
				}
			} else if (license.getValidationStatus() == null) {
				// A missing validation status is reported as an error rather than a warning.
				Log.logger.info(stringTable[60]);
				JOptionPane.showMessageDialog(frame, Messages2.getString(stringTable[42]),
						Messages2.getString(stringTable[30]), JOptionPane.ERROR_MESSAGE);
				showLicenseDialog = true;
			} else {
				ValidationStatus status = license.getValidationStatus();
				String message;
				String title;
				// For expired licenses the message shows the expiry date, formatted with a table
				// pattern; any other status is shown by name.
				if (status == ValidationStatus.LICENSE_EXPIRED
						|| status == ValidationStatus.LICENSE_MAINTENANCE_EXPIRED) {
					String expireDate = new SimpleDateFormat(stringTable[52])
							.format(license.getLicenseText().getLicenseExpireDate());
					message = Messages2.getString(stringTable[14]) + " " + expireDate + stringTable[36];
					title = Messages2.getString(stringTable[19]);
					Log.logger.info(stringTable[50] + expireDate);
				} else {
					message = Messages2.getString(stringTable[49]) + license.getValidationStatus() + "";
					title = Messages2.getString(stringTable[37]);
					Log.logger.info(message);
				}
				Log.logger.info(stringTable[31]);
				JOptionPane.showMessageDialog(frame, message + Messages2.getString(stringTable[35]), title,
						JOptionPane.WARNING_MESSAGE);
				showLicenseDialog = true;
			}
		} else if (cz.isLicenseDialogRequested()) {
			// With no license read, the dialog appears only when the configuration asks for it.
			showLicenseDialog = true;
		}
		if (showLicenseDialog) {
			LicenseDialog.show(frame, cz);
		}
		boolean enable = cz.getLicenseSettings().isEnabled();
		if (getLicenseType() == null || getLicenseType() == LicenseType.UNDEFINED || !enable) {
			feedbackResult = false;
			Log.logger.info(stringTable[0]);
		}
		return feedbackResult;
	}

	/**
	 * detectedType is reset first, so only hasLicenseFile can set it again. For MYSURVEYADMIN the
	 * name comes from the edition. Other editions use the configured name and add an extra segment
	 * when an external license file exists. For example, name N, segment B and suffixes S1 and S2
	 * give N+B+S1 and N+B+S2, or N+S1 and N+S2 when there is no license file. The paths are built
	 * even when the directory could not be created.
	 */
	public boolean prepareLicenseFiles(Component c, ConfigStore cz) {
		parentComponent = c;
		detectedType = LicenseType.UNDEFINED;
		Path basePath = AppPaths.BASE_DIRECTORY;

		String fileName;
		Path path;

		String block = ""; //$NON-NLS-1$
		switch (getProductEdition()) {
		case MYSURVEYADMIN:
			fileName = ProductType.MYSURVEYADMIN.getFileName();
			path = cz.getLicenseDirectory();
			break;
		default:
			fileName = cz.getLicenseFileName();
			path = cz.getLicenseDirectory();
			if (hasLicenseFile(cz)) {
				block = stringTable[43];
			}
			break;
		}

		File pt = path.toFile();
		directoryReady = true;

		if (!pt.exists()) {
			if (!pt.mkdirs()) {
				String title = Messages2.getString(stringTable[44]) + path;
				JOptionPane.showMessageDialog(c, title, Messages2.getString(stringTable[57]),
						JOptionPane.ERROR_MESSAGE);
				directoryReady = false;
			}
		}

		primaryFile = (path.resolve(fileName + block + stringTable[41])).toFile();
		secondaryFile = (path.resolve(fileName + block + stringTable[46])).toFile();

		return isDirectoryReady();
	}

	/**
	 * The path is the configured base plus the extension, and it is kept in licenseFilePath. If
	 * the file exists, detectedType becomes EDFSTANDARD; if not, detectedType is left unchanged.
	 */
	public boolean hasLicenseFile(ConfigStore cz) {
		licenseFilePath = cz.getLicenseFileBase() + licenseFileExtension;
		File f = new File(licenseFilePath);
		if (f.exists()) {
			detectedType = LicenseType.EDFSTANDARD;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * With a supported detectedType, the external file supplies the text. A secondary file with
	 * the header marker then supplies only the stored type, and one without the marker replaces
	 * the text. Otherwise the secondary file alone is read. Any successful read returns from
	 * inside the first try. If nothing was read, or an IOException occurred, the primary file is
	 * tried instead.
	 */
	public License readLicense(Component c) {
		String licenseString = ""; //$NON-NLS-1$
		boolean readSuccess = false;
		boolean fromLicenseFile = false;
		licensePathUsed = ""; //$NON-NLS-1$
		try {
			if (LicenseType.isSupported(detectedType)) {
				fromLicenseFile = true;
				readSuccess = true;
				licensePathUsed = licenseFilePath;
				licenseString = FileUtils.readFileToString(new File(licenseFilePath));
				currentType = detectedType;

				if (secondaryFile.exists()) {
					String secondaryString = FileUtils.readFileToString(secondaryFile);
					storedType = LicenseType.EDFSTANDARD;
					if (secondaryString.startsWith(stringTable[9])) {
						storedType = LicenseType.fromHeader(secondaryString);
						// A header naming an unsupported type falls back to EDFSTANDARD.
						if (!LicenseType.isSupported(storedType)) {
							storedType = LicenseType.EDFSTANDARD;
						}
					} else {
						licenseString = secondaryString;
					}
					currentType = storedType;
					Log.logger.info(stringTable[62] + currentType.getLabel() + stringTable[27]
							+ licensePathUsed);
				}
			} else {
				// Without a header marker, storedType stays UNDEFINED and so does currentType.
				storedType = LicenseType.UNDEFINED;
				licensePathUsed = secondaryFile.getAbsolutePath();
				if (secondaryFile.exists()) {
					readSuccess = true;
					String secondaryString = FileUtils.readFileToString(secondaryFile);
					if (secondaryString.startsWith(stringTable[9])) {
						storedType = LicenseType.fromHeader(secondaryString);

						int licenseBegins = secondaryString
								.lastIndexOf(stringTable[9]);
						// The text starts four characters past the last marker. For a marker at
						// index 10 in a 20-character text, the substring starts at 14. If the text
						// is 14 characters or shorter, the license is empty.
						if (secondaryString.length() > licenseBegins + 4) {
							licenseString = secondaryString.substring(licenseBegins + 4);
						} else {
							licenseString = ""; //$NON-NLS-1$
						}
					} else {
						licenseString = secondaryString;
					}
					currentType = storedType;
					Log.logger.info(stringTable[20] + currentType.getLabel() + stringTable[24] + licensePathUsed);
				}
			}
			if (readSuccess) {
				if (licenseString.startsWith("")) {
					// Splits on single spaces. It needs more than four tokens and a second token
					// equal to a table entry, and then joins the third and fourth tokens as the
					// user name.
					String[] tokens = licenseString.split(" ");
					if (tokens.length > 4) {
						if (tokens[1].equals(stringTable[53])) {
							userNameFromLicense = tokens[2] + " " + tokens[3];
						}
					}
				}
				// Empty text gives a null license, which leads to the type reset below.
				if (licenseString.equals("")) {
					license = null;
				} else {
					license = new LicenseReader(licenseString, productEdition).load(false);

					// The type check applies only to text taken from the secondary file; a type
					// detected from the external file is trusted.
					if (!fromLicenseFile) {
						LicenseType licenseType = LicenseReader.getLicenseType(license);
						if (licenseType != currentType) {
							if (licenseType != null) {
								Log.logger.error(stringTable[22] + currentType.getLabel()
										+ stringTable[16] + licenseType.getLabel() + "");
							} else {
								Log.logger.error(stringTable[5]);
							}

							if (license != null && license.getLicenseText() != null) {
								Long l = license.getLicenseText().getLicenseGenerationDateTime();
								if (l != null) {
									Date licenseGenerationDate = new Date(l);
									Log.logger.error(stringTable[48] + licenseGenerationDate);
									// The reference date starts as now and is replaced by the date
									// parsed from dateFormatPattern with the shared format. If
									// parsing fails, it stays as now.
									Date currentDate = new Date();
									try {
										currentDate = DateFormats.getDateFormat().parse(dateFormatPattern);
									} catch (ParseException e) {
										Log.logger.error(stringTable[59] + dateFormatPattern);
									}
									hasGenerationDate = true;
									// A generation date after the reference date makes the
									// license's own type win: it becomes currentType, and the
									// secondary file is rewritten with that type header. Otherwise
									// the user is only informed, and the stored type stays
									// current.
									if (licenseGenerationDate.compareTo(currentDate) > 0) {
										generatedInFuture = true;
									} else {
										generatedInFuture = false;
									}
								}

								if (generatedInFuture) {
									String title = Messages2.getString(stringTable[58]);
									// Message type 2 is JOptionPane.WARNING_MESSAGE; the 1 used
									// below is INFORMATION_MESSAGE.
									JOptionPane.showMessageDialog(c, MessageFormat.format(
											Messages2.getString(stringTable[39]), currentType, licenseType), title, 2,
											licenseIcon);
									Log.logger.error(MessageFormat.format(stringTable[33],
											currentType, licenseType));
									currentType = licenseType;
									writeLicenseFile(secondaryFile, currentType.getLabel(), license.getLicenseString());
								} else {
									String title = Messages2.getString(stringTable[34]);
									JOptionPane.showMessageDialog(c, Messages2.getString(stringTable[40]),
											title, 1, licenseIcon);
								}
							} else {
								Log.logger.error(stringTable[18]);
							}
						}
					}
				}

				// licenseData comes from the primary file whatever the license source was.
				if (primaryFile.exists()) {
					licenseData = stripHeader(FileUtils.readFileToString(primaryFile));
				}

				// If detectedType was not already UNDEFINED, both it and currentType become
				// UNDEFINED. Otherwise currentType keeps the type from the secondary header.
				// Either way, the result is saved.
				if (license == null) {
					setLicense(null);

					if (detectedType != LicenseType.UNDEFINED) {
						detectedType = LicenseType.UNDEFINED;
						currentType = detectedType;
					}
					setLicenseType(currentType);

				} else {
					setLicenseType(currentType);

					// The license is installed with the offline flag before it is stored in the
					// field.
					LicenseReader.install(license, this.offlineAllowed);
					setLicense(license);
				}

				return license;
			}

		} catch (IOException e) {
			Log.logger.warn(e);
		}
		// The primary file's header gives the type, and the stripped remainder is validated. If
		// the primary file is missing, the existing license field is returned unchanged.
		try {
			if (primaryFile.exists()) {
				String primaryString = FileUtils.readFileToString(primaryFile);
				storedType = LicenseType.fromHeader(primaryString);
				currentType = storedType;
				licenseData = stripHeader(primaryString);
				Log.logger.info(stringTable[63] + currentType.getLabel()
						+ stringTable[24] + primaryFile);
				license = new LicenseReader(licenseData, 3,
						LicenseReader.VALIDATION_SETTINGS, getProductEdition()).validate();
				setLicenseType(currentType);
			}
			return license;
		} catch (IOException e) {
			Log.logger.error(e);
			return null;
		}
	}
	
	/**
	 * Sets all three type fields to one value, saves it, and locks the manager so later
	 * writeLicenseFile calls leave the files alone.
	 */
	public void setLicenseWithType(License license, LicenseType type) {
		this.license = license;		
		this.detectedType=type;
		this.currentType = type;
		this.storedType = type;
		setLicenseType(type);
		licenseLocked=true;
		
	}

	/**
	 * Overwrites f with the marker-wrapped type on the first line, then the license string with no
	 * trailing newline. Returns true when locked or written, and false after showing an error
	 * dialog on IOException.
	 */
	public boolean writeLicenseFile(File f, String type, String licenseString) {
		if (licenseLocked) {
			return true;
		}
		try (FileWriter fw = new FileWriter(f, false)) {
			PrintWriter pw = new PrintWriter(fw);
			pw.println(wrapWithMarkers(type));
			pw.print(licenseString);
			pw.close();
			Log.logger.info(stringTable[51] + type + stringTable[8] + f.getAbsolutePath());
		} catch (IOException e) {
			Log.logger.error(stringTable[29] + type
					+ stringTable[25] + f.getAbsolutePath());
			Log.logger.error(e);
			String msg = Messages2.getString(stringTable[15]) + "\n"
					+ f.getAbsolutePath();
			JOptionPane.showMessageDialog(parentComponent, msg,
					Messages2.getString(stringTable[12]), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Wraps the type between two table entries; this is the header line that writeLicenseFile
	 * writes.
	 */
	public static String wrapWithMarkers(String type) {
		StringBuilder sb = new StringBuilder(stringTable[4]);
		sb.append(type);
		sb.append(stringTable[6]);
		return sb.toString();
	}

	/**
	 * Returns the text between the length of one table entry and the first later occurrence of the
	 * end marker. If the end marker is absent, indexOf gives -1 and substring throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String extractLicenseBody(String text) {
		int l = stringTable[3].length();
		return text.substring(l, text.indexOf(
				stringTable[32], l));
	}

	/**
	 * Null gives an empty string. Text that starts with the header entry is cut four characters
	 * past the last marker, using the same rule as readLicense; any other text is returned
	 * unchanged.
	 */
	public String stripHeader(String licenseString) {
		if (licenseString == null) {
			return ""; //$NON-NLS-1$
		}
		if (licenseString.startsWith(stringTable[38])) {
			int licenseBegins = licenseString.lastIndexOf(stringTable[9]);
			if (licenseString.length() > licenseBegins + 4) {
				licenseString = licenseString.substring(licenseBegins + 4);
			} else {
				licenseString = ""; //$NON-NLS-1$
			}
		}
		return licenseString;
	}

	public boolean isLicenseChecked() {
		return licenseChecked;
	}

	public void setLicenseChecked(boolean licenseChecked) {
		this.licenseChecked = licenseChecked;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserMail() {
		return userMail;
	}

	public void setUserMail(String userMail) {
		this.userMail = userMail;
	}

	public String getUserCompany() {
		return userCompany;
	}

	public void setUserCompany(String userCompany) {
		this.userCompany = userCompany;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	/**
	 * Returns an empty string when there is no license, no license text, a null field value, or
	 * any other UserField value.
	 */
	public String getUserFieldValue(UserField uf) {
		if (license == null) {
			return "";
		}
		LicenseText lt = license.getLicenseText();
		if (lt == null) {
			return "";
		}

		switch (uf) {
		case USER_NAME:
			if (lt.getUserFullName() != null) {
				return lt.getUserFullName();
			} else {
				return "";
			}
		case USER_MAIL:
			if (lt.getUserEMail() != null) {
				return lt.getUserEMail();
			} else {
				return "";
			}
		case USER_COMPANY:
			if (lt.getUserCompany() != null) {
				return lt.getUserCompany();
			} else {
				return "";
			}
		default:
			return "";
		}
	}
	
	/**
	 * Resets hasGenerationDate and currentType, then validates the trimmed text without storing
	 * the result in the license field. licenseData must not be null, because trim is called on it.
	 */
	public License parseLicense(String licenseData) {
		this.hasGenerationDate=false;
		this.currentType=LicenseType.UNDEFINED;
		licenseData=licenseData.trim();
		return new LicenseReader(licenseData, 3, LicenseReader.VALIDATION_SETTINGS, getProductEdition()).validate();
	
	}
	
	/**
	 * Does nothing when no license is set or activation is still pending. currentType must already
	 * be set, because its label is read for logging and for the file header.
	 */
	public void autoActivateLicense() {
		License l = getLicense();
		if (l != null) {

			License activatedLicense = LicenseValidator.autoActivate(l);
			// An activation is accepted when it has completed or was never required. The license's
			// own type then replaces currentType if the two differ, and the result is saved.
			if ((activatedLicense.isActivationCompleted()) || (!activatedLicense.isActivationRequired())) {
				setLicense(activatedLicense);
				
				LicenseType licenseType = LicenseReader.getLicenseType(activatedLicense);
				LicenseType currentLicenseType=getCurrentType();
				if (licenseType != currentLicenseType) {
					Log.logger.error(stringTable[45] + currentLicenseType.getLabel()
							+ stringTable[54] + licenseType.getLabel() + "");
					Log.logger.error(stringTable[55] + licenseType.getLabel());
					currentLicenseType=licenseType;
					setCurrentType(licenseType);
				}
				setLicenseType(currentLicenseType);
				
				// The full license string is written only after a completed activation; otherwise
				// a table entry is written. The lock set by setLicenseWithType still blocks this
				// write.
				String s = stringTable[26];
				if(activatedLicense.isActivationCompleted()){
					s=this.license.getLicenseString();
				}
				writeLicenseFile(getSecondaryFile(),getCurrentType().getLabel(), s);				
				
				LicenseReader.install(this.license, this.offlineAllowed);
			}
		}
	}

}
