/*
 * Walks a directory tree and returns the directories that contain a marker file, adding such a
 * directory whole instead of descending into it. The static block decodes the `strings` table
 * once, before any method runs. `collectFiles` calls `hasMarkerFile` on each directory it visits
 * and recurses into the children of directories without a marker. A `NullPointerException`, such
 * as one from an unreadable directory, ends the walk at that level and returns what was gathered
 * so far.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

public class FileScanner {
	
    /**
     * Filled only by the static block; entries 0 and 1 prefix log messages, and entries 2, 3 and 4
     * are suffixes appended to a directory name when looking for its marker file.
     */
    private static final String[] strings;
    
   static {
      	String[] decoded = new String[5];
      	int count = 0;
      	String packed = "";
      	int packedLength = packed.length();
      	// The first chunk has this fixed length; after each chunk, the character at the new
      	// position gives the next chunk's length, and the pre-increment of `pos` skips over that
      	// length character.
      	char chunkLength = 16;
      	int pos = -1;

      	outer:
      	while(true) {
      		int key = 10;
      		++pos;
      		String chunk = packed.substring(pos, pos + chunkLength);
      		int stage = -1;

      		while(true) {
      			char[] chars = chunk.toCharArray();
      			int index = 0;

      			do {
      				int mask;
      				// The mask cycles with period 7 over a character's position in its chunk and
      				// is combined with the key; for example, index 8 gives 8 % 7 = 1, so mask 106,
      				// and with key 10 each such character is XORed with 10 ^ 106 = 96.
      				switch(index % 7) {
      				case 0:
      					mask = 64;
      					break;
      				case 1:
      					mask = 106;
      					break;
      				case 2:
      					mask = 120;
      					break;
      				case 3:
      					mask = 16;
      					break;
      				case 4:
      					mask = 79;
      					break;
      				case 5:
      					mask = 114;
      					break;
      				default:
      					mask = 82;
      				}

      				chars[index] = (char)(chars[index] ^ (key ^ mask));
      				++index;
      			} while(index < chars.length);

      			String value = (new String(chars)).intern();
      			// Stage -1 marks the first block, decoded with key 10; stage 0 marks the second
      			// block, decoded with key 13.
      			if(stage == 0) {
      				decoded[count++] = value;
      				// The array is published only when the second block runs out, so `strings` is
      				// never seen half-filled.
      				if((pos += chunkLength) >= packedLength) {
      					strings = decoded;
      					break outer;
      				}
      				chunkLength = packed.charAt(pos);
      			} else {
      				decoded[count++] = value;
      				// While the first block still has chunks, `continue outer` starts the next one
      				// and resets the key to 10 and the stage to -1.
      				if((pos += chunkLength) < packedLength) {
      					chunkLength = packed.charAt(pos);
      					continue outer;
      				}
      				// second packed block
      				packed = "";
      				packedLength = packed.length();
      				chunkLength = 7;
      				pos = -1;
      			}

      			key = 13;
      			++pos;
      			chunk = packed.substring(pos, pos + chunkLength);
      			stage = 0;
      		}
      	}

      }

      /**
       * Returns an empty list for a non-directory and a one-element list for a directory holding a
       * marker; otherwise it returns the concatenated results of its children.
       */
      public static ArrayList<File> collectFiles(File path) {
    	  String[] state = ValidationError.getState();
          ArrayList<File> files = new ArrayList<>();

      try {
         marked: {
            try {
               if (!path.isDirectory()) {
                  return files;
               }
               if (hasMarkerFile(path)) {
                  break marked;
               }
            } catch (NullPointerException e) {
               // `rethrow` returns the same exception, so it is thrown again and lands in the
               // outer catch, which returns the partial list.
               throw rethrow(e);
            }

            Log.logger.info(strings[1] + path.getName());
            // `listFiles` returns null when the directory can't be read; `children.length` then
            // throws, and the outer catch returns `files`.
            File[] children = path.listFiles();
            int childCount = children.length;
            int index = 0;
            // The flag alternates between a bounds test and one recursive call on
            // `children[index]`; its starting value depends on whether the shared state is null.
            boolean checkBounds = state != null;

            while(true) {
               if(checkBounds) {
                  if(index >= childCount) {
                     // With a null state, running out of children breaks out of the loop and falls
                     // through to also add `path`; with a non-null state, only the children's
                     // results are returned.
                     if(state == null) {
                        break;
                     }
                     return files;
                  }
                  checkBounds = false;
               } else {
                  files.addAll(collectFiles(children[index]));
                  ++index;
                  checkBounds = true;
               }
            }
         }

         // Reached through `break marked` once a marker is found, and also through the `break`
         // above.
         Log.logger.info(strings[0] + path.getName() + "");
         files.add(path);
         return files;
      } catch (NullPointerException e) {
         return files;
      }
   }

      /**
       * Returns true when a regular file in `dir` has a name equal, ignoring case, to the
       * directory name plus suffix `strings[2]`, `strings[4]` or `strings[3]`, tested in that
       * order; subdirectories are never tested.
       */
      private static boolean hasMarkerFile(File dir) throws NullPointerException {
    	  String[] state = ValidationError.getState();
          // An unreadable directory yields a null array, and the resulting `NullPointerException`
          // reaches the caller, as the `throws` clause allows.
          File[] children = dir.listFiles();
          int childCount = children.length;
          int index = 0;
          boolean checkBounds = state != null;

          while(true) {
              if (checkBounds) {
                  if (index >= childCount) {
                      return false;
                  }
                  checkBounds = false;
                  continue;
              }

              File child = children[index];
              if (child.isFile()) {
                  try {
                      if(child.getName().equalsIgnoreCase(dir.getName() + strings[2])) {
                          return true;
                      }
                  } catch (NullPointerException e) {
                      throw rethrow(e);
                  }

                  try {
                      if(child.getName().equalsIgnoreCase(dir.getName() + strings[4])) {
                          return true;
                      }
                  } catch (NullPointerException e) {
                      throw rethrow(e);
                  }

                  try {
                      if(child.getName().equalsIgnoreCase(dir.getName() + strings[3])) {
                          return true;
                      }
                  } catch (NullPointerException e) {
                      throw rethrow(e);
                  }
              }

              ++index;
              checkBounds = true;
          }
      }

	/**
	 * Hands back its argument unchanged, so callers can write `throw rethrow(e)`.
	 */
	private static NullPointerException rethrow(NullPointerException e) {
		return e;
	}
}
