/*
 * Maps entities to tables by reflection: the Table annotation names the table, and each JsonField
 * field becomes a column, gathered by columns and typed by columnDefinitions. save writes one row
 * with replace-on-conflict. query rebuilds entities through a no-argument constructor and field
 * writes. delete removes rows by equality on the given columns.
 */
package com.td.common.iso

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.td.common.iso.annotation.JsonField
import com.td.common.iso.annotation.PrimaryKey
import com.td.common.iso.annotation.Table
import java.lang.reflect.Field

/**
 * A database made by [DatabaseBuilder]: stores its entities' [JsonField] fields in the entity's
 * [Table], one row per entity.
 */
open class BaseDatabase {
    /**
     * DatabaseBuilder sets this right after construction; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mHelper: SQLiteOpenHelper

    /**
     * Stores [entity], replacing the row with the same primary key.
     */
    fun save(entity: Any) {
        val values = ContentValues()
        for (field in columns(entity.javaClass)) {
            val name = columnName(field)
            // Int, Long and Double keep their numeric type; any other value, such as a Boolean
            // true, is stored as its text "true", and null is stored as SQL NULL.
            when (val value = field.get(entity)) {
                is Int -> values.put(name, value)
                is Long -> values.put(name, value)
                is Double -> values.put(name, value)
                else -> values.put(name, value?.toString())
            }
        }
        // CONFLICT_REPLACE removes the row holding the same primary key before inserting, so
        // saving an entity twice leaves one row.
        mHelper.writableDatabase.insertWithOnConflict(tableName(entity.javaClass), null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Reads the entities of [cls] whose [column] holds [value], the last stored first.
     */
    fun <T : Any> query(cls: Class<T>, column: String, value: String): List<T> {
        val fields = columns(cls)
        val result = ArrayList<T>()
        // The column name is placed into the SQL text, while the value is bound as a parameter;
        // rowid DESC puts the most recently inserted rows first.
        mHelper.readableDatabase.query(tableName(cls), null, "$column = ?", arrayOf(value), null, null, "rowid DESC").use { cursor ->
            while (cursor.moveToNext()) {
                // Each entity class needs a no-argument constructor, otherwise
                // NoSuchMethodException is thrown.
                val entity = cls.getDeclaredConstructor().newInstance()
                for (field in fields) {
                    val index = cursor.getColumnIndexOrThrow(columnName(field))
                    // Only primitive Int, Long and Double fields are read as numbers; every other
                    // field, boxed ones included, receives a String, so such fields must be
                    // declared String.
                    field.set(entity, when (field.type) {
                        Int::class.javaPrimitiveType -> cursor.getInt(index)
                        Long::class.javaPrimitiveType -> cursor.getLong(index)
                        Double::class.javaPrimitiveType -> cursor.getDouble(index)
                        else -> cursor.getString(index)
                    })
                }
                result.add(entity)
            }
        }
        return result
    }

    /**
     * Deletes the rows of [cls] whose columns hold the values of [where].
     * @return the number of rows deleted
     */
    fun delete(cls: Class<*>, where: Map<String, String>): Int {
        // An empty map gives an empty where clause, and Android's delete then removes every row of
        // the table.
        return mHelper.writableDatabase.delete(
            tableName(cls),
            where.keys.joinToString(" AND ") { "$it = ?" },
            where.values.toTypedArray()
        )
    }

    internal companion object {
        /**
         * Both lookups throw NullPointerException when the annotation is missing.
         */
        fun tableName(cls: Class<*>): String = cls.getAnnotation(Table::class.java)!!.tableName

        fun columnName(field: Field): String = field.getAnnotation(JsonField::class.java)!!.name

        /** The stored fields of [cls] and its superclasses. */
        fun columns(cls: Class<*>): List<Field> = generateSequence<Class<*>>(cls) { it.superclass }
            .flatMap { it.declaredFields.asSequence() }
            .filter { it.isAnnotationPresent(JsonField::class.java) }
            .onEach { it.isAccessible = true }
            .toList()

        /** The column definitions of [cls] for CREATE TABLE. */
        fun columnDefinitions(cls: Class<*>): String = columns(cls).joinToString(", ") { field ->
            val type = when (field.type) {
                Int::class.javaPrimitiveType, Long::class.javaPrimitiveType -> "INTEGER"
                Double::class.javaPrimitiveType -> "REAL"
                else -> "TEXT"
            }
            // For example, a primitive Long field annotated JsonField(name = "id") and PrimaryKey
            // yields "id INTEGER PRIMARY KEY".
            columnName(field) + " " + type + if (field.isAnnotationPresent(PrimaryKey::class.java)) " PRIMARY KEY" else ""
        }
    }
}
