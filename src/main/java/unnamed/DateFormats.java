package unnamed;

/** The date formats under the name that the licence classes use. */
class DateFormats extends DateFormatter {
}
