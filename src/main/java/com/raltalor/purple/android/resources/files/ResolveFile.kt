@file:JvmName("ResolveFileKt")

package com.raltalor.purple.android.resources.files

import android.content.Context
import com.raltalor.purple.android.di.fragmentutil.ByteFormatter
import java.io.File

/**
 * The file a resource file is loaded from.
 */
fun resolveFile(context: Context, file: File): File = ByteFormatter.resolveFile(context, file)
