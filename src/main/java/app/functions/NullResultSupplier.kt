package app.functions

/**
 * 常に null を返す関数
 */
object NullResultSupplier : () -> Nothing? {

    override fun invoke(): Nothing? = null
}
