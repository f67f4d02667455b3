/*
 * The owner a character slot may report to. The character screen's slots have none.
 */
package valvonix;

public interface SlotOwner {
}
