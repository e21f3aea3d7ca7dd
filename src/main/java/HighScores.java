import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The five top scores, the top level reached, the unlocked level and the sound setting, kept in
 * one record of the phone's record store.
 */
public final class HighScores
{
	String[] names = {"","","","",""};
	int[] scores = new int[5];
	int topScore, unlockedLevel = 1;
	boolean soundEnabled;
	private String storeName;

	public HighScores(String storeNameLocal) {
		storeName = storeNameLocal;
	}

	// An empty store leaves the defaults.
	public void load() {
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			if(store.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				for(int i = 0; i < names.length; i++) { names[i] = in.readUTF(); scores[i] = in.readInt(); }
				topScore = in.readInt(); unlockedLevel = in.readInt(); soundEnabled = in.readBoolean();
			}
			store.closeRecordStore();
		} catch(Exception e) { System.out.println("error loading scores "+e); }
	}

	// Entries from rank down move one place lower; the last one drops off the table.
	public void insertScore(int rank, int score, String name) {
		for(int i = names.length - 1; i > rank; i--) { names[i] = names[i - 1]; scores[i] = scores[i - 1]; }
		names[rank] = name; scores[rank] = score;
		save();
	}

	public void quit() {
		save();
	}

	private void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for(int i = 0; i < names.length; i++) { out.writeUTF(names[i]); out.writeInt(scores[i]); }
			out.writeInt(topScore); out.writeInt(unlockedLevel); out.writeBoolean(soundEnabled);
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			if(store.getNumRecords() > 0) { store.setRecord(1, data, 0, data.length); }
			else { store.addRecord(data, 0, data.length); }
			store.closeRecordStore();
		} catch(Exception e) { System.out.println("error saving scores "+e); }
	}
}
