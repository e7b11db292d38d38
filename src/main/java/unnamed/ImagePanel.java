/*
 * A panel that paints one fixed image stretched to its current size.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

class ImagePanel extends JPanel
   {
      Image image;

      ImagePanel(BufferedImage img)
      {
         image = img;
      }

      @Override
	public void paintComponent(Graphics g)
      {
         super.paintComponent(g);

         // Width and height follow the panel, so resizing rescales the image.
         g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
      }
   }
