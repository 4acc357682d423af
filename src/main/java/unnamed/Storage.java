package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Strings kept across runs: one RecordStore per key, its first record holding the value.
 */
public class Storage {

   /**
    * The string stored under key, "" when none.
    */
   public static String get(String key) {
      try {
         // Creates the store when it is absent, so a get leaves an empty store behind.
         RecordStore store = RecordStore.openRecordStore(key, true);
         // Record ids start at 1. The bytes are read in the default charset, as set() writes them.
         String value = store.getNumRecords() == 0 ? "" : new String(store.getRecord(1));
         store.closeRecordStore();
         return value;
      } catch (Exception ex) {
         ex.printStackTrace();
         return "";
      }
   }

   public static void set(String key, String value) {
      try {
         RecordStore store = RecordStore.openRecordStore(key, true);
         byte[] data = value.getBytes();
         // The first set adds record 1. Later sets overwrite it.
         if(store.getNumRecords() == 0) {
            store.addRecord(data, 0, data.length);
         } else {
            store.setRecord(1, data, 0, data.length);
         }

         store.closeRecordStore();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }
}
