package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;

import com.syvivio.mainclass.GameCanvas;

/**
 * Screen size, readiness, help colours and small helpers shared by every part.
 */
public class Util {

   public static int screenWidth;
   public static int screenHeight;
   // Set by the Midlet once the canvas is shown. Paint and the handlers do nothing until then.
   public static boolean ready;
   public static int helpBackground = 0x2060C0;
   public static int titleColor = 0xFFD000;
   public static int textColor = 0xFFFFFF;
   // The canvas whose images are made again when the screen size changes.
   public static GameCanvas canvas;
   private static Random random = new Random();

   /**
    * A new w x h image, each pixel sampled from the source. Alpha is kept, since collisions test
    * pixels.
    */
   public static Image scaleImage(Image source, int w, int h) {
      int sourceW = source.getWidth();
      int sourceH = source.getHeight();
      int[] sourcePixels = new int[sourceW * sourceH];
      source.getRGB(sourcePixels, 0, sourceW, 0, 0, sourceW, sourceH);
      // w and h must be positive, since createRGBImage rejects a size of zero.
      int[] pixels = new int[w * h];

      for(int y = 0; y < h; ++y) {
         for(int x = 0; x < w; ++x) {
            // Nearest pixel: row y*sourceH/h, column x*sourceW/w. Scaling 100 to 50 wide takes
            // every second column.
            pixels[y * w + x] = sourcePixels[y * sourceH / h * sourceW + x * sourceW / w];
         }
      }

      return Image.createRGBImage(pixels, w, h, true);
   }

   /**
    * min..max inclusive.
    */
   public static int randomInt(int min, int max) {
      // max must be at least min, since nextInt rejects a bound of 0 or less. randomInt(1, 3)
      // gives 1, 2 or 3.
      return min + random.nextInt(max - min + 1);
   }

   /**
    * Records the new size. Once the images are loaded, a different size makes them again at the
    * new size, which starts a fresh run. Nothing is stepped or painted meanwhile.
    */
   public static void setScreenSize(int oldW, int oldH, int newW, int newH) {
      screenWidth = newW;
      screenHeight = newH;
      // Before loadImages has run, background.image is null and only the size is recorded.
      if((oldW != newW || oldH != newH) && canvas != null && canvas.background.image != null) {
         // Kept false during the reload, so no step or paint sees half-made images.
         ready = false;
         canvas.stopTimer();
         canvas.loadImages();
         ready = true;
      }
   }
}
