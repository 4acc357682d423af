package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.syvivio.mainclass.GameCanvas;

/**
 * Coin count, distances and lives, with their frames.
 */
public class Hud {

   public GameCanvas canvas;
   // Grid of coins.png and life.png.
   public int cols = 8;
   public int rows = 1;
   /**
    * One entry per column of the 8 x 1 grid.
    */
   public int[] coinFrames = new int[]{0, 1, 2, 3, 4, 5, 6, 7};
   public Sprite coinSprite;
   public Sprite lifeSprite;
   public Image scoreFrame;
   public Image maxFloorFrame;
   public Image currentFloorFrame;
   public Image livesFrame;
   public int topY;
   public int bottomY;
   public int lives;
   public int coinsCollected;
   // Position in coinFrames, moved on every coinDelay steps counted by coinTick.
   public int frameTick;
   public int coinTick;
   public int coinDelay;
   // Steps counted toward the next unit of distance, every distDelay steps.
   public int distTick;
   public int distCounter;
   public int distDelay;
   /**
    * Static, so both outlive a new run. maxDist is saved as "highScore" 50 steps after a death.
    */
   public static int currentDist;
   public static int maxDist;

   public Hud(GameCanvas canvas) {
      this.canvas = canvas;
   }
}
