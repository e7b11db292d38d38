package unnamed;

/** The session's settings under the name that some panels use. */
class SettingsStore extends Session {
}
