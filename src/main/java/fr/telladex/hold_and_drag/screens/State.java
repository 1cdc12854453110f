package fr.telladex.hold_and_drag.screens;

/**
 * Phases of a single-player round: waiting, playing and ended.
 */
enum State {
    WAIT,
    GAME,
    END
}
