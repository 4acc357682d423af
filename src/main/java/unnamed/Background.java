package unnamed;

import javax.microedition.lcdui.Image;

import com.syvivio.mainclass.GameCanvas;

/**
 * The scrolling road surface. Its step is the world's step: everything else moves with it.
 */
public class Background {

   public GameCanvas canvas;
   public Image image;
   public int x;
   /**
    * FrameTask keeps y in 0..2*image height-1.
    */
   public int y;
   public int step;

   public Background(GameCanvas canvas) {
      this.canvas = canvas;
   }
}
