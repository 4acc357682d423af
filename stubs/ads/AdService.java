/*
 * Stand-in for the advert network, a server that is not rebuilt here. It serves a blank banner
 * and a blank billboard and counts the clicks reported to it. Nothing is sent anywhere.
 */
package ads;

import javax.microedition.lcdui.Image;

public final class AdService {

   // Clicks reported through click().
   public static int clicks;

   public static Image banner(int width, int height) {
      return blank(width, height, 0xC0C0C0);
   }

   public static Image billboard(int width, int height) {
      return blank(width, height, 0x808080);
   }

   public static void click() {
      ++clicks;
   }

   private static Image blank(int width, int height, int color) {
      int[] pixels = new int[width * height];

      for(int i = 0; i < pixels.length; ++i) {
         pixels[i] = 0xFF000000 | color;
      }

      return Image.createRGBImage(pixels, width, height, false);
   }
}
