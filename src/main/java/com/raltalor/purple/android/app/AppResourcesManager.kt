package com.raltalor.purple.android.app

import io.reactivex.Observable
import java.io.File

/**
 * The app resources (menu, tracking config, categories, dynamic html ...) downloaded from the
 * server or extracted from the bundled zip, looked up by their relative path.
 */
interface AppResourcesManager : FontLoader {

    /**
     * Emits the resource file for the relative path, or nothing when there is none.
     */
    override fun downloadFile(relativeFilePath: String): Observable<File>

}
