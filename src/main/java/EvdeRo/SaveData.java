/*
 * Persists game progress in three record stores, which the constructor opens or creates.
 * writeChamps and writeLevel append each string as a new record. readChamps and readLevel walk
 * every record and return the last integer, so the newest append wins. initScoreRecords appends
 * six zeroed int records to the score store. Errors from opening, writing or reading are
 * swallowed, so a store that failed to open stays null.
 */
package EvdeRo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SaveData {

    public RecordStore levelStore = null;
    public RecordStore scoreStore = null;
    private RecordStore champsStore =null;

    public SaveData() {
    try {
        this.champsStore = RecordStore.openRecordStore("AngryChamps", true);
    } catch (Exception ex) {
    }

    try {
            this.levelStore = RecordStore.openRecordStore("LEVEL", true);
    } catch (Exception ex2) {
    }

    try {
            this.scoreStore = RecordStore.openRecordStore("Score", true);
    } catch (Exception ex3) {
    }
    }

    public synchronized void writeChamps(String champs)
    {
    	// Uses the platform default encoding, and readChamps decodes with the same default before
    	// parsing.
    	byte[] data = champs.getBytes();
        try {
    		// Appends rather than replaces, so the store grows by one record per call.
    		champsStore.addRecord(data, 0, data.length);
    	} catch (Exception e) { }

    }

    public synchronized void writeLevel(String level)
    {
    	byte[] data = level.getBytes();
        try {
    		levelStore.addRecord(data, 0, data.length);
    	} catch (Exception e) { }

    }

    /**
     * Scans record IDs 1 to getNumRecords, assuming IDs are contiguous, and keeps the last value
     * that parses. An empty store returns 0; an error returns the last value read before it.
     */
    public int readChamps()
    {
        int lastValue = 0;

        try
        {
            // Starts at 5 bytes and grows to the largest record seen. For example, a 7-byte record
            // replaces it with a 7-byte array, which later shorter records reuse.
            byte[] data = new byte[5];
            int i = 1;
            int numRecords = champsStore.getNumRecords();

            while (i <= numRecords)
            {
                int recordLength = champsStore.getRecordSize(i);

                if (recordLength > data.length)
                {
                    data = new byte[recordLength];
                }
                // getRecord returns the real length, so only that many bytes are decoded even when
                // the buffer is larger.
                recordLength = champsStore.getRecord(i, data, 0);
                String champsStringValue = new String(data, 0, recordLength);
                lastValue = Integer.parseInt(champsStringValue);
                i++;
            }

        }catch (Exception e) { }


     return lastValue;
    }

    /**
     * Same scan as readChamps, over levelStore.
     */
    public int readLevel()
    {
        int lastValue = 0;

        try
        {
            byte[] data = new byte[5];
            int i = 1;
            int numRecords = levelStore.getNumRecords();

            while (i <= numRecords)
            {
                int recordLength = levelStore.getRecordSize(i);

                if (recordLength > data.length)
                {
                    data = new byte[recordLength];
                }
                recordLength = levelStore.getRecord(i, data, 0);
                String levelStringValue = new String(data, 0, recordLength);
                lastValue = Integer.parseInt(levelStringValue);
                i++;
            }

        }catch (Exception e) { }


     return lastValue;
    }


    /**
     * Adds 6 records, each one 4-byte int of 0; calling this again adds six more.
     */
    public void initScoreRecords() {
        int[] highScores = new int[6];
        for (int i = 0; i < highScores.length; i++) {
            highScores[i] = 0;
        }

        try {
            ByteArrayOutputStream bas = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(bas);
            for (int i = 0; i < highScores.length; i++) {
                data.writeInt(highScores[i]);
                data.flush();
                // Taken after a single writeInt, so each record is 4 bytes. The reset below
                // empties the buffer so the next record does not include earlier ints.
                byte[] record = bas.toByteArray();
                scoreStore.addRecord(record, 0, record.length);
                bas.reset();
            }
            bas.close();
            data.close();
        } catch (Exception ex) {
        }
    }

}
