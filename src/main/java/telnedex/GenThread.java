/*
 * Loops forever in the background, iterating the map in batches of 100000 points and repainting
 * after each batch, and polling every 200 ms while generation is off.
 */
package telnedex;

import javax.swing.JLabel;

class GenThread extends Thread {

	pixel_pane pane;
	IFSmap map;
	JLabel speed_label;
	JLabel count_label;
	

	public GenThread(pixel_pane inpane, IFSmap inmap, JLabel inspeeder, JLabel incounter) {
		pane = inpane;
		map = inmap;
		speed_label = inspeeder;
		count_label = incounter;
	}
			
	public void run() {
		int c,ticker;
		Thread.currentThread().setPriority
			(Thread.currentThread().getPriority()-1);   // lower priority
		ticker = 0;
		while (true)
		{
			if (!map.get_idle_generate()) {
				try {Thread.sleep(200); continue;} catch (InterruptedException ex) {}
			}
			for (c=0; c<100000; c++)
				map.iterate(IFSmap.DRAWMODE);
			pane.repaint();
			// Labels refresh once per 20 batches, that is every 2,000,000 points.
			if (++ticker == 20)
			{   speed_label.setText(" Points/sec: " + map.point_rate());
				count_label.setText(" Points done: " + map.point_count());
				ticker = 0;
			}
		}
	}
}
