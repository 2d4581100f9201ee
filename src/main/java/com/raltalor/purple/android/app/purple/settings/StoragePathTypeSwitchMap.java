/*
 * Maps each StoragePath.Type ordinal to a small int: 1 for INTERNAL and 2 for EXTERNAL. Any other
 * type keeps 0. The array is sized from values(), so every ordinal has a slot.
 */
package com.raltalor.purple.android.app.purple.settings;

import com.raltalor.purple.android.content.StoragePath;

public final class StoragePathTypeSwitchMap {
    public static final int[] $SwitchMap$com$raltalor$purple$android$content$StoragePath$Type = new int[StoragePath.Type.values().length];

    static {
        $SwitchMap$com$raltalor$purple$android$content$StoragePath$Type[StoragePath.Type.INTERNAL.ordinal()] = 1;
        $SwitchMap$com$raltalor$purple$android$content$StoragePath$Type[StoragePath.Type.EXTERNAL.ordinal()] = 2;
    }
}
