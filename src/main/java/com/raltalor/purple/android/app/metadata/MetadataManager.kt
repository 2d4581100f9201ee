/*
 * Registry of metadata providers. Each provider supplies its full map, and by default its
 * single-key lookup reads that map, giving null for a missing key.
 */
package com.raltalor.purple.android.app.metadata

/**
 * Collects key/value metadata (login mode, entitlement data ...) from the registered providers,
 * for the web pages that ask for it.
 */
interface MetadataManager {

    fun addMetadataProvider(provider: MetadataProvider)

    fun removeMetadataProvider(provider: MetadataProvider)

    /**
     * Gives metadata.
     */
    interface MetadataProvider {

        val allMetadataKeyValues: Map<String, String>

        fun getMetadataValue(key: String): String? = allMetadataKeyValues[key]
    }
}
