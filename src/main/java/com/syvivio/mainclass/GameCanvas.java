/*
 * Runs a three-lane driving game on a full-screen MIDP canvas. The player's car steers between
 * traffic, collects coins, and dies on touching the road's top sprite or an obstacle unless
 * braking. The constructor builds the scene objects, and loadImages scales every picture to the
 * screen and then calls startGame, which resets positions, counters and lives and starts a Timer.
 * The screen, mode, unpaused, alive and fps fields are public statics, so every instance shares
 * them. paint both draws the scene and applies all collisions, so hits only count when a frame is
 * painted, and the key and pointer handlers move the game between help, play, pause and game-over.
 */
package com.syvivio.mainclass;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Background;
import unnamed.Car;
import unnamed.CoinStrip;
import unnamed.GameOverScreen;
import unnamed.Hud;
import unnamed.Player;
import unnamed.Road;
import unnamed.Storage;
import unnamed.Util;

/**
 * paint and the key and pointer press/release handlers check Util.ready first, so before it is set
 * the canvas shows only a white fill and ignores input.
 */
public final class GameCanvas extends Canvas {

   public Midlet midlet;
   /**
    * screen starts at 0 until startGame sets SCREEN_GAME, and any value other than 1 or 2 makes
    * paint show the orientation image instead of the game.
    */
   public static int SCREEN_GAME = 1;
   private static int SCREEN_GAMEOVER = 2;
   public static int screen;
   /**
    * In MODE_HELP, keyPressed ignores keys, and the next key or pointer release switches to
    * MODE_GAME.
    */
   private static int MODE_HELP = 1;
   public static int MODE_GAME = 2;
   // The help page is shown first
   public static int mode = MODE_HELP;
   /**
    * Null while no timer runs, and startTimer creates a timer only when this is null, so repeated
    * starts never schedule a second timer.
    */
   private Timer timer;
   /**
    * Stays 1 in this class; it picks the focus slot that the fire key, key 5 and the highlight in
    * paint look at.
    */
   private int focusIndex;
   private int lastTick;
   /**
    * Three flags of which setFocus leaves at most one set. Slot 0 enables the touch pause toggle,
    * and slot focusIndex enables activateFocus and the adOnFocus highlight.
    */
   private boolean[] focus;
   /**
    * Serves both as the timer delay and period in milliseconds and as the divisor for tick
    * lengths, e.g. 1000 / 60 = 16 and 200 / 60 = 3.
    */
   public static int fps = 60;
   /**
    * Two frames side by side: frame 0 while running and frame 1 while paused. It is drawn
    * bottom-left, and its width bounds the touch area for pausing.
    */
   private Sprite pauseIcon;
   /**
    * While false, steering, braking and touch input to the player are ignored, and paint overlays
    * "GAME PAUSED".
    */
   public static boolean unpaused = true;
   /**
    * startGame sets this true, and when it is false on the game screen paint draws "GAME OVER";
    * nothing in this class clears it.
    */
   public static boolean alive;
   public Background background;
   public Player player;
   public Image enemy1Image;
   public Image enemy2Image;
   /**
    * Sizes cars and coinStrips in the constructor, so it must not grow after construction or the
    * lane loops would index past those arrays.
    */
   public int laneCount = 3;
   public Car[] cars;
   public Hud hud;
   public GameOverScreen gameOverScreen;
   public Image coinImage;
   /**
    * The coin sheet's frame grid: coinImage is scaled to one cell size times these counts, e.g. a
    * 30-pixel cell gives a 240 by 30 sheet.
    */
   public int coinCols;
   public int coinRows;
   public CoinStrip[] coinStrips;
   public Road road;

   /**
    * Util.screenWidth and Util.screenHeight are passed as they stand before this change, together
    * with the new size.
    */
   protected final void sizeChanged(int width, int height) {
      Util.setScreenSize(Util.screenWidth, Util.screenHeight, width, height);
   }

   /**
    * An index outside 0 to 2 clears every flag.
    */
   private void setFocus(int index) {
      for(int i = 0; i < this.focus.length; ++i) {
         if(i == index) {
            this.focus[i] = true;
         } else {
            this.focus[i] = false;
         }
      }

   }

   /**
    * Arrays are allocated before the lane loop fills them with one Car and one CoinStrip per lane.
    * No images load here, so loadImages must run before paint reaches the game scene or startGame
    * is called.
    */
   public GameCanvas(Midlet midlet) {
      this.timer = null;
      this.focusIndex = 1;
      this.lastTick = 0;
      this.focus = new boolean[]{false, true, false};
      this.cars = new Car[this.laneCount];
      this.coinCols = 8;
      this.coinRows = 1;
      this.coinStrips = new CoinStrip[this.laneCount];
      this.midlet = midlet;
      this.setFullScreenMode(true);
      this.background = new Background(this);
      this.player = new Player(this);

      for(int i = 0; i < this.laneCount; ++i) {
         this.cars[i] = new Car(this);
         this.coinStrips[i] = new CoinStrip(this);
      }

      this.hud = new Hud(this);
      this.gameOverScreen = new GameOverScreen(this);
      this.road = new Road(this);
      Util.screenWidth = this.getWidth();
      Util.screenHeight = this.getHeight();
   }

