/* Stands in for Kotlin's Function0: a task with no arguments; a() runs it and returns its result. */
package unnamed;

public interface h91 {
    Object a();
}
