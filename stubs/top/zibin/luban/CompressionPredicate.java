// Replacement for Luban's CompressionPredicate (library not served): decides which paths get compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    /** true: compress the file; false: pass it through unchanged. */
    boolean apply(String path);
}
