/*
 * The current step of the player's task and the NPC it leads to.
 */
package valvonix;

public class Step {
    public int idNpc;

    public Step(int idNpc) {
        this.idNpc = idNpc;
    }
}
