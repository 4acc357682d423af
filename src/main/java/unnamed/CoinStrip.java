package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.syvivio.mainclass.GameCanvas;

/**
 * A column of coins coming down one lane. Coin 0 is at y and the others stack upward.
 */
public class CoinStrip {

   public GameCanvas canvas;
   /**
    * Set before the constructor sizes coins from it.
    */
   public int coinCount = 3;
   public Sprite[] coins;
   public int activeCount;
   public int x;
   public int y;
   // Frame and steps between frames. The coins are not animated: see FrameTask.
   public int index;
   public int interval;

   public CoinStrip(GameCanvas canvas) {
      this.canvas = canvas;
      this.coins = new Sprite[this.coinCount];
   }

   public void createSprites() {
      Image coinImage = this.canvas.coinImage;

      for(int coin = 0; coin < this.coinCount; ++coin) {
         // Each coin is one cell of a coinCols x coinRows sheet, and all coins share one image.
         this.coins[coin] = new Sprite(coinImage, coinImage.getWidth() / this.canvas.coinCols, coinImage.getHeight() / this.canvas.coinRows);
      }
   }

   /**
    * A random lane, with the coins centred in it, 1..coinCount coins, all visible again.
    */
   public void reset() {
      int laneWidth = Util.screenWidth / this.canvas.laneCount;
      // Centred in its lane as Car does, using the coin's width.
      this.x = Util.randomInt(0, this.canvas.laneCount - 1) * laneWidth + (laneWidth - this.coins[0].getWidth()) / 2;
      // 1..coinCount inclusive.
      this.activeCount = Util.randomInt(1, this.coinCount);

      // All coins are shown again, including any hidden when collected.
      for(int coin = 0; coin < this.coinCount; ++coin) {
         this.coins[coin].setVisible(true);
      }
   }
}
