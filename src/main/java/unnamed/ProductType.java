/*
 * Names the licensed products; each one's licence file name is its constant name in lower case.
 */
package unnamed;

import java.util.Locale;

/** The products that a licence is for. */
public enum ProductType {
    MYSURVEYPROJECT,
    MYSURVEYAPPLICATION,
    MYSURVEYADMIN;

    /** The name of the product's licence files, without their extension. */
    public String getFileName() {
        // Locale.ROOT keeps the lower-casing the same under any default locale, such as one with a
        // dotless i.
        return name().toLowerCase(Locale.ROOT);
    }
}
