package zenrilin.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * StartPointPanel class is a special start corner panel that is
 * responsible for making the endpoint of the
 * entity relationship line to float in the external attachment points
 * of the source table panel. The side is decided by comparing the center
 * location with the next corner point.
 */
class StartPointPanel extends CornerPanel
	implements ChangeListener {

  public static final int SIDELEN = 15;


  // Handling the attached entity table panel
  TablePanel attachs;

  // Location of the attachment point (depends on landing side)
  Point[] attachmentPoint;

  // The next corner.
  CornerPanel next;

  // Common y-coordinate
  int avgY;

    // remember the precalced left/right decision
  private boolean left;

  /**
   * CornerPanel constructor method does the most of the work
   * except some initialization to detect the change of
   * the next point position. When the table moves, the startpoint
   * can be repositioned (left or right).
   */
  public StartPointPanel(DiagramPanel parent,
    PolyLine polyLine) {

    super(parent, polyLine);

    // Make the original size invisible
    setSize(0, 0);
    setForeground(Color.black);
    setMovable(false);

    update();

  }

  /**
   * Initialize the startpoint panel adjustment into a table.
   */
  public void setAttachmentTable(TablePanel end) {
    this.attachs = end;
    // The next corner is found from the polyline, so the corner list must already contain the
    // following panel.
    this.next = polyLine.getNext(this);

    // The start point is repositioned whenever the next corner moves or the attached table reports
    // a location change.
    next.addComponentListener(new ComponentAdapter() {
      public void componentMoved(ComponentEvent e) { setAttachedLocation(); } } );


    attachs.addChangeListener(this);


    setAttachedLocation();

  }

  // A method for calculating the realigned start point
  // It places the start corner into the center of attachment interval
  // with the side determined by the next upcoming corner
  // (or the end table, if the next corner is an EndPointPanel).

  void setAttachedLocation() {

    // Cached.
    if (attachmentPoint == null)
      attachmentPoint = attachs.getAttachmentPoint(this, polyLine);

    // The attachment point is copied, so translating it does not alter the cached array.
    Point pos = new Point(attachmentPoint[0]);
    

    // Add the actual location of the panel
    // (panel doesn't have to be at origo)
    pos.translate(attachs.getX(), attachs.getY());

    // During zooming the last side decision is reused, so the point does not flip sides while
    // sizes are changing.
    if (parent.zooming) {
	
      // While zooming, keep the previous side decision.

      if (left) {
        // Move left by half of the width of this panel
        pos.translate(-getWidth()/2 - 1, 0);
      } else {
        // Otherwise translate to right
        pos.translate(attachs.getWidth() - 1, 0);
        // and further by half of the width of this panel
        pos.translate(getWidth()/2 - 1, 0);
      }

    } else {

      // The x coordinate of the next point for the left/right decision
      int nx;
      if (next instanceof EndPointPanel) {
	// Use the center of the end table.
	EndPointPanel ep = (EndPointPanel) next;
        nx = ep.attachs.getX() + ep.attachs.getWidth()/2;
      } else {
        nx = next.getCenter().x;
      }

      // When the table center is at or left of the next point, the start point goes on the right
      // edge. Ties count as right.
      if (attachs.getX() + attachs.getWidth()/2 <= nx) {
	// Implementation of the side changes.
        left = false;
        // Otherwise translate to right
        pos.translate(attachs.getWidth() - 1, 0);
        // and further by half of the width of this panel
        pos.translate(getWidth()/2 - 1, 0);
      } else {
        // Move left by half of the width of this panel
        pos.translate(-getWidth()/2 - 1, 0);
        left = true;
      }
    }

    // Keep the y coordinate within two pixels of the next corner.

    if (!(next instanceof EndPointPanel)) {
      // The y value is clamped to pos.y plus or minus 2. For example, pos.y 50 and a next corner
      // at 60 give 52.
      int limit = next.getCenter().y;
      if (limit >= pos.y + 2) limit = pos.y + 2;
      if (limit <= pos.y - 2) limit = pos.y - 2;
      pos.y = limit;
    }

    // Calculate average Y
    int sumy = 0;
    // attachmentPoint must be non-empty, otherwise the division by its length fails.
    for (int j = 0; j < attachmentPoint.length; j++)
      sumy += attachmentPoint[j].y;
    avgY = sumy / attachmentPoint.length;

    // Make it stretch enough to reach the other points
    int height = attachmentPoint[attachmentPoint.length-1].y -
      attachmentPoint[0].y;

    // The height spans from the first attachment point to the last, which assumes they are ordered
    // by y.
    setSize(parent.toLocalCoordinates(SIDELEN), height + 1);


    // Special handling of a single attachment point.

    if (attachmentPoint.length == 1) {
      setCenter(pos);
    } else {

      // The starting point is always at the same height
      setCenter(new Point(pos.x, attachs.getY() + avgY));
    }

  }

  /**
   * Returns the table that this startpoint is attached to.
   */
  public TablePanel getAttachmentTable() {
    return attachs;
  }


  /**
   * State changed callback.
   */
  public void stateChanged(ChangeEvent e) {
    setAttachedLocation();
  }



  /**
   * Destructor method that can be called by the polyline
   * when the corner is deleted.
   */
  public void die() {
    parent.remove(this);
    attachs.removeChangeListener(this);
  }

  /**
   * Update method.
   * Updates the size of the corner and, if a table is
   * attached, the attachment points and the location.
   */
  protected void update() {

    // Update the size of the corner
    int size = (parent.getZoom() * SIDELEN) / 100;
    // The zoom is a percentage. At 200 the side becomes 30.
    setSize(size, size);

    // No update must be done if there is no target table yet
    if (attachs != null) {
      // The attachment points are fetched again here, clearing the cache that setAttachedLocation
      // relies on.
      attachmentPoint = attachs.getAttachmentPoint(this, polyLine);
      setAttachedLocation();
    }
  }


  /**
   * Paint code for the corner.
   */
  public void paint(Graphics g) {

    getComponentGraphics(g);

    // Draw two lines that point towards the next point
    int width = getWidth();
    int height = getHeight();

    // The two lines meet at the center and open toward the table side.
    if (left) {

      g.drawLine(width/2, height/2, width-1, 0);
      g.drawLine(width/2, height/2, width-1, height-1);

    } else {

      g.drawLine(0, 0, width/2, height/2);
      g.drawLine(0, height-1, width/2, height/2);

    }
  }
}
