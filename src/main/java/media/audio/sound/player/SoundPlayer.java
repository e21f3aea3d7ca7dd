/*
 * Builds one media Player per resource path and MIME type, then sets one shared volume on every
 * player that exists and, while playing is set, starts only the first; stop halts each of them.
 */
package media.audio.sound.player;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * One player per sound resource; the first sound is the one played.
 */
public final class SoundPlayer
{
	public int volume;
	public boolean playing;
	private Player[] players;

	// A sound that cannot be created is printed and left out.
	public SoundPlayer(String[] paths, String[] mimeTypes) {
		players = new Player[paths.length];
		for(int i = 0; i < paths.length; i++) {
			try {
				// A sound that fails here leaves its slot null, so both loops below skip null
				// slots.
				players[i] = Manager.createPlayer(getClass().getResourceAsStream(paths[i]), mimeTypes[i]);
				// Realizing the player now lets apply fetch its VolumeControl, which an unrealized
				// player cannot give.
				players[i].realize();
			} catch(Exception e) { System.out.println("error creating sound "+paths[i]+" "+e); }
		}
	}

	public void apply() {
		for(int i = 0; i < players.length; i++) {
			if(players[i] == null) { continue; }
			VolumeControl control = (VolumeControl) players[i].getControl("VolumeControl");
			// A player with no volume control keeps its own level.
			if(control != null) { control.setLevel(volume); }
		}
		try {
			if(playing && players[0] != null) { players[0].start(); }
		} catch(Exception e) { System.out.println("error playing sound "+e); }
	}

	public void stop() {
		for(int i = 0; i < players.length; i++) {
			try {
				if(players[i] != null) { players[i].stop(); }
			} catch(Exception e) { System.out.println("error stopping sound "+e); }
		}
	}
}
