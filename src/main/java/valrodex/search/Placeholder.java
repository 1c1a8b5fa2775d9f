/*
 * Declares an empty public class with no fields or methods.
 */
package valrodex.search;

public class Placeholder {
}
