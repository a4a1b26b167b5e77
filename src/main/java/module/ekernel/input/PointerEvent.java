package module.ekernel.input;

/** A pointer position on the screen. */
public class PointerEvent {
}
