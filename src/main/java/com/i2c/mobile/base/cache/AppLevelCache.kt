/*
 * Session cache that also reports the application's files directory path as a string.
 */
package com.i2c.mobile.base.cache

import com.i2c.mobile.base.application.BaseApplication

class AppLevelCache: BaseCacheDao() {

    val filesDirPath: String
        get() = BaseApplication.getContext().getFilesDir().toString()
}
