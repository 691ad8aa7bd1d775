// Stand-in for the SDK-only androidx.annotation.RecentlyNullable (it ships in android.jar stubs, in no served artifact).
package androidx.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a value that can be null (as {@link Nullable}, for recently annotated APIs). */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
public @interface RecentlyNullable {
}
