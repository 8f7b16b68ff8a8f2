package zenrilin.gui;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import zenrilin.CornerModel;
import zenrilin.ReferenceLineModel;

/**
 * PolyLine is a container that creates and arranges an entity
 * relationship line with CornerPanels and LineSegments.
 * The line starts with a StartPointPanel and ends with an
 * EndPointPanel.
 */
class PolyLine implements Observer {

  /**
   * These are per-instance fields, not constants, despite the upper-case names.
   */
  Color COLOR_SELECTED = Color.blue;
  Color COLOR_NORMAL = Color.black;

  TablePanel start, end;

  ReferenceLineModel model;
  Vector corners, segments;

  boolean drawCorners = false;
  boolean selected = false;

  /**
   * A parent is needed to be able to add and remove components
   * in management method.
   */
  DiagramPanel parent;


  // Constructor method.
  PolyLine(DiagramPanel parent, ReferenceLineModel model,
	TablePanel start, TablePanel end) {

    this.model = model;
    this.start = start;
    this.end = end;
    this.parent = parent;

    // The observer is registered before the corners are built. Every model change then rebuilds
    // the whole line.
    model.addObserver(this);
    createCorners();
  }

  /**
   * Returns the DiagramPanel that this reference line is in.
   *
   * @return Diagram panel that this reference line belongs to.
   */
  DiagramPanel getDiagramPanel() {
    return parent;
  }

  /**
   * Returns the reference line model that the polyline is based on..
   *
   * @return associated reference line model
   */
  ReferenceLineModel getModel() {
    return model;
  }

  /**
   * A method to create the start point, corners, end point and
   * segments to draw the reference line (that is: polyline).
   * The end point uses the attachment points of the end table.
   */
  void createCorners() {

    corners = new Vector();
    segments = new Vector();

    int ncorners = 0;

    // Draw the starting corner;
    StartPointPanel startCorner = new StartPointPanel(parent, this);
    corners.addElement(startCorner);
    // The start point is appended at the bottom of the child stack. The intermediate corners go to
    // index 0, which puts them on top.
    parent.add(startCorner);

    /**
     * Create the intermediate corner panels and model references.
     * They are placed at the top of the child stack of the
     * diagram panel.
     */
    for (Enumeration e = model.getAllCornerModels();
	e.hasMoreElements();) {
      CornerModel m = (CornerModel) e.nextElement();
      CornerPanel p = new CornerPanel(parent, m, this);
      corners.addElement(p);
      // Adding at index 0 reverses the z-order, so the last model corner ends up topmost.
      parent.add(p, 0);
      ncorners++;
    }


    // Create the end point AFTER the corner points
    // so that it stays last in the list
    // of corners. The iteration is laid out to depend on this.

      EndPointPanel endCorner = new EndPointPanel(parent, this);
      corners.addElement(endCorner);
      // The end point must be attached before the start point. The start point looks up its next
      // corner through getNext, and with no intermediate corners that next corner is the end
      // point.
      endCorner.setAttachmentTable(end);

      startCorner.setAttachmentTable(start);

    parent.add(endCorner);
    // The start point is refreshed again after attachment so that its size and location use the
    // attachment points.
    startCorner.update();


    /**
     * Create the segments from each corner to the next one.
     * In the array are now:
     * startCorner, first corner, ... , last corner, endCorner
     */
    for(int i=1; i < corners.size(); i++) {
      // With n intermediate corners there are n+2 corner panels and n+1 segments.
      LineSegment s = new LineSegment(this, parent);
      s.setFrom((CornerPanel) corners.elementAt(i-1));
      s.setTo((CornerPanel) corners.elementAt(i));
      segments.addElement(s);

      // Add the segment below the intermediate corners
      parent.add(s, ncorners);
    }
  }

  /**
   * Removes all corners and line segments from diagram panel.
   */
  void removeCorners() {
    for (int i = 0; i < corners.size(); i++) {
      CornerPanel c = (CornerPanel) corners.elementAt(i);
      c.die();
    }

    for (int i = 0; i < segments.size(); i++) {
      LineSegment s = (LineSegment) segments.elementAt(i);
      s.die();
    }

    // After removal corners and segments are null. Any other method called before createCorners
    // will throw.
    corners = null;
    segments = null;
  }

  /**
   * Update is called if the reference line model is changed.
   * Calls for corner and segment generation.
   */
  public void update(Observable o, Object arg) {
    removeCorners();
    createCorners();
    parent.repaint();
  }


  /**
   * Update the corners.
   */
  void update() {
    for (int i = 0; i < corners.size(); i++) {
      CornerPanel c = (CornerPanel) corners.elementAt(i);
      c.update();
    }
    parent.repaint();
  }


  /**
   * Returns the number of corners in the polyline. In a simple
   * line the count is zero, since the two endpoints do not
   * count.
   */
  public int countCorners() {
    // Each line always holds a start point and an end point, so a line with no intermediate
    // corners returns 0.
    return corners.size()-2;
  }

  /**
   * Sets the foreground color of the segments and the end point.
   */
  public void setColor(Color c) {
    for (int i = 0; i < segments.size(); i++) {
      LineSegment s = (LineSegment) segments.elementAt(i);
      s.setForeground(c);
    }
    // Only the last element, the end point, gets recolored. The start point keeps its own color.
    CornerPanel c0 = (CornerPanel) corners.elementAt(corners.size()-1);
    c0.setForeground(c);

    parent.repaint();
  }

  /**
   * Sets the selection state of the polyline.
   * Selection is indicated by blue color.
   */
  public void setSelected(boolean b) {
    selected = b;
    if (selected) {
      setColor(COLOR_SELECTED);
    } else {
      setColor(COLOR_NORMAL);
    }
  }

    /**
     * A method for informing if the reference line is selected or not.
     */
    public boolean getSelected() {
	return selected;
    }



  /**
   * If the reference line is deleted, get rid of corners
   * and segments.
   */
  public void die() {
    removeCorners();
      // Remove the listener from the model if the line is deleted
    model.deleteObserver(this);
  }


  /**
   * A method to get the next corner.
   * If the panel is not found, or is the last component, returns null.
   *
   * @param  p the panel whose next is needed
   * @return the next panel from the given, null if not found
   */
  CornerPanel getNext(CornerPanel p) {
    // The loop stops one short of the end so that the last panel has no next and yields null.
    for (int i = 0; i < corners.size() - 1; i++) {
      CornerPanel c = (CornerPanel) corners.elementAt(i);
      if (c == p) return (CornerPanel) corners.elementAt(i+1);
    }
    return null;
  }

  /**
   * A method to get the previous corner.
   * If the panel is not found, or is the first component, returns null.
   *
   * @param p the panel whose previous is needed
   * @return the previous panel from the given, null if not found */
  CornerPanel getPrevious(CornerPanel p) {
    // The loop starts at 1 so that the first panel has no previous and yields null.
    for (int i = 1; i < corners.size(); i++) {
      CornerPanel c = (CornerPanel) corners.elementAt(i);
      if (c == p) return (CornerPanel) corners.elementAt(i-1);
    }
    return null;
  }

}
