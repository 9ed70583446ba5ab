/*
 * Keeps name/value pairs in one RMS record store, with each record holding "#name#value". Every
 * call opens and closes the store. setValue appends a new record through addValue when no existing
 * record carries the name.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * AdStore class
 */
public final class AdStore {

    private static String storeName = "moonglabsadsserver";
    private static RecordStore store;

    private AdStore() {
    }

    
    public static String getValue(String name) {
        String temp = "";
        try {
            store = RecordStore.openRecordStore(storeName, true);
            // Scans record ids 1 to the record count, and the last matching record wins. The value
            // is everything after the marker; "" is returned when the name is absent or the store
            // fails.
            for (int i = 1; i <= store.getNumRecords(); i++) {
                String searchThis = "#" + name + "#";
                byte[] recordStored = store.getRecord(i);
                String test = new String(recordStored);
                if (test.indexOf(searchThis) >= 0) {
                    temp = test.substring(test.indexOf(searchThis) + searchThis.length());
                }
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            closeStore();
            return "";
        }

        return temp;
    }


    public static String setValue(String name, String value) {
        String temp = "";
        try {
            store = RecordStore.openRecordStore(storeName, true);
            for (int i = 1; i <= store.getNumRecords(); i++) {
                String searchThis = "#" + name + "#";

                byte[] recordStored = store.getRecord(i);
                String test = new String(recordStored);
                // Every matching record is overwritten with the new pair.
                if (test.indexOf(searchThis) >= 0) {
                    temp = "#" + name + "#" + value;
                    store.setRecord(i, temp.getBytes(), 0, temp.getBytes().length);
                }
            }
            store.closeRecordStore();
            // temp still holds its initial literal only when no record matched, and that is what
            // triggers the append.
            if (temp == "") {
                return addValue(name, value);
            }
        } catch (RecordStoreException e) {
            closeStore();
            // Errors come back as the exception message; "" means success.
            return e.getMessage();
        }
        return "";
    }



    private static String addValue(String name, String value) {
        try {
            store = RecordStore.openRecordStore(storeName, true);
            String temp = "#" + name + "#" + value;
            store.addRecord(temp.getBytes(), 0, temp.getBytes().length);
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            return e.getMessage();
        }
        return "";
    }

    /**
     * Closes the store after a failed scan; one never opened or already closed is left as it is.
     */
    private static void closeStore() {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
        }
    }

}
