/*
 * Pairs background work with a follow-up step that AsyncCoroutine runs on the main thread.
 */
package com.i2c.mobile.base.interfaces

interface ConfigCoroutineInterface {
    fun asyncDoInBackGround()
    fun asyncOnPostExecute()
}
