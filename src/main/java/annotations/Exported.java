package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The annotated element is part of the public surface used from outside its class. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Exported {
}
