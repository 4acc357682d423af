/*
 * Checks pause and resume, the advert strip and the back action on one shared canvas, in name
 * order because each test begins where the last left off: a ends paused and b starts there.
 */
package com.syvivio.mainclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import ads.AdService;
import unnamed.Util;

/** Back ends the MIDlet, so it runs last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseAdvertBackTest {

   private static GameCanvas canvas;

   @BeforeClass
   public static void startHost() {
      canvas = Host.start();
      canvas.keyReleased(-4);
   }

   @Test
   public void a_pauseStopsTheStepAndResumeRestartsIt() {
      canvas.keyPressed(-6);
      // While paused a step leaves background.y alone; the key below resumes.
      int y = canvas.background.y;
      Host.steps(canvas, 2);
      assertEquals(y, canvas.background.y);
      canvas.keyPressed(-2);
      Host.steps(canvas, 1);
      assertNotEquals(y, canvas.background.y);

      // Each release at the bottom-left corner toggles unpaused.
      canvas.pointerReleased(1, Util.screenHeight - 1);
      assertFalse(GameCanvas.unpaused);
      canvas.pointerReleased(1, Util.screenHeight - 1);
      assertTrue(GameCanvas.unpaused);
      Host.midlet.pauseApp();
      assertFalse(GameCanvas.unpaused);
   }

   @Test
   public void b_fireOnTheFocusedSlotAndAClickInTheStripOpenTheAdvert() {
      int clicks = AdService.clicks;
      // Fire alone reports no click; after keyPressed(-1), which leaves the game paused, the same
      // key does.
      canvas.keyPressed(-5);
      assertEquals(clicks, AdService.clicks);
      canvas.keyPressed(-1);
      assertFalse(GameCanvas.unpaused);
      canvas.keyPressed(-5);
      assertEquals(clicks + 1, AdService.clicks);
      // y = 1 falls in the top advert strip, V_Advert_H high, so a release there clicks too.
      canvas.pointerReleased(Util.screenWidth / 2, 1);
      assertEquals(clicks + 2, AdService.clicks);
   }

   @Test
   public void c_backEndsTheMidletWithItsImagesReleased() {
      canvas.keyPressed(-2);
      canvas.keyPressed(-7);
      assertFalse(Util.ready);
      assertNull(canvas.background.image);
      assertNotSame(Host.midlet, MIDletBridge.getCurrentMIDlet());
      // A step after the MIDlet ended skips the game part, since Util.ready is false, and must not
      // throw.
      Host.steps(canvas, 1);
   }
}
