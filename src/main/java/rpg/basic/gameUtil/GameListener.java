package rpg.basic.gameUtil;

/** Told when its Popup is confirmed away. */
public interface GameListener {
	void clearPopup();
}
