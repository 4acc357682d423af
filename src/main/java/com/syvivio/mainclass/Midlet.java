package com.syvivio.mainclass;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import ads.AdService;
import unnamed.Sound;
import unnamed.Util;

/**
 * The start: the host creates this MIDlet, which builds the fonts, the sound and its images, then
 * shows the GameCanvas. It also owns the advert strip, the billboard and leaving the game.
 */
public class Midlet extends MIDlet {

   // Height of the top advert strip and of the bottom button strip. The pause icon is this square.
   public static int V_Advert_H = 30;
   public Font font;
   public Font fontBoldS;
   public Font fontBoldM;
   public Font fontBoldL;
   public Sound sound;
   public Image adOnFocus;
   public Image image_back_button;
   public Image orientation;
   private GameCanvas canvas;
   private Image banner;

   /**
    * startApp runs again after pauseApp. The null check builds everything only once.
    */
   protected void startApp() {
      if(this.canvas == null) {
         this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
         this.fontBoldS = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
         this.fontBoldM = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
         this.fontBoldL = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
         this.sound = new Sound();

         // A missing image only prints the trace, and its field stays null.
         try {
            this.adOnFocus = Image.createImage("/images/essentials/adonfocus.png");
            this.image_back_button = Image.createImage("/images/essentials/back.png");
            this.orientation = Image.createImage("/images/essentials/orientation.png");
         } catch (IOException ex) {
            ex.printStackTrace();
         }

         this.canvas = new GameCanvas(this);
         Util.canvas = this.canvas;
         Display.getDisplay(this).setCurrent(this.canvas);
         Util.ready = true;
         this.canvas.loadImages();
      }
   }

   /**
    * This stops the music, id 1. startApp does not restart it once the canvas exists.
    */
   protected void pauseApp() {
      GameCanvas.unpaused = false;
      this.sound.stop(1);
   }

   protected void destroyApp(boolean unconditional) {
      this.canvas.stopTimer();
   }

   /**
    * Draws the advert banner across the top strip, its top at y.
    */
   public void ShowAd(Graphics g, int y) {
      // A new banner is fetched only when there is none or the screen width changed.
      if(this.banner == null || this.banner.getWidth() != Util.screenWidth) {
         this.banner = AdService.banner(Util.screenWidth, V_Advert_H);
      }

      // 20 is Graphics.TOP | LEFT, 16 + 4.
      g.drawImage(this.banner, 0, y, 20);
   }

   public void ClickAd() {
      AdService.click();
   }

   /**
    * Shows the billboard over the game, then returns to the canvas, which stays paused.
    */
   public void showMidBillboard() {
      Alert alert = new Alert(null, null, AdService.billboard(Util.screenWidth, Util.screenHeight), null);
      // After 2000 ms the display returns to the canvas given below.
      alert.setTimeout(2000);
      Display.getDisplay(this).setCurrent(alert, this.canvas);
   }

   /**
    * Leaves the game. The canvas always passes 2.
    */
   public void clearChache(int what) {
      // ready goes false first, so paint and the handlers stop before the images are released. The
      // argument is not read.
      Util.ready = false;
      this.canvas.stopTimer();
      this.canvas.releaseImages();
      this.notifyDestroyed();
   }
}
