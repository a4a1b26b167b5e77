package rpg.basic.gameUtil;

/** Takes the answer of a Dialog: the index of the option chosen. */
public interface InputListener {
	void onDialogResult(int option);
}
