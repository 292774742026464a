/*
 * Stores Emitter.emit as a suspend reference, called as emitFunction(emitter, value).
 */
package app.functions.emit

import app.functions.Emitter

object EmitFunctionHolder {

    val emitFunction: suspend Emitter<Any?>.(Any?) -> Unit = Emitter<Any?>::emit
}
