package app.permission.core

/**
 * One step of a permission request. It does its part and then calls [RequestChain.proceed] on
 * the chain it was given.
 */
interface Node {
    fun handle(chain: RequestChain)
}
