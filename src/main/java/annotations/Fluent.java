package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The method returns an object to go on with: this one, or a new one in its place. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Fluent {
}
