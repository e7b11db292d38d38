package unnamed;

/** The program's icons, under another name. */
class Icons extends IconLoader {
}
