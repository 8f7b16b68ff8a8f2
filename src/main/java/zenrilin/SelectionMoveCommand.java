/*
 * Moves a fixed set of movable models by one offset as an undoable command. doIt and redo add (dx,
 * dy) to each model's current location, and undo subtracts the same offset.
 */
package zenrilin;

import zenrilin.netlayout.Location;

public class SelectionMoveCommand extends Command {

    MovableModel movables[];
    int dx,dy;

    public SelectionMoveCommand(MovableModel movables[],
                                int dx,
                                int dy) {

        this.movables = movables;
        this.dx = dx;
        this.dy = dy;

    }

    boolean doIt() {

        for (int i=0; i<movables.length; i++) {
            Location location = movables[i].getLocation();
            Location newLocation = new Location(location.x+dx, location.y+dy);
            movables[i].setLocation(newLocation);
        }

        return true;

    }

    boolean redo() {
        return doIt();
    }

    /**
     * Works from the current locations, not stored ones: with dx=5 and dy=0, a model moved from
     * (10,10) to (15,10) goes back to (10,10), as long as nothing else moved it in between.
     */
    boolean undo() {

        for (int i=0; i<movables.length; i++) {
            Location location = movables[i].getLocation();
            Location newLocation = new Location(location.x-dx, location.y-dy);
            movables[i].setLocation(newLocation);
        }

        return true;

    }

    public String toString() {
        return "moveSelection";
    }

}
