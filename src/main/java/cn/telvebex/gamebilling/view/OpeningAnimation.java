package cn.telvebex.gamebilling.view;

/** The SDK's opening animation; the game only declares a field of this type. */
public class OpeningAnimation {
}
