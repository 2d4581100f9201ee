/*
 * Room migration from schema version 20 to 21 that rebuilds the bookmarks table with a state BLOB
 * column and fills it from each bookmark's rows in the states table. migrate renames the old
 * table, creates the new one and copies every non-state column. For each bookmark it then
 * deserializes the state rows into Bundles, reshapes them with convertStructure and encodes the
 * result as MessagePack bytes. Nested maps are written through serializeMap as extension payloads
 * holding their own key/value pairs. Foreign keys stay off for the whole run and are turned back
 * on in the finally block.
 */
package com.raltalor.purple.android.app.purple.bookmarks.migrations

import android.content.ContentValues
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.raltalor.purple.android.di.fragmentutil.Utils
import mu.KLogging
import java.io.ByteArrayOutputStream
import java.io.IOException
import org.msgpack.core.MessagePack

class Migration_21_ByteState : Migration(20, 21) {

    companion object : KLogging()

    /**
     * Each entry is written as a key string followed by its value, with Int widened to long;
     * values of any other type are dropped together with their key. No map header is written, so a
     * reader has to consume pairs until the payload ends.
     */
    @Throws(IOException::class)
    private fun serializeMap(map: Map<String, Any>): ByteArray {
        val unpacked = ByteArrayOutputStream()
        MessagePack.newDefaultPacker(unpacked).use {
            for (keyValue: Map.Entry<String, Any> in map.entries) {
                when (val value = keyValue.value) {
                    is Int -> {
                        it.packString(keyValue.key)
                        it.packLong(value.toLong())
                    }
                    is Long -> {
                        it.packString(keyValue.key)
                        it.packLong(value)
                    }
                    is Float -> {
                        it.packString(keyValue.key)
                        it.packFloat(value)
                    }
                    is Double -> {
                        it.packString(keyValue.key)
                        it.packDouble(value)
                    }
                    is String -> {
                        it.packString(keyValue.key)
                        it.packString(value)
                    }
                    is Boolean -> {
                        it.packString(keyValue.key)
                        it.packBoolean(value)
                    }
                    is Map<*, *> -> {
                        it.packString(keyValue.key)
                        @Suppress("UNCHECKED_CAST")
                        val valueSerialized = serializeMap(value as Map<String, Any>)
                        // The nested map's bytes are embedded as one extension value of type 66
                        // whose length is the nested byte count.
                        it.packExtensionTypeHeader(66.toByte(), valueSerialized.size)
                        it.writePayload(valueSerialized)
                    }
                }
            }
        }
        /**
         * use has closed the packer, which flushes its buffer into the stream, so the bytes are
         * complete only at this point.
         */
        return unpacked.toByteArray()
    }

    private fun getOrCreateStateMap(engineState: Map<String, Any>, stateKey: String): MutableMap<String, Any> {
        // When the scope is absent or not a map, a new empty map is returned, which the caller
        // then stores back into engineState.
        return engineState[stateKey] as? MutableMap<String, Any> ?: HashMap()
    }

    /**
     * Only the Magazine bundle's current page is kept, at the root under STATE_CURRENT_PAGE. Every
     * other bundle is grouped by scope, and a key ending in _zoomer shares the map of its key
     * without that suffix. For example, "page3_zoomer" has 12 characters, and dropping the last 7
     * gives "page3".
     */
    @Suppress("PMD.UseConcurrentHashMap")
    private fun convertStructure(bookmarkStates: MutableMap<String, Bundle>): MutableMap<String, Any> {
        val rootStructure = HashMap<String, Any>()
        val engineState = HashMap<String, Any>()
        bookmarkStates.forEach { state ->
            if (state.key == "pkState:Magazine") {
                state.value.keySet().forEach {
                    when (it) {
                        "pkState:Magazine:currentPage" -> rootStructure["STATE_CURRENT_PAGE"] = state.value.getInt(it)
                    }
                }
                // return@forEach only ends this entry's lambda, acting as continue.
                return@forEach
            }
            val scope = if (state.key.endsWith("_zoomer")) {
                state.key.substring(0, state.key.length - 7)
            } else {
                state.key
            }
            val stateMap = getOrCreateStateMap(engineState, scope)
            state.value.keySet().forEach {
                // Keys other than the four listed are ignored; the !! throws on a listed key
                // holding null, which abandons this bookmark through the catch in migrate.
                val value = state.value.get(it)
                when (it) {
                    "stState:StageView:currentScene" -> stateMap["currentScene"] = value!!
                    "stState:Zoomer:relativeX" -> stateMap["scrollX"] = value!!
                    "stState:Zoomer:relativeY" -> stateMap["scrollY"] = value!!
                    "stState:Zoomer:customScale" -> stateMap["customScale"] = value!!
                }
            }
            // The write-back is needed for a newly created map; a scope with none of the listed
            // keys still ends up with an empty map.
            engineState[scope] = stateMap
        }
        if (engineState.isNotEmpty()) {
            rootStructure["STATE_ENGINE"] = engineState
        }
        return rootStructure
    }

