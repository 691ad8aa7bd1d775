package coil.chain

import kotlinx.coroutines.CoroutineScope

import kotlin.jvm.internal.Ref

import coil.request.ImageRequest

import coil.ImageLoader

/**
 * Proceeds with the chain held by [loaderRef] for [request].
 */
class ExecuteChainContinuation(
    private val loaderRef: Ref.ObjectRef<ImageLoader>,
    private val request: ImageRequest,
) {

    /**
     * Reads loaderRef.element at call time, so reassigning the ref changes which loader runs.
     */
    suspend operator fun invoke(scope: CoroutineScope): Any = loaderRef.element.execute(request)
}
