package com.syvivio.mainclass;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.Util;

/**
 * Starts the real MIDlet in MicroEmulator with no window. The timer is stopped so that tests run
 * the steps themselves.
 */
final class Host {

   static Midlet midlet;

   static GameCanvas start() {
      // The system class loader lets the test see the same statics, such as Util.canvas, as the
      // MIDlet.
      Headless.main(new String[]{"--usesystemclassloader", "com.syvivio.mainclass.Midlet"});
      midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
      // Stopped so that only Host.steps moves the game.
      Util.canvas.stopTimer();
      return Util.canvas;
   }

   /** Runs paint, and so the collision rules, into an off-screen image. */
   static void paint(GameCanvas canvas) {
      // An off-screen image of the screen's size.
      canvas.paint(Image.createImage(Util.screenWidth, Util.screenHeight).getGraphics());
   }

   static void steps(GameCanvas canvas, int count) {
      for(int i = 0; i < count; ++i) {
         new FrameTask(canvas).run();
      }
   }
}
