/*
 * GameInterface.exit passes this callback to the exit dialog it opens; one method stands for a
 * confirmed exit, the other for a cancelled one.
 */
package cn.telvebex.gamebilling.api;

/**
 * The game's exit callback.
 */
public interface GameInterface$GameExitCallback {

    void onConfirmExit();

    void onCancelExit();
}
