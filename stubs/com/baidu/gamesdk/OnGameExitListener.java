/*
 * Stand-in for the channel SDK (sign-in and billing), which can't be had here: see README.
 */
package com.baidu.gamesdk;

public interface OnGameExitListener {

    void onGameExit();
}
