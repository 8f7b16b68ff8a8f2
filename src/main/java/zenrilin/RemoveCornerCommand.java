package zenrilin;

import java.util.Enumeration;

import zenrilin.netlayout.Location;

/**
 * Command that removes one corner from a reference line and remembers its index and location so
 * undo can put it back in the same place.
 */
public class RemoveCornerCommand extends Command {

    private ReferenceLineModel refLine;
    private CornerModel removed;
    private int position;
    private Location location;

    public RemoveCornerCommand(ReferenceLineModel refLine, CornerModel removed) {

        this.refLine = refLine;
        this.removed = removed;
        // The location is captured at construction, so undo restores where the corner was when the
        // command was created.
        this.location = removed.getLocation();

    }

    boolean doIt() {

        Enumeration corners = refLine.getAllCornerModels();
        int counter = 0;

        while (corners.hasMoreElements()) {
            // Identity comparison: only this exact corner object is removed.
            if (corners.nextElement() == removed) {
                position = counter;
                refLine.removeCorner(position);
                // A corner that is not destroyable stays, and the command is not recorded, so
                // undo adds no second corner.
                return removed.getDestroyable();
            }
            counter++;
        }

        // A corner that is not on the line is not removed, and the command is not recorded.
        return false;
    }

    /**
     * Reuses the index found by doIt, so it assumes the line is back in the state undo left it in.
     */
    boolean redo() {
        refLine.removeCorner(position);
        return true;
    }

    boolean undo() {
        refLine.addCorner(position, location, true);
        return true;
    }

    public String toString() {
        return "removeCorner";
    }

}
