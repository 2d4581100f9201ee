/*
 * Holds two lookup tables, each indexed by an enum constant's ordinal. Each entry holds a case
 * number counting from 1, and any constant not set here reads as 0.
 */
package com.raltalor.purple.android.content.manager;

import com.raltalor.purple.android.content.ContentPackageState;

public final class FileSwitchMaps {
    /**
     * Sized by FileType.values().length, so every FileType ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$raltalor$purple$android$content$manager$FileType = new int[FileType.values().length];
    public static final int[] $SwitchMap$com$raltalor$purple$android$content$ContentPackageState;

    static {
        // FILE maps to 1 and DIRECTORY to 2.
        $SwitchMap$com$raltalor$purple$android$content$manager$FileType[FileType.FILE.ordinal()] = 1;
        $SwitchMap$com$raltalor$purple$android$content$manager$FileType[FileType.DIRECTORY.ordinal()] = 2;
        $SwitchMap$com$raltalor$purple$android$content$ContentPackageState = new int[ContentPackageState.values().length];
        // Five states are numbered 1 to 5 in this order, so DOWNLOAD_IN_PROGRESS maps to 4.
        $SwitchMap$com$raltalor$purple$android$content$ContentPackageState[ContentPackageState.DOWNLOAD_COMPLETE.ordinal()] = 1;
        $SwitchMap$com$raltalor$purple$android$content$ContentPackageState[ContentPackageState.INCOMPLETE.ordinal()] = 2;
        $SwitchMap$com$raltalor$purple$android$content$ContentPackageState[ContentPackageState.DOWNLOAD_QUEUED.ordinal()] = 3;
        $SwitchMap$com$raltalor$purple$android$content$ContentPackageState[ContentPackageState.DOWNLOAD_IN_PROGRESS.ordinal()] = 4;
        $SwitchMap$com$raltalor$purple$android$content$ContentPackageState[ContentPackageState.DOWNLOAD_POST_PROCESSING.ordinal()] = 5;
    }
}