   /**
    * Landscape (height < width) sizes every picture from the height and portrait from the width.
    * At 240x320 enemies are 60x60, a coin cell 30, the player 48, a HUD icon 18 and the game-over
    * image 100. At 320x240 enemies are 80x60, a coin cell 22 (22.5 truncated), the player 36, a
    * HUD icon 17 and the game-over image 75.
    */
   public final void loadImages() {
      try {
         Image pauseImage = Image.createImage("/images/game/pause.png");
         // Scaled to 2 * V_Advert_H by V_Advert_H, then split into two frames each V_Advert_H
         // square.
         pauseImage = Util.scaleImage(pauseImage, Midlet.V_Advert_H << 1, Midlet.V_Advert_H);
         this.pauseIcon = new Sprite(pauseImage, pauseImage.getWidth() / 2, pauseImage.getHeight());

         // Each resource has its own try, so one missing file does not stop the others from
         // loading. An image left null this way then fails when its Sprite is built below, which
         // lands in the outer catch.
         try {
            if(Util.screenHeight < Util.screenWidth) {
               this.enemy1Image = Util.scaleImage(Image.createImage("/images/game/enemy1.png"), Util.screenWidth / 4, (int)(Util.screenHeight * 0.25));
            } else {
               this.enemy1Image = Util.scaleImage(Image.createImage("/images/game/enemy1.png"), Util.screenWidth / 4, (int)(Util.screenWidth * 0.25));
            }
         } catch (IOException ex) {
            ex.printStackTrace();
         }

         try {
            if(Util.screenHeight < Util.screenWidth) {
               this.enemy2Image = Util.scaleImage(Image.createImage("/images/game/enemy2.png"), Util.screenWidth / 4, (int)(Util.screenHeight * 0.25));
            } else {
               this.enemy2Image = Util.scaleImage(Image.createImage("/images/game/enemy2.png"), Util.screenWidth / 4, (int)(Util.screenWidth * 0.25));
            }
         } catch (IOException ex) {
            ex.printStackTrace();
         }

         try {
            if(Util.screenHeight < Util.screenWidth) {
               this.coinImage = Util.scaleImage(Image.createImage("/images/game/coins.png"), (int)(Util.screenHeight * 0.09375) * this.coinCols, (int)(Util.screenHeight * 0.09375) * this.coinRows);
            } else {
               this.coinImage = Util.scaleImage(Image.createImage("/images/game/coins.png"), (int)(Util.screenWidth * 0.125) * this.coinCols, (int)(Util.screenWidth * 0.125) * this.coinRows);
            }
         } catch (IOException ex) {
            ex.printStackTrace();
         }

         try {
            this.background.image = Util.scaleImage(Image.createImage("/images/game/bg.png"), Util.screenWidth, Util.screenHeight);
         } catch (IOException ex) {
            ex.printStackTrace();
         }

         Player player = this.player;
         Image playerImage = null;

         try {
            if(Util.screenHeight < Util.screenWidth) {
               playerImage = Util.scaleImage(Image.createImage("/images/game/player.png"), (int)(Util.screenHeight * 0.15), (int)(Util.screenHeight * 0.15));
            } else {
               playerImage = Util.scaleImage(Image.createImage("/images/game/player.png"), (int)(Util.screenWidth * 0.2), (int)(Util.screenWidth * 0.2));
            }
         } catch (IOException ex) {
            ex.printStackTrace();
         }

         // A single frame covering the whole scaled image.
         player.sprite = new Sprite(playerImage, playerImage.getWidth(), playerImage.getHeight());
         Image brakeImage = null;

         try {
            if(Util.screenHeight < Util.screenWidth) {
               // The brake sheet is brakeCols by brakeRows cells, each the player's size, and the
               // sprite splits it back into those cells.
               brakeImage = Util.scaleImage(Image.createImage("/images/game/speed.png"), (int)(Util.screenHeight * 0.15) * player.brakeCols, (int)(Util.screenHeight * 0.15) * player.brakeRows);
            } else {
               brakeImage = Util.scaleImage(Image.createImage("/images/game/speed.png"), (int)(Util.screenWidth * 0.2) * player.brakeCols, (int)(Util.screenWidth * 0.2) * player.brakeRows);
            }
         } catch (IOException ex) {
            ex.printStackTrace();
         }

         player.brakeSprite = new Sprite(brakeImage, brakeImage.getWidth() / player.brakeCols, brakeImage.getHeight() / player.brakeRows);
         Image deadImage = null;

         try {
            if(Util.screenHeight < Util.screenWidth) {
               deadImage = Util.scaleImage(Image.createImage("/images/game/playerdie.png"), (int)(Util.screenHeight * 0.15), (int)(Util.screenHeight * 0.15));
            } else {
               deadImage = Util.scaleImage(Image.createImage("/images/game/playerdie.png"), (int)(Util.screenWidth * 0.2), (int)(Util.screenWidth * 0.2));
            }
         } catch (IOException ex) {
            ex.printStackTrace();
         }

         player.deadSprite = new Sprite(deadImage, deadImage.getWidth(), deadImage.getHeight());

         // Car sprites use enemy1Image and enemy2Image, so those images must already be loaded above.
         for(int lane = 0; lane < this.laneCount; ++lane) {
            Car car = this.cars[lane];
            car.sprite = new Sprite(this.enemy1Image, this.enemy1Image.getWidth(), this.enemy1Image.getHeight());
            car.altSprite = new Sprite(this.enemy2Image, this.enemy2Image.getWidth(), this.enemy2Image.getHeight());
            // Called only after coinImage has been loaded above.
            this.coinStrips[lane].createSprites();
         }

         Hud hud = this.hud;
         Image hudCoinImage = null;

         try {
            if(Util.screenHeight < Util.screenWidth) {
               // Reuses coins.png with the HUD's own cols and rows and a smaller cell than the
               // lane coins.
               hudCoinImage = Util.scaleImage(Image.createImage("/images/game/coins.png"), (int)(Util.screenHeight * 0.07375) * hud.cols, (int)(Util.screenHeight * 0.07375) * hud.rows);
            } else {
               hudCoinImage = Util.scaleImage(Image.createImage("/images/game/coins.png"), (int)(Util.screenWidth * 0.075) * hud.cols, (int)(Util.screenWidth * 0.075) * hud.rows);
            }
         } catch (IOException ex) {
            ex.printStackTrace();
         }

         hud.coinSprite = new Sprite(hudCoinImage, hudCoinImage.getWidth() / hud.cols, hudCoinImage.getHeight() / hud.rows);
         Image lifeImage = null;

         try {
            if(Util.screenHeight < Util.screenWidth) {
               lifeImage = Util.scaleImage(Image.createImage("/images/game/life.png"), (int)(Util.screenHeight * 0.07375) * hud.cols, (int)(Util.screenHeight * 0.07375) * hud.rows);
            } else {
               lifeImage = Util.scaleImage(Image.createImage("/images/game/life.png"), (int)(Util.screenWidth * 0.075) * hud.cols, (int)(Util.screenWidth * 0.075) * hud.rows);
            }
         } catch (IOException ex) {
            ex.printStackTrace();
         }

         hud.lifeSprite = new Sprite(lifeImage, lifeImage.getWidth() / hud.cols, lifeImage.getHeight() / hud.rows);

         try {
            Image frameImage = Image.createImage("/images/essentials/frame.png");
            // Wide enough for eight digits in fontBoldM and as tall as the HUD coin sprite.
            // startGame derives hud.bottomY from this height.
            hud.scoreFrame = Util.scaleImage(frameImage, this.midlet.fontBoldM.stringWidth("10000000"), hud.coinSprite.getHeight());
         } catch (IOException ex) {
            ex.printStackTrace();
         }

         try {
            Image frameImage = Image.createImage("/images/essentials/frame.png");
            // Both distance frames are sized to template strings in fontBoldM, and paint
            // right-aligns them against the screen edge.
            hud.maxFloorFrame = Util.scaleImage(frameImage, this.midlet.fontBoldM.stringWidth("MaxFloor:0000"), this.midlet.fontBoldM.getHeight());
         } catch (IOException ex) {
            ex.printStackTrace();
         }

         try {
            Image frameImage = Image.createImage("/images/essentials/frame.png");
            hud.currentFloorFrame = Util.scaleImage(frameImage, this.midlet.fontBoldM.stringWidth("CurrentFloor:0000"), this.midlet.fontBoldM.getHeight());
         } catch (IOException ex) {
            ex.printStackTrace();
         }

         try {
            Image frameImage = Image.createImage("/images/essentials/frame.png");
            // Three life icons wide, the same as the three lives startGame grants.
            hud.livesFrame = Util.scaleImage(frameImage, hud.lifeSprite.getWidth() * 3, hud.lifeSprite.getHeight());
         } catch (IOException ex) {
            ex.printStackTrace();
         }

         GameOverScreen gameOverScreen = this.gameOverScreen;

         try {
            if(Util.screenHeight < Util.screenWidth) {
               gameOverScreen.image = Util.scaleImage(Image.createImage("/images/game/gameover.png"), (int)(Util.screenHeight * 0.3125), (int)(Util.screenHeight * 0.3125));
            } else {
               gameOverScreen.image = Util.scaleImage(Image.createImage("/images/game/gameover.png"), (int)(Util.screenWidth * 0.4166666666666667), (int)(Util.screenWidth * 0.4166666666666667));
            }
         } catch (IOException ex) {
            ex.printStackTrace();
         }

         // road.load comes last and startGame after it, because startGame reads the player, brake
         // and score-frame sizes loaded above.
         this.road.load();
         this.startGame();
      } catch (Exception ex) {
         // Any failure while loading leaves the game unstarted; it is reported like the others.
         ex.printStackTrace();
      }
   }

