package com.i2c.mobile.base.interfaces

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AsyncCoroutine {

    companion object {
        @JvmStatic
        /**
         * asynchronous Coroutine method call
         * @param callBack Implemented Interface contain two override methods (asyncDoInBackGround() & asyncOnPostExecute())
         */
        fun executeAsyncCoroutine(callBack: ConfigCoroutineInterface) {

            // Each call makes a new scope that nothing cancels, so the work is not tied to any
            // lifecycle.
            CoroutineScope(Dispatchers.IO).launch {
                callBack.asyncDoInBackGround()
                // Post-execute runs on the main thread only after the background step returns; if
                // that step throws, it is skipped.
                withContext(Dispatchers.Main) {
                    callBack.asyncOnPostExecute()
                }
            }
        }
    }
}
