package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The method returns a text that is shown to the user in the user's language. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Localized {
}
