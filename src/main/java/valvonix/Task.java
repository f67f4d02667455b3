/*
 * The player's current task and the NPC it leads to.
 */
package valvonix;

public class Task {
    public int id, idNpc;

    public Task(int id, int idNpc) {
        this.id = id;
        this.idNpc = idNpc;
    }
}
