package com.raltalor.purple.android.app.audio

import com.google.android.exoplayer2.Player

/**
 * Told the state changes and errors of the player.
 */
interface PlayerEventListener : Player.EventListener
