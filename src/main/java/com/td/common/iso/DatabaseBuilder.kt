/*
 * Builds a BaseDatabase subclass by reflection. Its Database annotation supplies the file name,
 * the version and the entity classes. build attaches an SQLiteOpenHelper that creates one table
 * per entity from the entity's annotated fields. The file is opened only on the first readable or
 * writable access, when onCreate or onUpgrade runs as needed.
 */
package com.td.common.iso

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.td.common.iso.annotation.Database

/**
 * Builds the [BaseDatabase] that a [Database] annotation describes.
 */
object DatabaseBuilder {
    /**
     * Opens databases in [context]'s database folder.
     */
    class Builder(private val context: Context) {
        /**
         * Makes a [cls] over the SQLite file its [Database] names, with one table per entity; a new
         * version drops the tables and makes them again.
         */
        fun <T : BaseDatabase> build(cls: Class<T>): T {
            // Throws NullPointerException when cls lacks the Database annotation.
            val spec = cls.getAnnotation(Database::class.java)!!
            val entities = spec.entities.map { it.java }
            val database = cls.getDeclaredConstructor().newInstance()
            database.mHelper = object : SQLiteOpenHelper(context, spec.name, null, spec.version) {
                override fun onCreate(db: SQLiteDatabase) {
                    for (entity in entities) {
                        db.execSQL("CREATE TABLE " + BaseDatabase.tableName(entity) + " (" + BaseDatabase.columnDefinitions(entity) + ")")
                    }
                }

                override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
                    for (entity in entities) {
                        db.execSQL("DROP TABLE IF EXISTS " + BaseDatabase.tableName(entity))
                    }
                    // An upgrade discards every stored row; the tables are remade empty with the
                    // current columns.
                    onCreate(db)
                }
            }
            return database
        }
    }
}
