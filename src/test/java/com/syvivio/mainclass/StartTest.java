/*
 * Starts the MIDlet headless and checks the canvas is shown on the game screen but not in game
 * mode until a key release enters MODE_GAME, after which a paint runs without throwing.
 */
package com.syvivio.mainclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class StartTest {

   @Test
   public void hostShowsTheHelpPageAndAKeyReleaseStartsTheRun() {
      GameCanvas canvas = Host.start();
      assertSame(canvas, Display.getDisplay(Host.midlet).getCurrent());
      assertEquals(GameCanvas.SCREEN_GAME, GameCanvas.screen);
      assertNotEquals(GameCanvas.MODE_GAME, GameCanvas.mode);
      canvas.keyReleased(-4);
      assertEquals(GameCanvas.MODE_GAME, GameCanvas.mode);
      Host.paint(canvas);
   }
}