   /**
    * Drops every image and sprite reference but leaves the timer running. paint and startGame
    * dereference these, so loadImages must run again before the game scene is painted.
    */
   public final void releaseImages() {
      this.pauseIcon = null;
      this.coinImage = null;
      this.enemy1Image = null;
      this.enemy2Image = null;
      this.background.image = null;
      Player player = this.player;
      player.sprite = null;
      player.brakeSprite = null;
      player.deadSprite = null;

      for(int lane = 0; lane < this.laneCount; ++lane) {
         Car car = this.cars[lane];
         car.sprite = null;
         car.altSprite = null;
         CoinStrip strip = this.coinStrips[lane];

         // Clears only the first coinCount entries of each strip; createSprites in loadImages
         // fills them again.
         for(int coin = 0; coin < strip.coinCount; ++coin) {
            strip.coins[coin] = null;
         }
      }

      Hud hud = this.hud;
      hud.coinSprite = null;
      hud.scoreFrame = null;
      hud.maxFloorFrame = null;
      hud.currentFloorFrame = null;
      hud.livesFrame = null;
      hud.lifeSprite = null;
      this.gameOverScreen.image = null;
      Road road = this.road;
      road.topSprite = null;
      road.bottomSprite = null;
      road.light = null;

      for(int i = 0; i < road.obstacleCount; ++i) {
         road.zebras[i] = null;
         road.barriers[i] = null;
      }

   }

