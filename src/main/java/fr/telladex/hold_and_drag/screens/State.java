package fr.telladex.hold_and_drag.screens;

/**
 * Phases of a multiplayer game: waiting, playing and ended.
 */
enum State {
    WAIT,
    GAME,
    END
}
