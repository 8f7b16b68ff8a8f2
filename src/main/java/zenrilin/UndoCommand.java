/*
 * Undoes the most recently done command: pops it from the manager's done stack and, if its undo
 * succeeds, pushes it onto the future stack, notifying after each stack change. It always returns
 * false, so the undo itself is not recorded, and an empty stack is ignored.
 */
package zenrilin;

import java.util.EmptyStackException;

public class UndoCommand extends Command {

    boolean doIt() {
        try {
            Command command = commandManager.popDoneStack();
            commandManager.doNotify();
            if (command.undo()) {
                commandManager.pushFutureStack(command);
                commandManager.doNotify();
                setCommandManager(null);
                return false;
            }

        } catch (EmptyStackException e) {
        }
        return false;
    }

    boolean redo() {
        return false;
    }

    boolean undo() {
        return false;
    }

    public String toString() {
        return "undo";
    }

}
