package zenrilin.gui;

import javax.swing.JTextArea;

import java.awt.Container;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * This is for viewing output from command-line programs.
 * Just hook up to the stream given in the constructor
 * and it will print all lines it gets to the associated
 * text area. A container is given to make it visible
 * when the first line is written.
 */
public class StreamTextArea extends JTextArea implements Runnable {

    InputStream in;
    BufferedReader br;
    Container cont;

    public StreamTextArea(InputStream in, Container cont) {
	this.in = in;
	this.cont = cont;
	setLineWrap(true);
	br = new BufferedReader(new InputStreamReader(in));
    	// Reading runs on its own thread. append is called from that thread, not from the event
    	// thread.
    	new Thread(this).start();
    }

    public void run() {
	String line;
	boolean written = false;

	try {
	    while ((line = br.readLine()) != null) {
		if (!written) {
		    written = true;
		    // The container is shown only once, on the first line. If the stream has no output it
		    // stays hidden.
		    cont.setVisible(true);
		}
		append(line+"\n");
	    }
	} catch (IOException ioe) {}
    }
}
