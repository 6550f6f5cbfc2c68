/*
 * Loads an image from the classpath. On any failure it shows an error dialog and returns the image
 * this instance loaded last, or null if there is none.
 */
package kombat;

import java.awt.Image;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

public class KombatImages {

    private Image image = null;

    public Image GetImage(String imageURL) {
        try {
            URL imgUrl = this.getClass().getResource(imageURL);
            image = ImageIO.read(imgUrl);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "Problem Loading Images!", "Game Error!", JOptionPane.ERROR_MESSAGE);
        }
        return image;
    }
}
