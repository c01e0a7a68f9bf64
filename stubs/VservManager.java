import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK's manager; the ad service is not rebuilt here. It shows no ad:
 * showAtEnd only ends the MIDlet, which is what the game's Exit relies on.
 */
public class VservManager {
	private MIDlet midlet;
	
	public VservManager(MIDlet midlet, Hashtable config) {
		this.midlet = midlet;
	}
	
	public void showAtEnd() {
		midlet.notifyDestroyed();
	}
}
