package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The annotated element is never null, also after changes. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface NeverNull {
}
