/*
 * Stores and reads simple values in one private SharedPreferences file. Every call resolves the
 * preferences through sp(), so callers may pass any context or null. get picks the typed getter
 * from the runtime type of the default. put picks the typed setter from the value and removes the
 * key when the value is null.
 */
package com.android.baselibrary.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences 工具，所有数据存放在同一个文件中。
 * 读取时按默认值的类型（String/Int/Long/Boolean/Float）取值；context 为空时使用 Application。
 */
object SpUtils {
    private const val FILE_NAME = "gajipro_sp"

    private fun sp(context: Any?): SharedPreferences {
        // Any argument that is not a Context, null included, falls back to Utils.getApp(). A
        // Context is replaced by its application context when it has one.
        val ctx: Context = (context as? Context)?.let { it.applicationContext ?: it } ?: Utils.getApp()
        return ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    /**
     * 读取 key 对应的值，类型由 default 决定；不存在或类型不符时返回 default
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <C, T> get(context: C, key: String, default: T): T {
        val sp = sp(context)
        return try {
            // The branch follows the default's runtime type. A null default reads a String with
            // null as the fallback.
            when (default) {
                is String -> sp.getString(key, default) as T
                is Int -> sp.getInt(key, default) as T
                is Long -> sp.getLong(key, default) as T
                is Boolean -> sp.getBoolean(key, default) as T
                is Float -> sp.getFloat(key, default) as T
                null -> sp.getString(key, null) as T
                else -> default
            }
        } catch (e: ClassCastException) {
            // Reading a key that was stored with a different type throws ClassCastException, and
            // the caller then gets the default.
            default
        }
    }

    /**
     * 保存数据，按 value 的类型写入；value 为 null 时删除该 key
     */
    @JvmStatic
    fun put(context: Context?, key: String, value: Any?) {
        val editor = sp(context).edit()
        when (value) {
            // A null value deletes the key. Types without a typed setter are stored through
            // toString() and can only be read back as a String.
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply() updates the in-memory copy at once and writes to disk asynchronously.
        editor.apply()
    }

    /**
     * 删除 key 对应的值
     */
    @JvmStatic
    fun remove(context: Context?, key: String) {
        sp(context).edit().remove(key).apply()
    }
}
