/* Stand-in for the support library's annotation, which r7 lacks. */
package android.support.annotation;

public @interface NonNull {
}