   /**
    * Also restarts the game from the game-over screen through pointerReleased. It needs loadImages
    * to have run, since it reads sprite sizes.
    */
   public final void startGame() {
      // Focus 0 turns the highlight off and enables the touch pause toggle.
      this.setFocus(0);
      fps = 60;
      Util.screenHeight = this.getHeight();
      Util.screenWidth = this.getWidth();
      screen = SCREEN_GAME;
      unpaused = true;
      // A restart from play mode plays sound 1 here and again at the end. mode is then forced back
      // to help, so every start shows the help page.
      if(mode == MODE_GAME) {
         this.midlet.sound.play(1);
      }

      alive = true;
      mode = MODE_HELP;
      Background background = this.background;
      background.x = 0;
      background.y = 0;
      // The background scroll step is a fifth of the player height, e.g. 48 / 5 = 9.
      background.step = this.player.sprite.getHeight() / 5;
      Player player = this.player;
      // The upper bound is the screen width minus the sprite width, so the car starts fully on
      // screen at the bottom edge.
      player.x = Util.randomInt(0, Util.screenWidth - player.sprite.getWidth());
      player.y = Util.screenHeight - player.sprite.getHeight();
      Player.steer = 2;
      Player.state = 0;
      // Centres the brake sprite horizontally on the bottom edge.
      player.brakeX = Util.screenWidth / 2 - player.brakeSprite.getWidth() / 2;
      player.brakeY = Util.screenHeight - player.brakeSprite.getHeight();
      player.sprite.setVisible(true);
      player.dead = false;
      // At 60 this is 16 ms, since integer division drops the fraction.
      player.frameMillis = 1000 / fps;
      player.braking = false;
      int[] carOffsets = new int[this.laneCount];
      int[] coinOffsets = new int[this.laneCount];

      // Stagger cars and coin strips above the visible screen
      for(int lane = 0; lane < this.laneCount; ++lane) {
         // With a screen height of 320, cars start at 0, -106 and -213 and coin strips at 0, -213
         // and -426; Java division truncates toward zero.
         carOffsets[lane] = lane * -Util.screenHeight / this.laneCount;
         Car car = this.cars[lane];
         car.y = carOffsets[lane];
         car.reset();
         coinOffsets[lane] = lane * (-2 * Util.screenHeight) / this.laneCount;
         CoinStrip strip = this.coinStrips[lane];
         strip.index = 0;
         // 200 / 60 = 3 ticks.
         strip.interval = 200 / fps;
         strip.y = coinOffsets[lane];
         strip.reset();
      }

      Hud hud = this.hud;
      // Both HUD sprites animate with the same coinFrames sequence.
      hud.coinSprite.setFrameSequence(hud.coinFrames);
      hud.lifeSprite.setFrameSequence(hud.coinFrames);
      hud.frameTick = 0;
      // The HUD sits one pixel below the V_Advert_H strip, and its second row one pixel below the
      // score frame.
      hud.topY = Midlet.V_Advert_H + 1;
      hud.coinTick = 0;
      hud.coinDelay = 200 / fps;
      hud.coinsCollected = 0;
      Hud.currentDist = 0;
      Hud.maxDist = 0;
      hud.distTick = 0;
      hud.bottomY = hud.topY + hud.scoreFrame.getHeight() + 1;
      hud.lives = 3;
      // The stored text is trimmed and parsed, and empty text gives 0. Non-numeric text throws
      // NumberFormatException out of startGame, which during loadImages is caught by its outer
      // catch.
      String highScore = Storage.get("highScore").trim();
      if(highScore != null && !highScore.equals("")) {
         Hud.maxDist = Integer.parseInt(highScore);
      } else {
         Hud.maxDist = 0;
      }

      hud.distCounter = 0;
      hud.distDelay = 500 / fps;
      this.road.reset();
      this.midlet.sound.play(1);
      // Restarting keeps an already running timer, because startTimer only schedules when none
      // exists.
      this.startTimer();
   }

