/*
 * Resizes a started canvas by 40 pixels each way and checks that the background image was remade
 * at the new size, that ready is set again and that the canvas is back on its help page, not in
 * MODE_GAME.
 */
package com.syvivio.mainclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.Util;

public class ResizeTest {

   @Test
   public void aNewSizeRemakesTheImagesAndStartsAFreshRun() {
      GameCanvas canvas = Host.start();
      canvas.keyReleased(-4);
      canvas.sizeChanged(Util.screenWidth + 40, Util.screenHeight - 40);
      canvas.stopTimer();
      assertEquals(canvas.getWidth() + 40, canvas.background.image.getWidth());
      assertEquals(canvas.getHeight() - 40, canvas.background.image.getHeight());
      assertTrue(Util.ready);
      assertEquals(GameCanvas.SCREEN_GAME, GameCanvas.screen);
      assertNotEquals(GameCanvas.MODE_GAME, GameCanvas.mode);
   }
}
