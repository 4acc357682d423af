package com.syvivio.mainclass;

import java.util.TimerTask;

import unnamed.Background;
import unnamed.Car;
import unnamed.CoinStrip;
import unnamed.Hud;
import unnamed.Player;
import unnamed.Road;
import unnamed.Storage;
import unnamed.Util;

/**
 * One game step, run by the canvas's timer. Moving happens here; collisions happen in paint,
 * which refresh() runs at the end of every step.
 */
public class FrameTask extends TimerTask {

   private GameCanvas canvas;

   public FrameTask(GameCanvas canvas) {
      this.canvas = canvas;
   }

   /**
    * The step runs only while the game screen is shown, in game mode and unpaused. refresh() still
    * runs on every tick, so the screen is painted while paused too.
    */
   public void run() {
      GameCanvas canvas = this.canvas;
      if(Util.ready && GameCanvas.screen == GameCanvas.SCREEN_GAME && GameCanvas.mode == GameCanvas.MODE_GAME && GameCanvas.unpaused) {
         Player player = canvas.player;
         if(player.dead) {
            // Nothing else moves while dead. The GAME OVER text shows after 20 steps, the
            // game-over screen after 50.
            ++player.deadFrame;
            if(player.deadFrame == 20) {
               GameCanvas.alive = false;
            } else if(player.deadFrame == 50) {
               Storage.set("highScore", "" + Hud.maxDist);
               canvas.triggerGameOver();
            }
         } else {
            Background background = canvas.background;
            // Braking halves the world's step.
            int step = player.braking ? background.step / 2 : background.step;
            background.y += step;
            // y stays in 0..2*height-1. With height 100 and step 6, y goes 198, then 204, which
            // wraps to 0.
            if(background.y >= 2 * background.image.getHeight()) {
               background.y = 0;
            }

            // Steer 2 leaves x alone. Steering moves at the world's step, so braking halves it as
            // well.
            if(Player.steer == 0) {
               player.x -= step;
            } else if(Player.steer == 1) {
               player.x += step;
            }

            // Keeps the whole car on screen. With x 1 and step 6, steering left ends at 0.
            player.x = Math.max(0, Math.min(player.x, Util.screenWidth - player.sprite.getWidth()));
            boolean touching = false;

            // Contact is tested before this step moves the car, so it uses the position the last
            // paint gave the sprites.
            for(int lane = 0; lane < canvas.laneCount; ++lane) {
               Car car = canvas.cars[lane];
               // Both sprites are tested, so the car counts whichever type is drawn.
               touching |= player.sprite.collidesWith(car.sprite, true) || player.sprite.collidesWith(car.altSprite, true);
               // Cars come down a little faster than the world.
               car.y += step + 1;
               // Once fully below the screen, the car starts again one sprite height above the
               // top, with a new lane and type.
               if(car.y > Util.screenHeight) {
                  car.y = -car.sprite.getHeight();
                  car.reset();
               }

               CoinStrip strip = canvas.coinStrips[lane];
               // Coins stay on frame 0: the host's pixel-level collision reads any other frame
               // of a one-row sheet outside the image and throws.
               strip.y += step;
               // The highest coin is activeCount - 1 coin heights above y.
               if(strip.y - strip.coins[0].getHeight() * (strip.activeCount - 1) > Util.screenHeight) {
                  strip.y = -strip.coins[0].getHeight();
                  strip.reset();
               }
            }

            // State 1 comes back only on a step with no contact, so a hit keeps state 2 while the
            // cars overlap.
            if(!touching) {
               Player.state = 1;
            }

            Road road = canvas.road;
            road.topY += step;
            road.bottomY += step;
            // The crossing, stop line and obstacles move together and keep the offsets reset()
            // gave them.
            road.obstacleY += step;

            for(int i = 0; i < road.obstacleCount; ++i) {
               // Each timer cycles 0..99, so an obstacle is shown 50 steps and hidden 50.
               road.obstacleTimers[i] = (road.obstacleTimers[i] + 1) % 100;
            }

            // The light changes every 50 steps, 3 seconds at one step every 60 ms.
            if(++road.lightTick >= 50) {
               road.lightTick = 0;
               road.lightOn = !road.lightOn;
            }

            if(road.topY > Util.screenHeight) {
               road.reset();
            }

            Hud hud = canvas.hud;
            // The coin and the life share frameTick, so they animate in step. frameTick wraps at
            // coinFrames.length, 8.
            if(++hud.coinTick >= hud.coinDelay) {
               hud.coinTick = 0;
               hud.frameTick = (hud.frameTick + 1) % hud.coinFrames.length;
               hud.coinSprite.setFrame(hud.frameTick);
               hud.lifeSprite.setFrame(hud.frameTick);
            }

            // While braking, && skips the ++ on distTick, so the distance pauses and then resumes
            // where it stopped.
            if(!player.braking && ++hud.distTick >= hud.distDelay) {
               hud.distTick = 0;
               ++Hud.currentDist;
               if(Hud.currentDist > Hud.maxDist) {
                  Hud.maxDist = Hud.currentDist;
               }
            }
         }
      }

      canvas.refresh();
   }
}
