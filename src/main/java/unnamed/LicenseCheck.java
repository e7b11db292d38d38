package unnamed;

/** The licence check of the frames, under another name. */
class LicenseCheck extends DialogHelper {
}
