/*
 * Two lookup tables translate the ordinal of an enum constant into a fixed case number from 1 to
 * 3, so a switch over those numbers keeps matching the same constants even if the enum order
 * changes. For example, if OTHER had ordinal 0, the ErrorType table would hold 3 at index 0.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.app.purple.connect.composer.ConnectivityLiveData;
import com.raltalor.purple.android.kiosk.KioskManager;

public final class KioskSwitchMaps {
    public static final int[] $SwitchMap$com$raltalor$purple$android$kiosk$KioskManager$ErrorType = new int[KioskManager.ErrorType.values().length];
    /**
     * Left unassigned here and filled in the static block below, after the ErrorType entries.
     */
    public static final int[] $SwitchMap$com$raltalor$purple$android$app$purple$connect$composer$ConnectivityLiveData$ConnectivityState;

    static {
        // Any constant not listed keeps the array default 0, which matches no case number.
        $SwitchMap$com$raltalor$purple$android$kiosk$KioskManager$ErrorType[KioskManager.ErrorType.NO_CONNECTION.ordinal()] = 1;
        $SwitchMap$com$raltalor$purple$android$kiosk$KioskManager$ErrorType[KioskManager.ErrorType.RESPONSE_FAILED.ordinal()] = 2;
        $SwitchMap$com$raltalor$purple$android$kiosk$KioskManager$ErrorType[KioskManager.ErrorType.OTHER.ordinal()] = 3;
        $SwitchMap$com$raltalor$purple$android$app$purple$connect$composer$ConnectivityLiveData$ConnectivityState = new int[ConnectivityLiveData.ConnectivityState.values().length];
        $SwitchMap$com$raltalor$purple$android$app$purple$connect$composer$ConnectivityLiveData$ConnectivityState[ConnectivityLiveData.ConnectivityState.Wifi.ordinal()] = 1;
        $SwitchMap$com$raltalor$purple$android$app$purple$connect$composer$ConnectivityLiveData$ConnectivityState[ConnectivityLiveData.ConnectivityState.Mobile.ordinal()] = 2;
        $SwitchMap$com$raltalor$purple$android$app$purple$connect$composer$ConnectivityLiveData$ConnectivityState[ConnectivityLiveData.ConnectivityState.Offline.ordinal()] = 3;
    }
}
