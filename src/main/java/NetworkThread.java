import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Sends the player's name and last score to the score server and hands its top list, as
 * name~~score~~ pairs, to the menu. The server's address is the system property score.server.
 */
public final class NetworkThread extends Thread
{
	private int request;

	public NetworkThread(int requestLocal) {
		request = requestLocal;
	}

	public void run() {
		String server = System.getProperty("score.server");
		if(server == null) { System.out.println("no score.server set"); return; }
		HttpConnection connection = null;
		try {
			connection = (HttpConnection) Connector.open(server+"?request="+request+"&name="+MenuScreen.playerName+"&score="+MenuScreen.lastScore);
			InputStream in = connection.openInputStream();
			StringBuffer reply = new StringBuffer();
			int ch;
			while((ch = in.read()) != -1) { reply.append((char) ch); }
			in.close();
			MenuScreen.parseScores(reply.toString());
		} catch(Exception e) { System.out.println("error in score request "+e); }
		finally {
			try { if(connection != null) { connection.close(); } } catch(Exception e) { System.out.println("error closing connection "+e); }
		}
	}
}
