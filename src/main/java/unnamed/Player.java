package unnamed;

import javax.microedition.lcdui.game.Sprite;

import com.syvivio.mainclass.GameCanvas;

/**
 * The player's car, its brake button and its wreck.
 */
public class Player {

   public GameCanvas canvas;
   public Sprite sprite;
   public Sprite brakeSprite;
   public Sprite deadSprite;
   // Grid of speed.png. Frame 0 is drawn while driving, frame 1 while braking.
   public int brakeCols = 2;
   public int brakeRows = 1;
   public int x;
   public int y;
   public int brakeX;
   public int brakeY;
   public boolean dead;
   /**
    * Steps since death: at 20 GAME OVER shows, at 50 the game-over screen.
    */
   public int deadFrame;
   public boolean braking;
   public int frameMillis;
   // 0 left, 1 right, 2 straight.
   public static int steer = 2;
   // 0 new run, 1 driving, 2 just hit.
   public static int state;

   public Player(GameCanvas canvas) {
      this.canvas = canvas;
   }

   /**
    * A press on the brake button brakes. Elsewhere, left of the car's centre steers left and right
    * of it steers right.
    */
   public void press(int x, int y) {
      // The brake button comes before steering. Its bounds are half-open: brakeX..brakeX+width-1.
      if(x >= this.brakeX && x < this.brakeX + this.brakeSprite.getWidth() && y >= this.brakeY && y < this.brakeY + this.brakeSprite.getHeight()) {
         this.braking = true;
      } else if(x < this.x + this.sprite.getWidth() / 2) {
         steer = 0;
      } else {
         steer = 1;
      }
   }

   /**
    * Any release, wherever it is, ends both steering and braking.
    */
   public void release(int x, int y) {
      steer = 2;
      this.braking = false;
   }
}