    /**
     * Uses the same pair encoding as serializeMap but writes only String, Int and Map values. With
     * a page and engine states both present, the output is two pairs, and the second carries the
     * engine map as an extension payload.
     */
    @Throws(IOException::class)
    private fun convertToStorytellingStateBytes(bookmarkState: Map<String, Any>): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        MessagePack.newDefaultPacker(byteArrayOutputStream).use {
            for (entry in bookmarkState) {
                when (val value = entry.value) {
                    is String -> {
                        it.packString(entry.key)
                        it.packString(value)
                    }
                    is Int -> {
                        it.packString(entry.key)
                        it.packLong(value.toLong())
                    }
                    is Map<*, *> -> {
                        it.packString(entry.key)
                        @Suppress("UNCHECKED_CAST")
                        val valueSerialized = serializeMap(value as Map<String, Any>)
                        it.packExtensionTypeHeader(66.toByte(), valueSerialized.size)
                        it.writePayload(valueSerialized)
                    }
                }
            }
        }
        return byteArrayOutputStream.toByteArray()
    }

    override fun migrate(db: SupportSQLiteDatabase) {
        try {
            // disable foreign keys
            db.execSQL("PRAGMA foreign_keys=OFF;")

            // rename the current bookmark table
            db.execSQL("ALTER TABLE bookmarks RENAME TO bookmarks_old2;")

            // create new bookmarks table
            db.execSQL(
                """create table bookmarks
(
	content_id VARCHAR,
	content_name VARCHAR,
	id INTEGER
		primary key,
	note VARCHAR,
	page INTEGER,
	page_label VARCHAR,
	presenter VARCHAR,
	section VARCHAR,
	state BLOB,
	thumbnail_path VARCHAR,
	title VARCHAR
)"""
            )

            // copy data from old table without states
            db.execSQL(
                """
                INSERT INTO bookmarks(`id`, `content_id`, `content_name`, `section`, `title`, `page`, `page_label`, `note`, `thumbnail_path`, `presenter`)
                SELECT `id`, `content_id`, `content_name`, `section`, `title`, `page`, `page_label`, `note`, `thumbnail_path`, `presenter`
                FROM bookmarks_old2;
                """
            )

            // copy states from old table to new one within one bookmark
            db.query("SELECT * FROM bookmarks", arrayOf<String>()).use { bookmarkCursor ->
                while (bookmarkCursor.moveToNext()) {
                    val bookmarkId = bookmarkCursor.getString(bookmarkCursor.getColumnIndex("id"))
                    // A failure here only leaves this bookmark's state null, since its other
                    // columns were already copied.
                    try {
                        // A bookmark with no state rows yields an empty structure, and so an empty
                        // byte array is stored.
                        db.query("SELECT * FROM states WHERE `bookmark_id` = ?", arrayOf(bookmarkId)).use { stateCursor ->
                            // get all state name + value pairs for the bookmark
                            val states = HashMap<String, Bundle>()
                            while (stateCursor.moveToNext()) {
                                val stateName = stateCursor.getString(stateCursor.getColumnIndex("state_name"))
                                val stateValue = stateCursor.getString(stateCursor.getColumnIndex("state_value"))
                                val state: Bundle = Utils.deserializeBundle(stateValue)
                                // A repeated state_name for one bookmark overwrites the earlier
                                // bundle, so the last row read wins.
                                states[stateName] = state
                            }

                            // convert bundles into our new storytelling state structure
                            val structure = convertStructure(states)
                            val convertedState = convertToStorytellingStateBytes(structure)

                            // update bookmark state column for current bookmark
                            val values = ContentValues()
                            values.put("state", convertedState)
                            // The filter is on the primary key, so at most one row changes; a
                            // count of 0 passes without a log entry.
                            val updateCount = db.update("bookmarks", SQLiteDatabase.CONFLICT_REPLACE, values, "`id` = ?", arrayOf(bookmarkId))
                            if (updateCount == 1) {
                                logger.debug("Migrated bookmark with id {}", bookmarkId)
                            }
                        }
                    } catch (e: Exception) {
                        // make sure migration does not fail because of individual bookmarks
                        logger.warn("Could not migrate state for bookmark with id {}", bookmarkId, e)
                    }
                }
            }
        } catch (e: SQLException) {
            // Statement failures are rethrown so the migration as a whole fails instead of leaving
            // a half-built schema unreported.
            throw RuntimeException(e)
        } catch (e: java.sql.SQLException) {
            throw RuntimeException(e)
        } finally {
            // re-enable foreign keys
            db.execSQL("PRAGMA foreign_keys=ON;")
        }
    }
}
