package coil.chain

import kotlinx.coroutines.CoroutineScope

import kotlin.jvm.internal.Ref

import coil.request.g_2

import e.m.c

/**
 * Proceeds with the chain held by [loaderRef] for [request].
 */
class ExecuteChainContinuation(
    private val loaderRef: Ref.ObjectRef<c>,
    private val request: g_2,
) {

    /**
     * Reads loaderRef.element at call time, so reassigning the ref changes which loader runs.
     */
    suspend operator fun invoke(scope: CoroutineScope): Any = loaderRef.element.i(request)
}
