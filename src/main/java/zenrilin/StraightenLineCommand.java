/*
 * Removes every destroyable corner of a reference line as an undoable command, recording each
 * corner's location so that undo can re-insert the removed ones at their former indexes. doIt
 * takes the corner count and the index of the first non-destroyable corner before calling
 * straightenLine, and redo repeats straightenLine with that same count.
 */
package zenrilin;

import zenrilin.netlayout.Location;

public class StraightenLineCommand extends Command {

    ReferenceLineModel refLine;
    Location removed[];
    /**
     * Stays -1 when every corner is destroyable, so undo then skips no index.
     */
    int undeletable = -1;
    int cornerCount;

    public StraightenLineCommand(ReferenceLineModel refLine) {
        this.refLine = refLine;
    }

    boolean doIt() {
	    cornerCount = refLine.getCornerModelCount();
        removed = new Location[cornerCount];

        for (int i=0; i<cornerCount; i++) {
            CornerModel cornerModel = refLine.getCornerModel(i);

            if (cornerModel.getDestroyable() == false) {
                undeletable = i;
                break;
            }
        }

        straightenLine();

        return true;

    }

    boolean redo() {
        straightenLine();
        return true;
    }

    /**
     * count advances only past a kept corner, because each removal shifts the later corners down.
     * For corners [d, k, d], index 0 is read and removed, then k is kept at index 0, then the last
     * d is removed at index 1.
     */
    private void straightenLine() {
        int count = 0;

        for (int i=0; i<cornerCount; i++) {
            CornerModel cornerModel = refLine.getCornerModel(count);

            removed[i] = cornerModel.getLocation();
            if (cornerModel.getDestroyable()) {
                refLine.removeCorner(count);
            } else {
                count++;
            }
        }
    }

    boolean undo() {
        for (int i=0; i<removed.length; i++) {
            if (i != undeletable) {
                refLine.addCorner(i, removed[i], true);
            }
        }
        return true;
    }

    public String toString() {
        return "straightenLine";
    }

}
