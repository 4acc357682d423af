package unnamed;

import javax.microedition.lcdui.game.Sprite;

import com.syvivio.mainclass.GameCanvas;

/**
 * An enemy car coming down one of the lanes. Type 0 draws sprite, type 1 altSprite.
 */
public class Car {

   public GameCanvas canvas;
   public Sprite sprite;
   public Sprite altSprite;
   public int x;
   public int y;
   public int type;
   public boolean hit;

   public Car(GameCanvas canvas) {
      this.canvas = canvas;
   }

   /**
    * A random lane, with the car centred in it, and a random type. Not hit yet.
    */
   public void reset() {
      int laneWidth = Util.screenWidth / this.canvas.laneCount;
      // Lanes are screenWidth / laneCount wide. With a width of 240, 3 lanes and a 40 px car, x is
      // 20, 100 or 180.
      this.x = Util.randomInt(0, this.canvas.laneCount - 1) * laneWidth + (laneWidth - this.sprite.getWidth()) / 2;
      this.type = Util.randomInt(0, 1);
      this.hit = false;
   }
}
