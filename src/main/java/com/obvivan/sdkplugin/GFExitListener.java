package com.obvivan.sdkplugin;

/**
 * Answer to an exit request. onExit: the SDK showed its own exit screen and the player chose to
 * leave. onNoExitProvide: the SDK has no exit screen, so the game must ask the player itself.
 */
public interface GFExitListener {
    void onExit();

    void onNoExitProvide();
}
