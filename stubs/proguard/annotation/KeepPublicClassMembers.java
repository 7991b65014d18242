// Stand-in for ProGuard's annotation proguard.annotation.KeepPublicClassMembers (ProGuard's annotations jar, not
// served here): tells the shrinker to keep names/members of the annotated type.
package proguard.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.CLASS)
public @interface KeepPublicClassMembers {
}