   public final void startTimer() {
      if(this.timer == null) {
         this.timer = new Timer();
         // Delay and period are both fps milliseconds, 60 ms at the default, and each run goes to
         // a FrameTask holding this canvas.
         this.timer.schedule(new FrameTask(this), fps, fps);
      }
   }

   public final void stopTimer() {
      if(this.timer != null) {
         // cancel drops pending runs, and nulling the field lets startTimer create a fresh timer
         // later.
         this.timer.cancel();
         this.timer = null;
      }

   }

   /**
    * The white fill always runs first, so this is all that shows while Util.ready is false.
    */
   protected final void paint(Graphics graphics) {
      graphics.setColor(255, 255, 255);
      graphics.fillRect(0, 0, Util.screenWidth, Util.screenHeight);
      if(Util.ready) {
         if(screen == SCREEN_GAME || screen == SCREEN_GAMEOVER) {
            // A black panel is inset by a twentieth of the screen on each side, and the lines are
            // spaced by midlet.font height starting at a tenth of the height.
            if(mode == MODE_HELP) {
               graphics.setColor(Util.helpBackground);
               graphics.fillRect(0, 0, Util.screenWidth, Util.screenHeight);
               graphics.setColor(0);
               graphics.fillRect(Util.screenWidth / 20, Util.screenHeight / 20, Util.screenWidth - 2 * Util.screenWidth / 20, Util.screenHeight - 2 * Util.screenHeight / 20);
               graphics.setColor(Util.titleColor);
               graphics.setFont(this.midlet.fontBoldM);
               // Anchor 20 is TOP|LEFT.
               graphics.drawString(" HELP ", Util.screenWidth / 2 - this.midlet.fontBoldS.stringWidth("HELP"), Util.screenHeight / 10, 20);
               graphics.setFont(this.midlet.fontBoldS);
               graphics.setColor(Util.textColor);
               graphics.drawString("1.) Touch/Press Left & Right", Util.screenWidth / 20, Util.screenHeight / 10 + 2 * this.midlet.font.getHeight(), 20);
               graphics.drawString(" To Move The Car..", Util.screenWidth / 20, Util.screenHeight / 10 + 3 * this.midlet.font.getHeight(), 20);
               graphics.drawString("2.) Collect The Coins..", Util.screenWidth / 20, Util.screenHeight / 10 + 4 * this.midlet.font.getHeight(), 20);
               graphics.drawString("3.) Dont Bump Into The Vehicles..", Util.screenWidth / 20, Util.screenHeight / 10 + 5 * this.midlet.font.getHeight(), 20);
               graphics.drawString("4.) Cross The Zebra Crossing", Util.screenWidth / 20, Util.screenHeight / 10 + 6 * this.midlet.font.getHeight(), 20);
               graphics.drawString(" When The Street Light Is Green..", Util.screenWidth / 20, Util.screenHeight / 10 + 7 * this.midlet.font.getHeight(), 20);
               graphics.drawString("5.) Press/Touch Down To Apply", Util.screenWidth / 20, Util.screenHeight / 10 + 8 * this.midlet.font.getHeight(), 20);
               graphics.drawString(" The Brakes Of The Car..", Util.screenWidth / 20, Util.screenHeight / 10 + 9 * this.midlet.font.getHeight(), 20);
            } else {
               // Background is tiled three times vertically for scrolling
               Background background = this.background;
               // Anchor 20 is TOP|LEFT. The three copies span y - 2H to y + H, which covers the
               // screen while background.y stays between 0 and 2H.
               graphics.drawImage(background.image, 0, background.y, 20);
               graphics.drawImage(background.image, 0, background.y - background.image.getHeight(), 20);
               graphics.drawImage(background.image, 0, background.y - 2 * background.image.getHeight(), 20);
               Road road = this.road;
               road.topSprite.setPosition(0, road.topY);
               road.topSprite.paint(graphics);
               road.bottomSprite.setPosition(0, road.bottomY);
               road.bottomSprite.paint(graphics);
               // An unlit light shows frame 1 one light-height below bottomY, and a lit one shows
               // frame 0 at bottomY.
               if(!road.lightOn) {
                  road.light.setFrame(1);
                  road.light.setPosition(0, road.bottomY + road.light.getHeight());
                  road.light.paint(graphics);
               } else if(road.lightOn) {
                  road.light.setFrame(0);
                  road.light.setPosition(0, road.bottomY);
                  road.light.paint(graphics);
               }

               for(int i = 0; i < road.obstacleCount; ++i) {
                  // An obstacle is drawn only while its timer is below 50. Its x is a quarter of
                  // the screen per index, e.g. 0, 60 and 120 on a 240-wide screen.
                  if(road.obstacleTimers[i] < 50) {
                     if(road.obstacleTypes[i] == 0) {
                        road.zebras[i].setPosition(Util.screenWidth / 4 * i, road.obstacleY);
                        // Obstacles are drawn turned upside down.
                        road.zebras[i].setTransform(Sprite.TRANS_ROT180);
                        road.zebras[i].paint(graphics);
                     } else if(road.obstacleTypes[i] == 1) {
                        road.barriers[i].setPosition(Util.screenWidth / 4 * i, road.obstacleY);
                        road.barriers[i].setTransform(Sprite.TRANS_ROT180);
                        road.barriers[i].paint(graphics);
                     }
                  }
               }

               Player player = this.player;
               if(player.dead) {
                  player.deadSprite.setPosition(player.x, player.y);
                  player.deadSprite.paint(graphics);
               } else {
                  player.sprite.setPosition(player.x, player.y);
                  player.sprite.paint(graphics);
               }

               // Frame 1 of the brake sheet shows while braking and frame 0 otherwise.
               if(player.braking) {
                  player.brakeSprite.setFrame(1);
               } else {
                  player.brakeSprite.setFrame(0);
               }

               player.brakeSprite.setPosition(player.brakeX, player.brakeY);
               player.brakeSprite.paint(graphics);

               for(int lane = 0; lane < this.laneCount; ++lane) {
                  Car car = this.cars[lane];
                  car.sprite.setPosition(car.x, car.y);
                  car.altSprite.setPosition(car.x, car.y);
                  if(car.type == 0) {
                     car.sprite.paint(graphics);
                  } else if(car.type == 1) {
                     car.altSprite.paint(graphics);
                  }

                  // A pixel-level hit on either car sprite counts only while Player.state is 1 and
                  // the car is not yet marked hit. Marking it and setting state 2 makes one
                  // overlap cost one life. Lives go 3, 2, 1, 0, and the fourth hit reaches -1 and
                  // kills the player.
                  if((this.player.sprite.collidesWith(this.cars[lane].sprite, true) || this.player.sprite.collidesWith(this.cars[lane].altSprite, true)) && Player.state == 1 && !this.cars[lane].hit) {
                     this.cars[lane].hit = true;
                     this.midlet.sound.play(7);
                     Player.state = 2;
                     if(this.hud.lives >= 0) {
                        this.hud.lives = this.hud.lives - 1;
                        if(this.hud.lives < 0) {
                           this.player.sprite.setVisible(false);
                           this.player.dead = true;
                           this.player.deadFrame = 0;
                           this.midlet.sound.play(4);
                        }
                     }
                  }

                  CoinStrip strip = this.coinStrips[lane];

                  int coin;
                  for(coin = 0; coin < strip.activeCount; ++coin) {
                     // Coins stack upward from strip.y by one coin height each, e.g. coin 2 of
                     // 30-pixel coins sits at strip.y - 60.
                     strip.coins[coin].setPosition(strip.x, strip.y - strip.coins[0].getHeight() * coin);
                     strip.coins[coin].paint(graphics);
                  }

                  for(coin = 0; coin < this.coinStrips[lane].activeCount; ++coin) {
                     // Hiding a collected coin matters because MIDP collidesWith ignores invisible
                     // sprites, so each coin is counted once. The hidden, dead player sprite
                     // likewise stops all later hits.
                     if(this.player.sprite.collidesWith(this.coinStrips[lane].coins[coin], true)) {
                        this.coinStrips[lane].coins[coin].setVisible(false);
                        this.hud.coinsCollected = this.hud.coinsCollected + 1;
                        this.midlet.sound.play(6);
                     }
                  }
               }

               // Touching the road's top sprite while the light is on and not braking kills at
               // once, setting lives to -1 whatever remained.
               if(this.player.sprite.collidesWith(this.road.topSprite, true) && this.road.lightOn && !this.player.braking) {
                  this.hud.lives = -1;
                  this.player.sprite.setVisible(false);
                  this.player.dead = true;
                  this.player.deadFrame = 0;
                  this.midlet.sound.play(4);
               }

               for(int i = 0; i < this.road.obstacleCount; ++i) {
                  // An obstacle kills only when not braking and the road top sprite's bottom edge
                  // has reached y = 0 or below.
                  if((this.player.sprite.collidesWith(this.road.zebras[i], true) || this.player.sprite.collidesWith(this.road.barriers[i], true)) && !this.player.braking && this.road.topY + this.road.topSprite.getHeight() >= 0) {
                     this.hud.lives = -1;
                     this.player.sprite.setVisible(false);
                     this.player.dead = true;
                     this.player.deadFrame = 0;
                     this.midlet.sound.play(4);
                  }
               }

               Hud hud = this.hud;
               // Anchor 20 is TOP|LEFT and 24 is TOP|RIGHT, so the distance frames hug the right
               // edge.
               graphics.drawImage(hud.scoreFrame, 0, hud.topY, 20);
               graphics.drawImage(hud.maxFloorFrame, Util.screenWidth, hud.topY, 24);
               graphics.drawImage(hud.currentFloorFrame, Util.screenWidth, hud.topY + hud.maxFloorFrame.getHeight() + 1, 24);
               graphics.drawImage(hud.livesFrame, 0, hud.bottomY, 20);
               hud.coinSprite.setPosition(0, hud.topY);
               hud.coinSprite.paint(graphics);

               // Draws one icon per remaining life; at 0 or -1 none are drawn.
               for(int life = 0; life < hud.lives; ++life) {
                  hud.lifeSprite.setPosition(life * hud.lifeSprite.getWidth(), hud.bottomY);
                  hud.lifeSprite.paint(graphics);
               }

               graphics.setColor(0, 0, 0);
               graphics.setFont(this.midlet.fontBoldM);
               String text = "X" + hud.coinsCollected;
               graphics.drawString(text, hud.coinSprite.getWidth(), hud.topY, 20);
               text = "MaxDist: " + Hud.maxDist;
               graphics.drawString(text, Util.screenWidth, hud.topY, 24);
               text = "CurrentDist: " + Hud.currentDist;
               graphics.drawString(text, Util.screenWidth, hud.topY + hud.maxFloorFrame.getHeight(), 24);
               // The overlay, back button and pause icon are drawn only on the game screen, not
               // under the game-over image.
               if(screen == SCREEN_GAME) {
                  this.midlet.ShowAd(graphics, 0);
                  if(this.focus[this.focusIndex]) {
                     // Anchor 17 is TOP|HCENTER.
                     graphics.drawImage(this.midlet.adOnFocus, Util.screenWidth / 2, Midlet.V_Advert_H, 17);
                  }

                  // Anchor 40 is BOTTOM|RIGHT. This corner is the back-button area tested in
                  // pointerReleased.
                  graphics.drawImage(this.midlet.image_back_button, Util.screenWidth, Util.screenHeight, 40);
                  if(!unpaused) {
                     graphics.setFont(this.midlet.fontBoldL);
                     graphics.setColor(0, 0, 0);
                     // Anchor 33 (BOTTOM|HCENTER) puts "GAME" just above the centre, and anchor 17
                     // (TOP|HCENTER) puts "PAUSED" just below it.
                     graphics.drawString("GAME", this.getWidth() / 2, this.getHeight() / 2, 33);
                     graphics.drawString("PAUSED", this.getWidth() / 2, this.getHeight() / 2, 17);
                  }

                  if(!unpaused) {
                     this.pauseIcon.setFrame(1);
                     this.pauseIcon.setPosition(0, Util.screenHeight - this.pauseIcon.getHeight());
                     this.pauseIcon.paint(graphics);
                  } else {
                     this.pauseIcon.setFrame(0);
                     this.pauseIcon.setPosition(0, Util.screenHeight - this.pauseIcon.getHeight());
                     this.pauseIcon.paint(graphics);
                  }
               }

               if(screen == SCREEN_GAMEOVER) {
                  // Anchor 3 is HCENTER|VCENTER, centring the image over the last game frame.
                  graphics.drawImage(this.gameOverScreen.image, Util.screenWidth / 2, Util.screenHeight / 2, 3);
               } else {
                  if(!alive) {
                     graphics.setFont(this.midlet.fontBoldL);
                     graphics.setColor(0, 0, 0);
                     graphics.drawString("GAME", this.getWidth() / 2, this.getHeight() / 2, 33);
                     graphics.drawString("OVER", this.getWidth() / 2, this.getHeight() / 2, 17);
                  }
               }
            }
         } else {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            // Reached when screen holds neither game value, e.g. 0 before startGame.
            graphics.drawImage(this.midlet.orientation, Util.screenWidth / 2, Util.screenHeight / 2, 3);
         }
      }
   }

