package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.syvivio.mainclass.GameCanvas;

/**
 * The zebra crossing with its stop line, traffic light and obstacles.
 */
public class Road {

   public GameCanvas canvas;
   public Sprite topSprite;
   public Sprite bottomSprite;
   // Frame 0 red (lightOn), frame 1 green.
   public Sprite light;
   public boolean lightOn;
   // Steps since the light last changed.
   public int lightTick;
   public int topY;
   public int bottomY;
   public int obstacleCount = 4;
   public Sprite[] zebras;
   public Sprite[] barriers;
   // Each counts 0..99. An obstacle is drawn while its timer is below 50.
   public int[] obstacleTimers;
   // 0 zebra, 1 barrier.
   public int[] obstacleTypes;
   public int obstacleY;

   public Road(GameCanvas canvas) {
      this.canvas = canvas;
      this.zebras = new Sprite[this.obstacleCount];
      this.barriers = new Sprite[this.obstacleCount];
      this.obstacleTimers = new int[this.obstacleCount];
      this.obstacleTypes = new int[this.obstacleCount];
   }

   public void load() throws IOException {
      // An eighth of the shorter side: 240 x 320 gives 30.
      int unit = Math.min(Util.screenWidth, Util.screenHeight) / 8;
      this.topSprite = new Sprite(Util.scaleImage(Image.createImage("/images/game/crossing.png"), Util.screenWidth, unit));
      // A quarter unit tall, rounded down: 7 when unit is 30.
      this.bottomSprite = new Sprite(Util.scaleImage(Image.createImage("/images/game/stopline.png"), Util.screenWidth, unit / 4));
      // Scaled to unit x unit and cut into two frames, each half a unit wide, e.g. 15 x 30.
      this.light = new Sprite(Util.scaleImage(Image.createImage("/images/game/light.png"), unit, unit), unit / 2, unit);
      Image zebraImage = Util.scaleImage(Image.createImage("/images/game/zebra.png"), unit, unit);
      Image barrierImage = Util.scaleImage(Image.createImage("/images/game/barrier.png"), unit, unit);

      // The sprites of one kind share one image.
      for(int i = 0; i < this.obstacleCount; ++i) {
         this.zebras[i] = new Sprite(zebraImage);
         this.barriers[i] = new Sprite(barrierImage);
      }
   }

   /**
    * The crossing a screen above the top, the stop line just under it and the obstacles on it, a
    * random light and random obstacles.
    */
   public void reset() {
      // A whole screen above the top, so it scrolls in after about screenHeight / step steps.
      this.topY = -Util.screenHeight;
      // The stop line sits just under the crossing.
      this.bottomY = this.topY + this.topSprite.getHeight();
      this.obstacleY = this.topY;
      // Red or green, each with a chance of one in two.
      this.lightOn = Util.randomInt(0, 1) == 0;
      this.lightTick = 0;

      for(int i = 0; i < this.obstacleCount; ++i) {
         this.obstacleTypes[i] = Util.randomInt(0, 1);
         // Random phases, so the obstacles do not blink together.
         this.obstacleTimers[i] = Util.randomInt(0, 99);
      }
   }
}
