/*
 * Declares an empty public class with no declared members at all.
 */
package ir.renvinex.sami;

public class DataBindingInfo {
}
