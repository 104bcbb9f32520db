/*
 * Uses the MMKV-backed cache when BaseApplication.mmkvCanUse is true, otherwise SpUtils, and
 * routes key removal and clearing through that choice.
 */
package com.android.interest.syslibs.utils

import com.android.interest.syslibs.base.BaseApplication

 fun getMkvInstance(): CacheFactory {
    return if (BaseApplication.mmkvCanUse) {
        MMKVUtils.getInstance()!!
    } else {
        SpUtils.getInstance()!!
    }
}

fun deleteByKey(key: String) {
    getMkvInstance().removeValueForKey(key)
}

fun deleteApplyByKey(key: String) {
    getMkvInstance().removeValueForKey(key)
}

fun clearAllKey(){
    getMkvInstance().clearAll()
}
