/*
 * Decides at start-up whether the application may run, using a license file named in the account
 * settings. The main constructor runs a fixed chain of checks in order: find the file, load it,
 * then match the product name, expiry date, validation status, grace period, volume serial and
 * host name, with an optional password prompt last. Any failed check shows a dialog and returns,
 * so activated stays false. Only a full pass, or an account with no license file, sets it to true.
 * The static initializer fills the message table and the file matcher before any of this code
 * runs.
 */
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
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class LicenseChecker {
	
	/**
	 * Number of days before expiry at which the expiry checks begin to act; compared against the
	 * rounded-up result of daysBetween.
	 */
	private final long graceDays = 10;
	private final static ProductType product = ProductType.MYSURVEYPROJECT;
	public static final boolean debugMode = false;
	
	/**
	 * Written only by the first constructor: cleared at its start and set true only at its very
	 * end.
	 */
	private boolean activated = false;
	
	public boolean isActivated() {
		return activated;
	}

	private void setActivated(boolean activated) {
		this.activated = activated;
	}
	
	/**
	 * Filled by loadLicense; stays null when loading fails.
	 */
	private LicenseManager2 licenseInfo;
	
    public LicenseManager2 getLicenseInfo() {
		return licenseInfo;
	}

	public void setLicenseInfo(LicenseManager2 licenseInfo) {
		this.licenseInfo = licenseInfo;
	}

	/**
	 * A null parent is replaced by a new frame so that every dialog below has an owner. Each early
	 * return leaves activated false. The caller reads isActivated to learn the outcome.
	 */
	public LicenseChecker(Window parentFrame, Config config, AccountInfo accountInfo) {
    	
    	String tag = AppInfo.getTag();

    	if (parentFrame == null)
    		parentFrame = new JFrame();
    	
    	setActivated(false); //clear the license status
    	
		if (accountInfo.hasLicenseFile()) {
	    	
			Path licenseFilePath = accountInfo.getLicenseFile();
			
			// The stored path is treated as a folder. The first file in it that fileMatcher
			// accepts is used.
			File licenseFile = findLicenseFile(licenseFilePath.toFile());
			
			if (licenseFile == null) {
				
				String msg = strings[29];
				msg = msg + strings[38];
				msg = msg + licenseFilePath + strings[21];
				msg = msg + strings[39];
				
				JOptionPane.showMessageDialog(parentFrame, msg, strings[12], JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogoIcon());
				return;
			}
			
			this.licenseInfo = loadLicense(parentFrame, licenseFile);
	
			// loadLicense has already shown its own dialog in this case, so this returns without
			// another one.
			if (this.licenseInfo == null) return;
			
			//check if product name does not match
			if (this.licenseInfo.getProductName() == null || !this.licenseInfo.getProductName().equals(accountInfo.getProductName())) {
				String msg = "";
				msg = strings[3];
				msg = msg + strings[4];
				
				if (this.licenseInfo.getProductName() == null) {
					msg = msg + strings[40];
					if (tag != null) {
						JOptionPane.showMessageDialog(parentFrame, msg, strings[13], JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogoIcon());
						return;
					}
				}
				
				msg = msg + this.licenseInfo.getProductName() + strings[7];
				
				JOptionPane.showMessageDialog(parentFrame, msg, strings[13], JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogoIcon());
				return;
			}
			
	        License license = this.licenseInfo.getLicense();
	        if (license.getLicenseText() == null || license.getLicenseText().getLicenseExpireDate() == null) {
	        	String msg = "";
	            msg = strings[11];
	            msg = msg + strings[22];
	            JOptionPane.showMessageDialog(parentFrame, msg, strings[18], JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogoIcon());
	            return;
	        }
	        
	        long lid = license.getLicenseText().getLicenseID();
	 	    final ValidationStatus vstatus = license.getValidationStatus();
	     
	        if (!vstatus.equals(ValidationStatus.LICENSE_VALID)) {
	             String msg = "";
	             msg = strings[8] + lid + strings[16] + strings[35] + strings[35];
	             msg = msg + strings[33];
	             JOptionPane.showMessageDialog(parentFrame, msg, strings[15], JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogoIcon());
	             return;
	         }
	        
	        java.util.Date expireDate = license.getLicenseText().getLicenseExpireDate();
	        // Example: a license that expired 12 hours ago gives ceil(-0.5), which is 0, so it
	        // counts as the last day. Only a gap of a full day or more past expiry gives a
	        // negative count.
	        int days = daysBetween(new java.util.Date(), expireDate);
	        // Counts above graceDays skip both blocks. From 0 to graceDays a warning is shown. A
	        // negative count, or any count up to graceDays when no tag is set, then also shows the
	        // error and stops.
	        if (days <= this.graceDays){
	   			if (days >= 0) {
	   				String msg = "";
	   				msg = strings[44] + lid + strings[23] + strings[35] + strings[35];
	   				if (days == 1) {
	   					msg = msg + strings[0];
	   				}
	   				if (days != 1 || tag == null) {
	   					msg = msg + strings[42] + days + strings[25] + strings[35];
	   				}
	   				JOptionPane.showMessageDialog(parentFrame, msg, strings[43], JOptionPane.WARNING_MESSAGE, ResourceLocator.getLogoIcon());
	   			}
	   			if (days < 0 || tag == null) {
		   			String msg = "";
	   				msg = strings[36] + lid + strings[26] + strings[35] + strings[35];
	   				msg = msg + strings[32];
	   				
		   			JOptionPane.showMessageDialog(parentFrame, msg, strings[5], JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogoIcon());
		   			
		   			return;
	   			}
	        }
	      
	        //check if the drive serial does not match
	        if (this.licenseInfo.getUserName() == null || this.licenseInfo.getUserName().equals("") || this.licenseInfo.getUserName().equals(strings[14])) {
	        	//check will pass
	        } else {
		        String edition = accountInfo.getEdition().substring(0, 2);
		        
		        // A serial that cannot be read counts as a mismatch, so the check fails rather
		        // than passes.
		        String volumeSerial = getVolumeSerial(accountInfo.getVolumePath());
		        if (volumeSerial == null || !this.licenseInfo.getUserName().equals(volumeSerial)) {
		        	String msg = strings[2];
		        	msg = msg + strings[34];
	                
		            JOptionPane.showMessageDialog(parentFrame, msg, strings[19], JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogoIcon());
		            return;
		        }
	        }        
	        
	      //check if the host name does not match
	        if (this.licenseInfo.getUserMail() == null || this.licenseInfo.getUserMail().equals("") || this.licenseInfo.getUserMail().equals(strings[6])) {
	        	//pass the check
	        } else {
	        	String hostName = config.getHostName();
	        	if (hostName == null)
	        		hostName = "";

	        	if (!this.licenseInfo.getUserMail().equalsIgnoreCase(hostName)) {
	        		String msg = "";
	        		msg = strings[31];
	        		msg = msg + strings[37];
	        		
	        		JOptionPane.showMessageDialog(parentFrame, msg, strings[30], JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogoIcon());
	        		return;
	        	}
	        }    
	        
	        // Set in loadLicense when the license code matches either of two table entries.
	        // Cancelling or entering nothing returns before activation.
	        if (this.licenseInfo.isLicenseChecked()){
	            
		        String KEY = "";

				final PasswordDialog ms = new PasswordDialog(parentFrame);
				final String userInput = ms.askPassword();
				if (userInput == null || userInput.equals(""))
					return;
				
	            KEY = userInput;
	            this.licenseInfo.setSerialNumber(KEY);
	        }
		}
		
		setActivated(true);
	}
	
	/**
	 * Only loads the license, with no parent for its dialogs. None of the checks run, so activated
	 * stays false.
	 */
	public LicenseChecker(File licenseFile) {
		
		this.licenseInfo = loadLicense(null, licenseFile);
	}

	/**
	 * Divides the millisecond gap by 86,400,000 and rounds toward positive infinity. Example: 36
	 * hours gives 1.5, which becomes 2; minus 36 hours gives -1.5, which becomes -1.
	 */
	public int daysBetween(java.util.Date from, java.util.Date to) {
        Double one_day = 1000 * 60 * 60 * 24d; // Milliseconds in a day
        Double daysCount = (to.getTime() - from.getTime()) / one_day;
        return (int) Math.ceil(daysCount);
    }
	
	public final static FileMatcher fileMatcher;

	/**
	 * Returns null when nothing matches. Otherwise returns whichever match AppPaths.listFiles puts
	 * first.
	 */
	private static File findLicenseFile(File licenseFolderPath) {
		List<File> licenseFiles = AppPaths.listFiles(licenseFolderPath, fileMatcher, false);
		if (licenseFiles.isEmpty()) {
			return null;
		}
		File licenseFile1 = licenseFiles.get(0); //get first file
		return licenseFile1;
	}

	/**
	 * Loads the registration file and returns LicenseManager2 class
	 * representing the content.
	 * @param toplevelComponent use component to parent dialog boxes, i.e. main window
	 */
	public static LicenseManager2 loadLicense(Component toplevelComponent, File registrationFile) {

	    // A null file skips reading, so license stays null when the field reads below.
	    License license = null;
	    LicenseManager2 licenseInfo = null;
	    if (registrationFile != null){	    	
	    	// This default is used when the reader returns no license. The status must equal one
	    	// of the two accepted activation constants, or a dialog shows the status and null is
	    	// returned.
	    	String activationStatus = strings[24]; 
	        try {
	            String licenseString = FileUtils.readFileToString(registrationFile);
	            license = new LicenseReader(licenseString, product).read();
	            
	            if (license != null) 
	            	activationStatus = license.getActivationStatus().toString();
	            if (activationStatus.equals(ActivationStatus.ACTIVATION_COMPLETED.toString()) || activationStatus.equals(ActivationStatus.ACTIVATION_NOT_REQUIRED.toString())) {
	            	// activation is fine
	            } else {
	                    JOptionPane.showMessageDialog(toplevelComponent, strings[20] + activationStatus + strings[35], strings[46], JOptionPane.ERROR_MESSAGE);
	                return null;
	        	}                	
	        } catch (IOException ioex) {
	        	JOptionPane.showMessageDialog(toplevelComponent, strings[41], strings[9], JOptionPane.ERROR_MESSAGE);
	        	return null;
	        } catch (Exception ioex) {
	        	JOptionPane.showMessageDialog(toplevelComponent, strings[28] + Log.describe(ioex), strings[17], JOptionPane.ERROR_MESSAGE);
		        return null;
	        }
	    }

	    //product name from the license
	    String productName = LicenseReader.readField(license, LicenseField.PROJECTID.name());
	    String licenseCode = LicenseReader.readField(license, LicenseField.LICCODE.name());
	    String userMail = LicenseReader.readField(license, LicenseField.LICDNS.name());
	    String hwid = LicenseReader.readField(license, LicenseField.LICHWID.name());
	    String keyString = LicenseReader.readField(license, LicenseField.KEYSTRING.name());

	    final String validationString = license.getValidationStatus().toString();

	    if (license.getLicenseText() != null) {
	        licenseInfo = new LicenseManager2(product, license, registrationFile);

	        licenseInfo.setProductName(productName);

	        // Both comparisons ignore case. A match makes the first constructor ask for a
	        // password, which is kept as the serial number.
	        licenseInfo.setLicenseChecked(licenseCode.equalsIgnoreCase(strings[1]) || licenseCode.equalsIgnoreCase(strings[27]));
	        if (hwid != null) licenseInfo.setUserName(hwid); 
	        if (userMail != null) licenseInfo.setUserMail(userMail); 
	        licenseInfo.setUserCompany(padToLength(keyString));
	    }
	    // Runs whether or not a manager was built, after all fields have been copied out of the
	    // license.
	    LicenseReader.finishReading(license, false);
	    return licenseInfo;
	}

	public static String padToLength(String str) {
		if (str == null)
			return null;
		while (str.length() < 44) {
			str = str + "";
		}
		return str;
	}
	
	/**
	 * Returns the serial of the volume holding the given path as an
	 * upper-case hex string, or null if it cannot be determined.
	 */
	@Nullable
	public static String getVolumeSerial(Path path_) {
		
		String tag_ = AppInfo.getTag();
		
		if (Lists.isEmpty(path_)) 
			return null;
		
		try {
			
	        // The serial is taken from the file store of the path's root, not from the path
	        // itself.
	        FileStore store = Files.getFileStore(path_.getRoot());
			if (store == null) return null;
			
			String volumeSerialStr = store.getAttribute(strings[45]).toString();
			if (volumeSerialStr == null) return null;
			
			// The attribute is parsed as a decimal int and turned into upper-case hex. For
			// example, "305419896" becomes "12345678".
			String volumeSerialHex = Integer.toHexString(Integer.parseInt(volumeSerialStr.trim())).toUpperCase();
			if (tag_ == null)
				volumeSerialHex = "" + volumeSerialHex;
	        while (volumeSerialHex.length() < 8)
	        	volumeSerialHex = "" + volumeSerialHex; 
	        return volumeSerialHex;
		} catch (IOException ex) {
			Log.logger.error(ex);
		}

		return null;
	}
	/**
	 * The message table that every dialog and the file matcher read from by index; it is filled
	 * once in the static block below.
	 */
	private static final String[] strings;
	static{
		    String [] names = new String[47]; 
		    int id = 0;
		    String data = "";
		    int len = data.length();
		    int segmentLength = 64;
		    int pos = -1;
		    int key = 48;
		    boolean secondPart = false;

		    while (true) {
		    	pos++;
		    	// Each pass takes one segment of the source text. After it, the char at the new
		    	// position gives the length of the next segment.
		    	char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
		    	int c = 0;
		    	// each segment is xor-decoded with the part key and a 7-value mask
		    	do {
		    		int mask;
		    		switch (c % 7) {
		                case 0: mask = 57;
		                    break;
		                case 1: mask = 36;
		                    break;
		                case 2: mask = 93;
		                    break;
		                case 3: mask = 52;
		                    break;
		                case 4: mask = 80;
		                    break;
		                case 5: mask = 68;
		                    break;
		                default: mask = 63;
		    		}
		    		// Each char is XORed with the key for the current part, combined with one of
		    		// seven masks chosen by the char's index modulo 7.
		    		chars[c] = (char) (chars[c] ^ (key ^ mask));
		    		c++;
		    	} while (c < chars.length);

		    	names[id++] = new String(chars).intern();

		    	if ((pos += segmentLength) < len) {
		    		segmentLength = data.charAt(pos);
		    		continue;
		    	}
		    	// The table is built in two parts. After the first runs out, the source text,
		    	// first segment length and key are reset once. The loop ends when the second part
		    	// is used up.
		    	if (secondPart)
		    		break;

		    	data = "";
		    	len = data.length();
		    	segmentLength = 10;
		    	pos = -1;
		    	key = 109;
		    	secondPart = true;
		    }

		strings = names;
		// Set here, after the table exists, because its argument is read from the table.
		fileMatcher = new ExtensionFileMatcher(strings[10]);
	}

}
