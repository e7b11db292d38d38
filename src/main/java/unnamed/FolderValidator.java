/*
 * Checks one folder for an info file and an image subfolder and records each problem it finds in a
 * result array. The constructor fixes the folder and fills the list of expected image names.
 * `validate` scans the folder once; the info file goes to `readInfo`, which sets `colored` and
 * `expectedCount`, and the first image of the image folder sets `prefix`. `checkImages` then
 * compares the folder's contents against those fields. Branches in several methods turn on whether
 * `ValidationError.getState()` is null.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

 public class FolderValidator {
	
	private File dir;
	private String prefix;
	/**
	 * Set by `readInfo`; when true, `checkImages` first requires at least `expectedCount` entries
	 * in the image folder.
	 */
	private boolean colored;
	private int expectedCount;
	/**
	 * One slot per `ValidationError` constant, addressed by `getIndex()`; a slot stays null when
	 * its check found nothing.
	 */
	private ValidationError[] results;
	/**
	 * Starts with eleven names, and `checkImages` removes each one it finds, so what remains is
	 * what is missing; a second `validate` on the same instance works on the reduced list.
	 */
	private List<String> expectedNames;
	   
	private static final String[] strings;
	   
	   static {
	      	// Decoded the same way as a chunked, XOR-keyed table: key 114 and a first chunk length
	      	// of 6 for the first block, key 13 for the second, and 40 slots filled in order.
	      	String[] decoded = new String[40];
	      	int count = 0;
	      	String packed = "";
	      	int packedLength = packed.length();
	      	char chunkLength = 6;
	      	int pos = -1;

	      	outer:
	      	while(true) {
	      		int key = 114;
	      		++pos;
	      		String chunk = packed.substring(pos, pos + chunkLength);
	      		int stage = -1;

	      		while(true) {
	      			char[] chars = chunk.toCharArray();
	      			int index = 0;

	      			do {
	      				int mask;
	      				switch(index % 7) {
	      				case 0:
	      					mask = 18;
	      					break;
	      				case 1:
	      					mask = 5;
	      					break;
	      				case 2:
	      					mask = 27;
	      					break;
	      				case 3:
	      					mask = 9;
	      					break;
	      				case 4:
	      					mask = 34;
	      					break;
	      				case 5:
	      					mask = 114;
	      					break;
	      				default:
	      					mask = 49;
	      				}

	      				chars[index] = (char)(chars[index] ^ (key ^ mask));
	      				++index;
	      			} while(index < chars.length);

	      			String value = (new String(chars)).intern();
	      			if(stage == 0) {
	      				decoded[count++] = value;
	      				if((pos += chunkLength) >= packedLength) {
	      					strings = decoded;
	      					break outer;
	      				}
	      				chunkLength = packed.charAt(pos);
	      			} else {
	      				decoded[count++] = value;
	      				if((pos += chunkLength) < packedLength) {
	      					chunkLength = packed.charAt(pos);
	      					continue outer;
	      				}
	      				// second packed block
	      				packed = "";
	      				packedLength = packed.length();
	      				chunkLength = '(';
	      				pos = -1;
	      			}

	      			key = 13;
	      			++pos;
	      			chunk = packed.substring(pos, pos + chunkLength);
	      			stage = 0;
	      		}
	      	}

	      }

	  public FolderValidator(File file) {
		   String[] state = ValidationError.getState();
	       expectedNames = new ArrayList();
	       List names = this.expectedNames;
	       String[] defaults = new String[11];
	       defaults[0] = strings[9];
	       defaults[1] = strings[25];
	       defaults[2] = strings[2];
	       defaults[3] = strings[17];
	       defaults[4] = strings[13];
	       defaults[5] = strings[21];
	       defaults[6] = strings[1];
	       defaults[7] = strings[10];
	       defaults[8] = strings[3];
	       defaults[9] = strings[18];
	       defaults[10] = strings[24];
	       names.addAll(Arrays.asList(defaults));
	       this.dir = file;
	       this.prefix = null;
	       // Sized from `ValidationError.values()`, so every constant's index fits.
	       this.results = new ValidationError[ValidationError.values().length];
		   if(state == null) {
		    	Settings.setActive(Settings.isActive());
		   }
		}

	   public ValidationError[] validate() {
		  String[] state = ValidationError.getState();
	      // The folder's entries are scanned once, and `f` and `f2` end up holding the last
	      // matching info file and image folder.
	      Log.logger.info(strings[36] + this.dir.getName());
	      File f = null;
	      File f2 = null;
	      
	      File[] files = this.dir.listFiles();
	      int count = files.length;
	      
	      for(int i = 0; i < count; ++i) {
	    	  File file = files[i];
	    	  if(file.isFile()) {
	    		  // Only a regular file named after the folder plus suffix `strings[34]` counts as
	    		  // the info file; with a null state, a matched file still falls through to the
	    		  // directory test, which it fails.
	    		  if(!file.getName().equalsIgnoreCase(this.dir.getName() + strings[34])) {
	    			  continue;
	    		  }
	            f = file;
	            Log.logger.info(this.dir.getName() + strings[19] + strings[26]);
	            this.readInfo(f);
	            if(state != null) {
	            	continue;
	            }
		     }
	    	  if(file.isDirectory() && file.getName().equalsIgnoreCase(strings[28])) {
	            f2 = file;
	            Log.logger.info(this.dir.getName() + strings[19] + strings[23]);
	            // An empty image folder still counts as found but leaves `prefix` null, so
	            // `checkImages` skips the name check.
	            if(f2.listFiles().length == 0) {
	            	continue;
	            }
	            // Only the first entry is used, and `listFiles` guarantees no order; for example,
	            // an entry "abc_x.png" that ends with the expected name "_x.png" gives prefix
	            // "abc".
	            File img = f2.listFiles()[0];
	            Iterator it = this.expectedNames.iterator();
	            boolean checkNext = state != null;

	            // With a null state, matching goes on through all names, and a later match
	            // overwrites `prefix`; otherwise the first match ends the loop.
	            while(true) {
	            	if(checkNext) {
	            		if(!it.hasNext()) {
	            			break;
	            		}
	            		checkNext = false;
	            	} else {
	            		String name = (String)it.next();
	            		if(img.getName().endsWith(name)) {
	            			this.prefix = img.getName().replace(name, "");
	            			if(state == null) {
	            				checkNext = true;
	            				continue;
	            			}
	            			break;
	            		}
	            		checkNext = true;
	            	}
	            }
	        }
	     }

	      if(f == null) {
	    	  Log.logger.error(this.dir.getName() + strings[19] + strings[11]);
	    	  this.results[ValidationError.LocFileNotFound.getIndex()] = ValidationError.LocFileNotFound;
	     }

	      // An empty info file is recorded as `LocFileEmpty` in the `LocFileNotFound` slot, so the
	      // two outcomes share one entry.
	      if(f != null && f.length() == 0L) {
	    	  Log.logger.error(this.dir.getName() + strings[19] + strings[37]);
	    	  this.results[ValidationError.LocFileNotFound.getIndex()] = ValidationError.LocFileEmpty;
	     }

	      if(f2 == null) {
	    	  Log.logger.error(this.dir.getName() + strings[19] + strings[5]);
	    	  this.results[ValidationError.IMGFolderNotFound.getIndex()] = ValidationError.IMGFolderNotFound;
	    	  if(state == null) {
	    		  this.checkImages(f2);
	    	  }
	     } else {
	         this.checkImages(f2);
	     }

	      Log.logger.info(strings[38]);
	      ValidationError[] errors = this.results;
	      // When `Settings.isActive()` holds, a new non-null state array is set, which changes the
	      // branches later `getState` callers take.
	      if(Settings.isActive()) {
	    	  ValidationError.setState(new String[5]);
	     }

	      return errors;
	   }

	   /**
	    * Runs two checks: an entry count for colored folders, then, if a prefix is known, removal
	    * of each present name from `expectedNames`, with a report on what is left.
	    */
	   private void checkImages(File images) {
		   String[] state = ValidationError.getState();
	      if(this.colored) {
	         // A colored folder with enough entries passes and returns at once, so the name check
	         // never runs.
	         if(images.listFiles().length >= this.expectedCount) {
	            return;
	         }

	         Log.logger.error(this.dir.getName() + strings[35] + strings[27]);
	         this.results[ValidationError.MissingImages.getIndex()] = ValidationError.MissingImages;
	         if(state != null) {
	            return;
	         }
	      }

	      if(this.prefix != null) {
	         boolean noColored = false;
	         File[] files = images.listFiles();
	         int count = files.length;
	         int index = 0;
	         boolean checkBounds = state != null;

	         while(true) {
	        	 if(checkBounds) {
	        		 if(index >= count) {
	        			 if(noColored) {
	        				 Log.logger.error(this.dir.getName() + strings[19] + strings[15]);
	        				 // A zero-length entry is recorded as `EmptyImages` in the
	        				 // `NoColoredImages` slot.
	        				 this.results[ValidationError.NoColoredImages.getIndex()] = ValidationError.EmptyImages;
	        			 }

	        			 // Exactly four leftover names that are the four names `strings[22]`,
	        			 // `strings[39]`, `strings[7]` and `strings[6]` give `NoColoredImages`;
	        			 // with a null state, `MissingImages` is recorded as well.
	        			 if(this.expectedNames.size() == 4) {
	        				 List remaining = this.expectedNames;
	        				 String[] colorNames = new String[4];
	        				 colorNames[0] = strings[22];
	        				 colorNames[1] = strings[39];
	        				 colorNames[2] = strings[7];
	        				 colorNames[3] = strings[6];
	        				 if(remaining.containsAll(Arrays.asList(colorNames))) {
	        					 Log.logger.error(this.dir.getName() + strings[19] + strings[29]);
	        					 this.results[ValidationError.NoColoredImages.getIndex()] = ValidationError.NoColoredImages;
	        					 if(state != null) {
	        						 return;
	        					 }
	        				 }

	        				 Log.logger.error(this.dir.getName() + strings[19] + strings[16]);
	        				 this.results[ValidationError.MissingImages.getIndex()] = ValidationError.MissingImages;
	        				 if(state != null) {
	        					 return;
	        				 }
	        			 }

	        			 // Any name still left after the walk means at least one expected image
	        			 // was absent.
	        			 if(!this.expectedNames.isEmpty()) {
	        				 Log.logger.error(this.dir.getName() + strings[19] + strings[16]);
	        				 this.results[ValidationError.MissingImages.getIndex()] = ValidationError.MissingImages;
	        			 }
	        			 return;
	        		 }
	        		 checkBounds = false;
	        	 } else {
	        		 File file = files[index];
	        		 String name = file.getName();
	        		 if(file.length() == 0L) {
	        			 noColored = true;
	        		 }

	        		 // For example, with prefix "abc", the entry "abc_x.png" becomes "_x.png"
	        		 // before removal; a name not in the list is ignored by `remove`.
	        		 if(name.startsWith(this.prefix)) {
	        			 name = name.substring(this.prefix.length());
	        		 }

	        		 this.expectedNames.remove(name);
	        		 ++index;
	        		 checkBounds = true;
	        	 }
	         }
	      }

	   }

	   /**
	    * Reads the whole file with the platform default charset; if the type value equals
	    * `strings[20]` or `strings[12]` ignoring case, the folder is colored and its expected
	    * image count comes from its width and height.
	    */
	   private void readInfo(File info) {
		   String[] state = ValidationError.getState();

		   try {
		    String content = new String(Files.readAllBytes(info.toPath()));
		    String type = this.extractValue(content, strings[31]);
			isColored: {
				 try {
					 if(false) {
						 throw (IOException) null;
					 }
					 if(!type.equalsIgnoreCase(strings[20]) && !type.equalsIgnoreCase(strings[12])) {
						 break isColored;
					 }
				 } catch (IOException e) {
					 throw rethrow(e);
				 }

				 Log.logger.info(this.dir.getName() + strings[19] + strings[30]);
				 this.colored = true;
				 int width = Integer.parseInt(this.extractValue(content, strings[8]));
				 int height = Integer.parseInt(this.extractValue(content, strings[0]));
				 // Integer division counts whole 1024-pixel tiles plus one; for example, width
				 // 4096 and height 3000 give 4 * 2 + 1 = 9. A non-numeric value makes `parseInt`
				 // throw `NumberFormatException`, which is not caught here.
				 this.expectedCount = width / 1024 * (height / 1024) + 1;
				 if(state != null) {
					 return;
				 }
			 }

			 Log.logger.info(this.dir.getName() + strings[19] + strings[32]);
			 this.colored = false;
	     } catch (IOException e) {
	         Log.logger.error(strings[14]);
	         e.printStackTrace();
	     }

	   }

	   /**
	    * Takes the line from the last occurrence of `key` up to the next newline (char 10), splits
	    * it with regex `strings[33]`, keeps the second piece, deletes every match of regex
	    * `strings[4]` and trims. A missing key, a missing newline or a missing separator makes
	    * this throw.
	    */
	   private String extractValue(String content, String key) {
	      int index = content.lastIndexOf(key);
	      String tmp = content.substring(index, content.indexOf(10, index));
	      return tmp.split(strings[33])[1].replaceAll(strings[4], "").trim();
	   }

		/**
		 * Returns its argument unchanged for use in `throw rethrow(e)`.
		 */
		private static IOException rethrow(IOException e) {
			return e;
		}
	}
