package com.belsanex.cn.ganga.offline.helper;

/**
 * The game's listener for leaving the game.
 */
public interface SFGameExitListener {
}
