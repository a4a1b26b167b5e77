package module.ekernel.input;

/** A key as KeyInput gives it. */
public class KeyEvent {
}
