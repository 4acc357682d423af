/*
 * Drives one shared headless canvas through runs, stepping FrameTask and painting by hand, to
 * check steering, braking, distance, car and coin contact, the red light and game over. Moves are
 * checked after steps and contacts after paints, since collisions happen in paint.
 */
package com.syvivio.mainclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Car;
import unnamed.CoinStrip;
import unnamed.Hud;
import unnamed.Player;
import unnamed.Road;
import unnamed.Storage;

public class DrivingTest {

   private static GameCanvas canvas;
   private Player player;

   @BeforeClass
   public static void startHost() {
      canvas = Host.start();
   }

   /** A fresh run past its help page, with the cars and coins painted far above the screen. */
   @Before
   public void newRun() {
      canvas.startGame();
      canvas.stopTimer();
      canvas.keyReleased(-4);
      for(int lane = 0; lane < canvas.laneCount; ++lane) {
         canvas.cars[lane].y = -1000;
         canvas.coinStrips[lane].y = -1000;
      }
      Host.paint(canvas);
      this.player = canvas.player;
   }

   @Test
   public void steeringBrakingAndDistance() {
      int step = canvas.background.step;
      this.player.x = 50;
      canvas.keyPressed(-3);
      Host.steps(canvas, 1);
      assertEquals(50 - step, this.player.x);
      this.player.x = 1;
      Host.steps(canvas, 1);
      assertEquals(0, this.player.x);
      canvas.keyReleased(-3);
      // A press at the car's right edge lies right of its centre, so Player.press sets steer to 1
      // and the next step adds step to x.
      canvas.pointerPressed(this.player.x + this.player.sprite.getWidth(), 100);
      Host.steps(canvas, 1);
      assertEquals(step, this.player.x);
      canvas.pointerReleased(this.player.x + this.player.sprite.getWidth(), 100);
      Host.steps(canvas, 1);
      assertEquals(step, this.player.x);

      // maxDist is static and may still hold an earlier run's best; setting it to zero lets this
      // run's distance become the best.
      Hud.maxDist = 0;
      Host.steps(canvas, canvas.hud.distDelay);
      assertEquals(1, Hud.currentDist);
      assertEquals(1, Hud.maxDist);

      canvas.pointerPressed(this.player.brakeX + 1, this.player.brakeY + 1);
      assertTrue(this.player.braking);
      canvas.pointerReleased(this.player.brakeX + 1, this.player.brakeY + 1);
      // After this key each step moves the background by step / 2 and skips the distance count, so
      // currentDist stays 1 over distDelay steps.
      canvas.keyPressed(-2);
      int y = canvas.background.y;
      Host.steps(canvas, canvas.hud.distDelay);
      assertEquals(y + canvas.hud.distDelay * (step / 2), canvas.background.y);
      assertEquals(1, Hud.currentDist);
      canvas.keyReleased(-2);
      assertFalse(this.player.braking);
   }

   @Test
   public void aCarCostsOneLifeAndACoinCountsOnce() {
      Host.steps(canvas, 1);
      Car car = canvas.cars[0];
      car.x = this.player.x;
      car.y = this.player.y;
      Host.paint(canvas);
      // The second paint sees the same overlap and must not take another life.
      Host.paint(canvas);
      assertEquals(2, canvas.hud.lives);
      assertEquals(2, Player.state);
      car.y = canvas.getHeight();
      // The step tests contact where the last paint put the sprites.
      Host.steps(canvas, 2);
      // The car started at the screen height and moved past it, so FrameTask put it above the
      // screen and Car.reset cleared hit.
      assertEquals(1, Player.state);
      assertTrue(car.y < 0);
      assertFalse(car.hit);

      CoinStrip strip = canvas.coinStrips[0];
      strip.x = this.player.x;
      strip.y = this.player.y;
      strip.activeCount = 1;
      Host.paint(canvas);
      Host.paint(canvas);
      assertEquals(1, canvas.hud.coinsCollected);
      assertFalse(strip.coins[0].isVisible());
      strip.y = canvas.getHeight() + 1;
      // With activeCount 1, y above the height is enough, so one step sets y to minus a coin
      // height and reset shows the coin again.
      Host.steps(canvas, 1);
      assertTrue(strip.y < 0);
      assertTrue(strip.coins[0].isVisible());
   }

   @Test
   public void theRedLightKillsOnlyWithoutBrakingThenGameOverAndRestart() {
      Road road = canvas.road;
      road.lightOn = true;
      // The crossing is placed at the car and the obstacles far away, so only the light is in
      // play.
      road.topY = this.player.y;
      road.obstacleY = -1000;
      this.player.braking = true;
      Host.paint(canvas);
      assertFalse(this.player.dead);
      this.player.braking = false;
      Host.paint(canvas);
      assertTrue(this.player.dead);

      Hud.maxDist = 42;
      // At deadFrame 20 GAME OVER shows while the screen stays; at 50 the best is stored and the
      // game-over screen opens.
      Host.steps(canvas, 20);
      assertFalse(GameCanvas.alive);
      assertEquals(GameCanvas.SCREEN_GAME, GameCanvas.screen);
      Host.steps(canvas, 30);
      assertEquals(2, GameCanvas.screen);
      assertEquals("42", Storage.get("highScore"));

      canvas.keyPressed(-5);
      // The key on the game-over screen started a new run; maxDist is static and survives it.
      canvas.stopTimer();
      assertEquals(GameCanvas.SCREEN_GAME, GameCanvas.screen);
      assertTrue(GameCanvas.alive);
      assertEquals(42, Hud.maxDist);
   }
}
