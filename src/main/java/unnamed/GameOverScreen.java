package unnamed;

import javax.microedition.lcdui.Image;

import com.syvivio.mainclass.GameCanvas;

/**
 * The screen after a death.
 */
public class GameOverScreen {

   public GameCanvas canvas;
   public Image image;

   public GameOverScreen(GameCanvas canvas) {
      this.canvas = canvas;
   }

   /**
    * A key on the game-over screen starts a new run.
    */
   public void onKey() {
      this.canvas.startGame();
   }
}