   /**
    * Only the game screen in play mode reacts to presses. The game-over screen passes presses to
    * gameOverScreen.onKey, which keyReleased calls as well.
    */
   protected final void keyPressed(int keyCode) {
      if(Util.ready) {
         if(screen == SCREEN_GAME) {
            if(mode == MODE_GAME) {
               // -1 to -5 are the MIDP up, down, left, right and fire codes on common handsets,
               // and -6 and -7 the soft keys.
               switch(keyCode) {
               case -7:
                  // Has the same effect as touching the back button: the sound stops and
                  // clearChache(2) is called.
                  this.midlet.sound.stop(1);
                  this.midlet.clearChache(2);
                  break;
               case -6:
                  unpaused = false;
                  this.midlet.sound.stop(1);
                  this.midlet.showMidBillboard();
                  break;
               case -5:
                  this.activateFocus();
                  return;
               case -4:
                  // -4 sets steer 1 and -3 sets steer 0 while running; keyReleased puts steer back
                  // to 2.
                  if(unpaused) {
                     Player.steer = 1;
                  }
                  break;
               case -3:
                  if(unpaused) {
                     Player.steer = 0;
                  }
                  break;
               // Down brakes while running. While paused it resumes and resets focus to slot 0.
               case -2:
                  if(unpaused) {
                     this.player.braking = true;
                  } else {
                     this.setFocus(0);
                     unpaused = true;
                     this.midlet.sound.play(1);
                  }
                  break;
               case -1:
                  // Up pauses and moves focus to focusIndex, so fire or 5 then reaches ClickAd.
                  // The touch pause toggle stays blocked until down resets focus to 0.
                  this.setFocus(this.focusIndex);
                  unpaused = false;
                  this.midlet.sound.stop(1);
                  break;
               case KEY_NUM5:
                  this.activateFocus();
                  return;
               }
            }
         } else if(screen == SCREEN_GAMEOVER) {
            this.gameOverScreen.onKey();
         }
      }
   }

