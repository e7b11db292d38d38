package unnamed;

/** The settings under the name that some panels use. */
class SettingsRepository extends Settings {
}
