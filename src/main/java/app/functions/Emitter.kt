/*
 * A single-method interface, so a suspending lambda can stand for an Emitter.
 */
package app.functions

/** Receives the values that a producer emits one after another. */
fun interface Emitter<in T> {
    suspend fun emit(value: T)
}