   /**
    * Releases are handled only while unpaused, so a key released during a pause leaves steer or
    * braking as it was.
    */
   protected final void keyReleased(int keyCode) {
      if(Util.ready) {
         if(screen == SCREEN_GAME) {
            if(mode == MODE_GAME) {
               if(unpaused) {
                  switch(keyCode) {
                  case -4:
                     if(unpaused) {
                        Player.steer = 2;
                     }
                     break;
                  case -3:
                     if(unpaused) {
                        Player.steer = 2;
                     }
                     break;
                  case -2:
                     if(unpaused) {
                        this.player.braking = false;
                     }
                  }
               }
            } else if(mode == MODE_HELP) {
               // Any key release on the help page starts play and its sound.
               mode = MODE_GAME;
               this.midlet.sound.play(1);
            }
         } else if(screen == SCREEN_GAMEOVER) {
            this.gameOverScreen.onKey();
         }
      }
   }

   /**
    * Does nothing unless the focusIndex slot is set, which in this class only the up key does.
    */
   private void activateFocus() {
      if(this.focus[this.focusIndex]) {
         this.midlet.ClickAd();
      }

   }

   /**
    * Ignores touches in the top V_Advert_H strip and in the bottom-right back-button corner. Other
    * touches go to player.press while unpaused.
    */
   protected final void pointerPressed(int x, int y) {
      if(Util.ready && screen == SCREEN_GAME && mode == MODE_GAME && y >= Midlet.V_Advert_H && (x <= Util.screenWidth - this.midlet.image_back_button.getWidth() || y <= Util.screenHeight - Midlet.V_Advert_H)) {
         if(y > Util.screenHeight - Midlet.V_Advert_H) {
            if(unpaused) {
               this.player.press(x, y);
            }
         } else if(unpaused) {
            this.player.press(x, y);
         }
      }
   }

