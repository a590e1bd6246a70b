package com.fennenex.interfaces;

/** Restarts the game from its first screen, or quits it. */
public interface IReset {
    void reset();

    void salirDelTodo();
}
