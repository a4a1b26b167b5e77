package cmcc.sinaflying.game;

/**
 * Stand-in for the operator's logo player library, which can't be had: the listener it is given.
 */
public interface LogoListener {
	void onLogoFinished();
}