   /**
    * Regions are tested in order: top strip, back button, pause icon, then the rest. A touch where
    * the back button and pause icon overlap therefore counts as back.
    */
   protected final void pointerReleased(int x, int y) {
      if(Util.ready) {
         if(screen == SCREEN_GAME) {
            if(mode == MODE_GAME) {
               if(y < Midlet.V_Advert_H) {
                  this.midlet.ClickAd();
                  this.midlet.sound.stop(1);
               } else if(x > Util.screenWidth - this.midlet.image_back_button.getWidth() && y > Util.screenHeight - Midlet.V_Advert_H) {
                  this.midlet.clearChache(2);
                  this.midlet.sound.stop(1);
               } else if(x < this.pauseIcon.getWidth() && y > Util.screenHeight - Midlet.V_Advert_H) {
                  // Pause icon toggles pause state
                  if(this.focus[0]) {
                     if(unpaused) {
                        unpaused = false;
                        this.midlet.sound.stop(1);
                        this.midlet.showMidBillboard();
                     } else {
                        unpaused = true;
                        this.midlet.sound.play(1);
                     }
                  }
               } else if(y > Util.screenHeight - Midlet.V_Advert_H) {
                  if(unpaused) {
                     this.player.release(x, y);
                  }
               } else if(unpaused) {
                  this.player.release(x, y);
               }
            } else if(mode == MODE_HELP) {
               mode = MODE_GAME;
               this.midlet.sound.play(1);
               return;
            }
         } else if(screen == SCREEN_GAMEOVER) {
            // On the game-over screen any release restarts the game at once.
            this.startGame();
         }
      }
   }

   /**
    * Drags are ignored; steering comes only from press and release.
    */
   protected final void pointerDragged(int x, int y) {
   }

   /**
    * Hiding pauses the game and stops the music. showNotify does not resume it, so the player
    * resumes with down or the pause icon.
    */
   protected final void hideNotify() {
      super.hideNotify();
      unpaused = false;
      this.midlet.sound.stop(1);
   }

   protected final void showNotify() {
      super.showNotify();
   }

   /**
    * Switching screen makes paint draw the game-over image and routes input to onKey or a restart.
    * The timer keeps running.
    */
   public final void showGameOver() {
      screen = SCREEN_GAMEOVER;
      this.midlet.sound.stop(1);
      this.midlet.showMidBillboard();
   }

   /**
    * Has the same effect as showGameOver.
    */
   public final void triggerGameOver() {
      this.showGameOver();
   }

   /**
    * serviceRepaints blocks until the queued paint finishes, so the drawing and collision checks
    * in paint are done when this returns.
    */
   public final void refresh() {
      this.repaint();
      this.serviceRepaints();
   }
}
