package unnamed;

import javax.microedition.media.Manager;

/**
 * Plays the game's sounds from /sounds/ through MMAPI. Ids: 1 the music (loops until stopped), 4
 * death, 6 coin, 7 crash. A player that cannot start is dropped and the game goes on.
 */
public class Sound {

   /**
    * Indexed by id, so ids must be 0..7.
    */
   private javax.microedition.media.Player[] players = new javax.microedition.media.Player[8];

   /**
    * Starts the sound from its beginning, also when it is already playing.
    */
   public void play(int id) {
      // Stops any earlier player first, so play always restarts from the beginning.
      this.stop(id);

      try {
         javax.microedition.media.Player player = Manager.createPlayer(this.getClass().getResourceAsStream("/sounds/" + id + ".wav"), "audio/x-wav");
         if(id == 1) {
            // -1 loops until stopped.
            player.setLoopCount(-1);
         }

         this.players[id] = player;
         player.start();
      } catch (Exception ex) {
         // A failed start leaves no player, so stop() then does nothing.
         this.players[id] = null;
      }
   }

   public void stop(int id) {
      javax.microedition.media.Player player = this.players[id];
      if(player != null) {
         this.players[id] = null;
         player.close();
      }
   }
}
