import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps a whole byte array as the one record of a named record store.
 */
public class RecordStorage {

    public static boolean exists(String storeName) {
        // listRecordStores gives null, not an empty array, when the MIDlet owns no record stores.
        String[] names = RecordStore.listRecordStores();
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(storeName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The first save adds the record, so it has ID 1; later saves overwrite it.
     */
    public static void save(byte[] data, String storeName) {
        try {
            RecordStore rs = RecordStore.openRecordStore(storeName, true);
            // A new store's first added record gets ID 1, the ID setRecord and load use
            // afterwards.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the store cannot be read.
     */
    public static byte[] load(String storeName) {
        try {
            // With false, a store that does not exist throws a RecordStoreException, so load
            // returns null for it.
            RecordStore rs = RecordStore.openRecordStore(storeName, false);
            byte[] data = rs.getRecord(1);
            rs.closeRecordStore();
            return data;
        } catch (RecordStoreException e) {
            e.printStackTrace();
            return null;
        }
    }
}
