/*
 * Drives ExitGame twice: the first dialog is answered with continue, the second with exit. The
 * exit path calls System.exit, which a temporary security manager refuses so the test JVM keeps
 * running; the test then checks the exit status and that MainActivity is finishing.
 */
package com.symevex.ploy.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import stub.host.GameHost;

/**
 * ExitGame opens the exit dialog. Continue keeps the game running; exit reaches the
 * game's exit listener, which finishes MainActivity and ends the process (stopped here).
 */
@RunWith(RobolectricTestRunner.class)
public class ExitGameTest {

    /** Refuses System.exit and keeps its status. */
    static class NoExit extends SecurityManager {
        /**
         * Stays null until checkExit runs; boxed so a missing exit call shows as null, not 0.
         */
        Integer status;

        /**
         * Left empty so every other permission check passes; only exit is refused.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            // Throwing keeps System.exit from ending the JVM; the exception unwinds out of the
            // click.
            throw new SecurityException("exit " + status);
        }
    }

    /**
     * Covers System.setSecurityManager, deprecated for removal on newer JDKs.
     */
    @SuppressWarnings("removal")
    @Test
    public void continueThenExit() throws Exception {
        GameHost host = Play.started();
        Activity game = host.top();

        Play.lines(host, "ExitGame");
        assertNotNull(host.dialog());
        Play.lines(host, "click kewan_tv_continue");
        assertNull(host.dialog());
        assertEquals("kewan sdk exit cancel", ShadowToast.getTextOfLatestToast());
        assertFalse(game.isFinishing());

        Play.lines(host, "ExitGame");
        NoExit noExit = new NoExit();
        System.setSecurityManager(noExit);
        try {
            // Run directly, not through Play.lines, so the thrown SecurityException is caught here
            // while the manager is set.
            host.run("click kewan_tv_exit");
        } catch (SecurityException expected) {
        } finally {
            // Removed in finally so later code runs with no security manager.
            System.setSecurityManager(null);
        }
        assertEquals(Integer.valueOf(0), noExit.status);
        assertTrue(game.isFinishing());
    }
}
